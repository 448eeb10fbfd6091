package cn.uc.gamesdk.sa.plugin.account.events;

import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: event 123 after a saved login refreshes User's sid silently (no screen, bar or
 * callback); then event 122 hides the bar of a later auto-login. */
@RunWith(RobolectricTestRunner.class)
public class SilentRefreshTest {

    @Test
    public void event123RefreshesSidSilently() throws Exception {
        Host host = new Host().start();
        host.invoke("init", new Bundle());
        host.invoke("account_login", new Bundle());
        host.smsLogin(host.openStarted(), "13800138123");
        assertEquals(Integer.valueOf(0), host.codes.get(0));
        String oldSid = User.instance().getSID();
        int ticketLogins = host.server.requestCount("sgaccount.loginWithServiceTicket");

        GlobalEventPublisher.instance().publish(123, null);
        assertNull(Host.findText("登录中")); // no login bar
        assertTrue(host.await(() -> !oldSid.equals(User.instance().getSID()), 15000));
        assertEquals(ticketLogins + 1, host.server.requestCount("sgaccount.loginWithServiceTicket"));
        assertEquals(User.instance().getUCID(), host.server.sessionAccount(User.instance().getSID()).ucid);
        assertEquals(1, host.codes.size());
        assertNull(host.openStarted());

        host.invoke("account_login", new Bundle()); // an auto-login with its bar, which event 122 hides
        host.openStarted();
        assertNotNull(Host.findText("13800138123, 登录中..."));
        GlobalEventPublisher.instance().publish(122, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // its slide-out, well before the login ends
        assertNull(Host.findText("登录中"));
        host.stop();
    }
}
