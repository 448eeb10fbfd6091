/*
 * Puts a JSON pull-up carrying a game-centre ticket for a new account into
 * DeviceDefaults.pullUpInfo. It then expects account_login to verify that ticket once and log in
 * as the ticket's account, with no screen left to open.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.root.config.DeviceDefaults;

import static org.junit.Assert.assertEquals;

/** J8: a game centre launched the game with a ticket; account_login logs in as the ticket's account. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterLoginTest {

    @Test
    public void validTicketWithNoSavedAccountLogsInAsTheTicketsAccount() {
        Host host = new Host().start();
        int ucid = host.server.createAccount("gcplayer", 1);
        DeviceDefaults.pullUpInfo = "{\"st\":\"" + host.server.issueGameCenterTicket(ucid) + "\",\"from\":\"gamecenter\"}";
        host.invoke("init", new Bundle());
        host.invoke("account_login", new Bundle());
        // Cleared during the account_login call itself, before any looper has run.
        assertEquals("", DeviceDefaults.pullUpInfo);
        // openStarted opens any activity that was started, and returns null when none is waiting;
        // the loop ends only once no screen is left and a callback has been recorded.
        host.await(() -> host.openStarted() == null && !host.codes.isEmpty(), 15000);
        assertEquals(1, host.server.requestCount("sgaccount.verifyServiceTicket"));
        assertEquals(0, (int) host.codes.get(0));
        assertEquals(String.valueOf(ucid), ((Bundle) host.data.get(0)).getString("ucid"));
        host.stop();
    }
}
