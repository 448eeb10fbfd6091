/*
 * Drives the phone-login screen's history drop-down through one Host: two SMS logins create two
 * history rows, then the test opens the drop-down dialog, checks the rows, deletes the newest
 * account through its confirm dialog and logs in the remaining one with its saved service ticket.
 * smsScreen() supplies the SMS screen for each later step, and Host.restart() at the end reloads
 * the plug-in so the deletion is checked against stored data, not only the list on screen.
 */
package cn.uc.gamesdk.sa.plugin.account.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the SMS screen's history list: rows, a row's saved-ticket login, delete (list, DB, last login). */
@RunWith(RobolectricTestRunner.class)
public class HistoryPullDownTest {
    /**
     * Created per test instance but started only inside the test, so smsScreen() relies on
     * host.start() having run first.
     */
    private final Host host = new Host();

    /** account_login auto-logs in the last account; 切换账号 opens the SMS screen. */
    private Activity smsScreen() throws Exception {
        host.invoke("account_login", new Bundle());
        Activity screen = host.openStarted();
        Host.findText("切换账号").performClick();
        // The switch to the SMS screen is awaited because callers type into the account field
        // right after this returns.
        host.await(() -> screen.findViewById(R.id.et_login_account) != null, 5000);
        return screen;
    }

    @Test
    public void pullDownListsLogsInWithATicketAndDeletes() throws Exception {
        host.start();
        // a logs in first and b second, so b is the most recent login and is expected in row 0 of
        // the list.
        String a = "13800138003", b = "13800138004";
        host.invoke("account_login", new Bundle());
        // With no history yet, the activity started by account_login is used directly as the SMS
        // screen.
        host.smsLogin(host.openStarted(), a);
        host.smsLogin(smsScreen(), b);

        Activity screen = smsScreen();
        host.tap(screen, R.id.btn_login_pullarrow);
        // The drop-down is shown in a dialog, so its ListView is searched under the latest
        // dialog's decor view, not the activity.
        ListView list = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        assertEquals(2, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertNotNull(Host.find(row, TextView.class, b));
        assertNotNull(Host.find(row, TextView.class, "最近登录:游戏1001"));

        // Child index 2 of the row is the delete control; the test depends on this layout order.
        row.getChildAt(2).performClick(); // delete
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除账号" + b + "?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The adapter shrinks after the confirm, so the count is polled instead of read at once.
        assertTrue(host.await(() -> list.getAdapter().getCount() == 1, 2000));
        assertEquals(LoginType.INVALID, LoginRecordManager.getInstance().getAccountType()); // b was the last login

        // Picking a's row fills the account field and masks the code field, so login can go ahead
        // with the saved ticket instead of an SMS code.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(a, ((TextView) screen.findViewById(R.id.et_login_account)).getText().toString());
        assertEquals("****", ((TextView) screen.findViewById(R.id.et_login_smscode)).getText().toString());
        // Read before tapping login so the check below sees exactly one new loginWithServiceTicket
        // request.
        int tickets = host.server.requestCount("sgaccount.loginWithServiceTicket");
        host.tap(screen, R.id.btn_login);
        // Indices 0 and 1 hold the two earlier SMS logins, so index 2 is this ticket login.
        host.await(() -> host.codes.size() > 2, 15000);
        assertEquals(0, (int) host.codes.get(2));
        assertEquals(String.valueOf(host.server.accountByName(a).ucid), ((Bundle) host.data.get(2)).getString("ucid"));
        assertEquals(tickets + 1, host.server.requestCount("sgaccount.loginWithServiceTicket"));

        Host.restart(); // reload: b is gone from the database too
        assertEquals(1, LoginRecordManager.getInstance().listPhoneHistory().size());
        assertEquals(a, LoginRecordManager.getInstance().listPhoneHistory().get(0).account);
        host.stop();
    }
}
