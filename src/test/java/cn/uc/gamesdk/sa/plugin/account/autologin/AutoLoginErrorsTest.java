/*
 * Logs in once by SMS, then has the server revoke that account's tickets, so the next saved-ticket
 * login fails and the SMS screen comes back with a toast and no callback. A second SMS login
 * succeeds. A third account_login is then cancelled by tapping 切换账号, after which no further
 * callback may arrive.
 */
package cn.uc.gamesdk.sa.plugin.account.autologin;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J3/J10 error paths: a revoked ticket falls back to the SMS screen; 切换账号 cancels the auto-login. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginErrorsTest {

    @Test
    public void revokedTicketAndSwitchAccountOpenTheSmsScreen() throws Exception {
        Host host = new Host().start();
        String phone = "13800138002";
        host.invoke("account_login", new Bundle());
        host.smsLogin(host.openStarted(), phone);

        host.server.revokeTickets(host.server.accountByName(phone).ucid);
        host.invoke("account_login", new Bundle());
        Activity screen = host.openStarted();
        assertTrue(host.await(() -> screen.findViewById(R.id.et_login_account) != null, 5000));
        assertEquals("登录信息已失效，请重新登录", Host.toast());
        // Still only the first SMS login's code; the failed ticket login added none.
        assertEquals(1, host.codes.size());
        host.smsLogin(screen, phone);
        assertEquals(0, (int) host.codes.get(1));

        host.invoke("account_login", new Bundle());
        Activity again = host.openStarted();
        Host.findText("切换账号").performClick();
        assertTrue(host.await(() -> again.findViewById(R.id.et_login_account) != null, 5000));
        // await returns false only after the full 1.5 s pass with codes still at two.
        assertFalse(host.await(() -> host.codes.size() > 2, 1500)); // the held-back success is dropped
        host.stop();
    }
}
