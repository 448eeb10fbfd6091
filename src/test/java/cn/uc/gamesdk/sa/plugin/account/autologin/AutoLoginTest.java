/*
 * Does one SMS login, then runs two rounds of account_login, the second after Host.restart. Each
 * round must make exactly one service-ticket login request, report code 0 with the account's ucid,
 * and show the welcome text.
 */
package cn.uc.gamesdk.sa.plugin.account.autologin;

import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J3/J10: after one SMS login, the next account_login logs in with the saved ticket (bars shown), also after a restart. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void nextLoginUsesTheSavedTicketAlsoAfterARestart() throws Exception {
        Host host = new Host().start();
        host.invoke("account_login", new Bundle());
        host.smsLogin(host.openStarted(), "13800138001");
        assertEquals(0, (int) host.codes.get(0));

        for (int i = 1; i <= 2; i++) {
            int round = i;
            // restart clears the in-memory last login and keeps prefs and databases, so round 2
            // logs in only from what was stored.
            if (round == 2) Host.restart();
            int tickets = host.server.requestCount("sgaccount.loginWithServiceTicket");
            host.invoke("account_login", new Bundle());
            // Keeps the opened activity's decor view, because the welcome text is searched for
            // there after the top activity may have changed.
            android.view.View window = host.openStarted().getWindow().getDecorView();
            assertNotNull(Host.findText("13800138001, 登录中..."));
            // codes holds round entries before this call, so a size above round means this round's
            // result has arrived.
            host.await(() -> host.codes.size() > round, 15000);
            assertEquals(tickets + 1, host.server.requestCount("sgaccount.loginWithServiceTicket"));
            assertEquals(0, (int) host.codes.get(round));
            assertEquals(String.valueOf(host.server.accountByName("13800138001").ucid), ((Bundle) host.data.get(round)).getString("ucid"));
            assertTrue(host.await(() -> Host.find(window, TextView.class, "13800138001, 欢迎回来") != null, 2000));
        }
        host.stop();
    }
}
