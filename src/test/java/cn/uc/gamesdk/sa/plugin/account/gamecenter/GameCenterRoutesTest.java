/*
 * Covers account_login when a game-centre pull-up is present. With a saved login it opens a dialog
 * offering the saved account, or offline after an offline login, against the game-centre account.
 * A malformed or unverifiable pull-up falls back to the SMS login screen. A ticket for an account
 * created with type argument 3 logs in, then logs in again from the saved ticket after a restart.
 * Every test begins with Host.restart because all of them share the plug-in's statics in one JVM.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.root.config.DeviceDefaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J8 around the ticket: the switch dialog and its routes, bad pull-ups, and third-party (703) tickets. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterRoutesTest {
    /**
     * Made anew by start before each test and stopped by stop after it.
     */
    private Host host;

    @Before
    public void start() throws Exception {
        host = new Host().start();
        Host.restart(); // the methods share the plug-in's statics
    }

    @After
    public void stop() {
        host.stop();
    }

    private void pullUp(int ucid) {
        // Issues a ticket for ucid on each call and puts it in pullUpInfo, which the following
        // account_login reads.
        DeviceDefaults.pullUpInfo = "{\"st\":\"" + host.server.issueGameCenterTicket(ucid) + "\",\"from\":\"gamecenter\"}";
        host.invoke("account_login", new Bundle());
    }

    private void awaitResult(int n, int ucid) {
        // Waits until no activity is left to open and exactly n callbacks have come, then checks
        // the nth is code 0 with the expected ucid; an offline login reports ucid 0 in this test.
        host.await(() -> host.openStarted() == null && host.codes.size() == n, 15000);
        assertEquals(0, (int) host.codes.get(n - 1));
        assertEquals(String.valueOf(ucid), ((Bundle) host.data.get(n - 1)).getString("ucid"));
    }

    /** The status bar lies on the login screen, which finished but Robolectric does not destroy. */
    private static boolean shown(String text) {
        // Searches every window's root view and not just the top activity, because that login
        // screen has finished but is still attached.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (Host.find(root, TextView.class, text) != null) return true;
        }
        return false;
    }

    @Test
    public void switchDialogOffersTheSavedAccountOrTheGameCentreOne() throws Exception {
        host.invoke("account_login", new Bundle());
        host.smsLogin(host.openStarted(), "13800138005");
        // Index 0 is the SMS account saved on this device and index 1 a new game-centre account;
        // buttons pairs btn_history with the first and btn_switch_gamecenter with the second.
        int[] ucids = {host.server.accountByName("13800138005").ucid, host.server.createAccount("gcplayer", 1)};
        int[] buttons = {R.id.btn_history, R.id.btn_switch_gamecenter};
        for (int i = 0; i < 2; i++) {
            // Drops the previous round's session, as a new launch would, so the dialog is offered
            // again.
            Host.restart();
            pullUp(ucids[1]);
            Activity dialog = host.openWith(R.id.btn_switch_gamecenter, 10000);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_history).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_offline).getVisibility());
            host.tap(dialog, buttons[i]);
            // Round 0 expects the second callback, the first being the SMS login; round 1 expects
            // the third. Each carries the ucid of the chosen button's account.
            awaitResult(i + 2, ucids[i]);
        }
    }

    @Test
    public void afterAnOfflineLoginTheDialogOffersOffline() throws Exception {
        host.invoke("account_login", new Bundle());
        Activity screen = host.openStarted();
        // Together these two taps complete an offline login, whose result below carries ucid 0.
        host.tap(screen, R.id.btn_offline_login);
        host.tap(screen, R.id.btn_login_with_offline);
        awaitResult(1, 0);
        Host.restart();
        pullUp(host.server.createAccount("gcplayer", 1));
        Activity dialog = host.openWith(R.id.btn_switch_gamecenter, 10000);
        // After an offline login there is no history account to offer, so btn_history is hidden
        // and btn_offline shown in its place.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_history).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_offline).getVisibility());
        host.tap(dialog, R.id.btn_offline);
        awaitResult(2, 0);
        // Neither the offline login nor choosing offline in the dialog makes a service-ticket
        // login request.
        assertEquals(0, host.server.requestCount("sgaccount.loginWithServiceTicket"));
    }

    @Test
    public void badPullUpFallsBackToTheLoginScreen() throws Exception {
        // A well-formed pull-up whose ticket the server never issued: it is sent for verification,
        // and the login screen opens when that fails.
        DeviceDefaults.pullUpInfo = "{\"st\":\"st000000\",\"from\":\"gamecenter\"}";
        host.invoke("account_login", new Bundle());
        assertNotNull(host.openWith(R.id.et_login_account, 10000));
        // Malformed JSON and JSON without st never reach the server; the verify count of 1 below
        // comes from the first case alone.
        for (String bad : new String[]{"{st:", "{\"from\":\"gamecenter\"}"}) {
            Host.restart();
            DeviceDefaults.pullUpInfo = bad;
            host.invoke("account_login", new Bundle());
            assertEquals("", DeviceDefaults.pullUpInfo);
            // Each bad pull-up is cleared and still opens the SMS screen at once.
            assertNotNull(host.openStarted().findViewById(R.id.et_login_account));
        }
        assertEquals(1, host.server.requestCount("sgaccount.verifyServiceTicket"));
        // None of these routes reports a result to the listener.
        assertTrue(host.codes.isEmpty());
    }

    @Test
    public void thirdPartyTicketLogsInAsType703AndAgainOnTheNextLaunch() throws Exception {
        int ucid = host.server.createAccount("微信玩家", 3);
        pullUp(ucid);
        // Round 1 logs in from the pull-up; round 2 runs after a restart with no pull-up and logs
        // in again.
        for (int n = 1; n <= 2; n++) {
            if (n == 2) {
                Host.restart();
                host.invoke("account_login", new Bundle());
            }
            awaitResult(n, ucid);
            // One service-ticket login per round, so there are n of them after round n.
            assertEquals(n, host.server.requestCount("sgaccount.loginWithServiceTicket"));
            // The welcome text sits on a finished login screen, so shown searches all windows for
            // it.
            assertTrue(host.await(() -> shown("微信玩家, 欢迎回来"), 3000));
        }
    }
}
