/*
 * Checks the offline trial login from the SMS screen: the first tap on the offline button shows a
 * warning, choosing account login dismisses it, and the next tap logs in offline at once with code
 * 0 and no sid. A second account_login then logs in offline by itself, shows a progress message
 * and sends no ticket request. Check.FAILURES is emptied before the flow and checked at the end.
 */
package cn.uc.gamesdk.sa.plugin.account.offline;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J6: offline trial login (type 720) from the SMS screen, warned once, then auto-login offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {

    @Test
    public void offlineButtonWarnsOnceThenLogsInOfflineAndNextTimeAutomatically() throws Exception {
        Host host = new Host().start();
        host.invoke("account_login", new Bundle());
        Activity screen = host.openStarted();
        // Cleared after the screen opens so only failures from the offline flows are counted.
        Check.FAILURES.clear();
        host.tap(screen, R.id.btn_offline_login);
        assertNotNull(screen.findViewById(R.id.btn_login_with_offline)); // the warning
        // Going back to account login dismisses the warning and leaves the SMS screen ready for a
        // second tap.
        host.tap(screen, R.id.btn_login_with_account);
        host.tap(screen, R.id.btn_offline_login);
        assertNull(screen.findViewById(R.id.btn_login_with_offline)); // not warned again
        assertTrue(host.await(() -> !host.codes.isEmpty(), 5000));
        assertEquals(0, (int) host.codes.get(0));
        // The default "" makes this pass whether sid is missing or empty.
        assertEquals("", ((Bundle) host.data.get(0)).getString("sid", ""));
        assertTrue(User.instance().isOfflineMode());

        host.invoke("account_login", new Bundle());
        host.openStarted();
        // The second run shows an offline progress message in place of the SMS screen.
        assertNotNull(Host.findText("离线登录中..."));
        assertTrue(host.await(() -> host.codes.size() > 1, 10000));
        assertEquals(0, (int) host.codes.get(1));
        assertEquals("", ((Bundle) host.data.get(1)).getString("sid", ""));
        // No ticket request at all means the automatic login stayed offline.
        assertEquals(0, host.server.requestCount("sgaccount.loginWithServiceTicket"));
        assertEquals("[]", Check.FAILURES.toString()); // no debug check trips on either offline path
        host.stop();
    }
}
