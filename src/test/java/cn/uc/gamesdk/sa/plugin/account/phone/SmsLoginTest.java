/*
 * Runs a full SMS login: a second account_login while the screen is open starts nothing, a code is
 * requested and the send button locks for its countdown, a wrong code shows an error toast and
 * leaves the screen open with no callback, and the right code ends with exactly one callback of
 * code 0 carrying ucid, sid and st. The screen then finishes and a welcome bar names the phone.
 */
package cn.uc.gamesdk.sa.plugin.account.phone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J2/J4/J9/J10: account_login → SMS screen → code → welcome bar, screen closed, callback 0 with the session. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void smsCodeLogsInAfterAWrongOne() throws Exception {
        Host host = new Host().start();
        host.invoke("account_login", new Bundle());
        Activity screen = host.openStarted();
        host.invoke("account_login", new Bundle()); // a second call while one runs gets nothing
        assertNull(host.openStarted());

        String phone = "13912345678";
        host.type(screen, R.id.et_login_account, phone);
        host.tap(screen, R.id.btn_login_getsmscode);
        assertTrue(host.await(() -> "验证码短信已发送，请注意查收".equals(Host.toast()), 5000));
        assertFalse(screen.findViewById(R.id.btn_login_getsmscode).isEnabled()); // counting down

        String code = host.server.lastSms(phone);
        // Whichever of 000000 and 111111 differs from the real code is typed, so it is wrong
        // whatever code the server generated.
        host.type(screen, R.id.et_login_smscode, code.equals("000000") ? "111111" : "000000");
        host.tap(screen, R.id.btn_login);
        assertTrue(host.await(() -> "短信验证码错误或已失效".equals(Host.toast()), 5000));
        // Waiting 300 ms gives a late callback time to appear before checking that none came.
        host.settle(300);
        assertTrue(host.codes.isEmpty());
        assertFalse(screen.isFinishing());

        host.type(screen, R.id.et_login_smscode, code);
        host.tap(screen, R.id.btn_login);
        assertTrue(host.await(() -> !host.codes.isEmpty(), 15000));
        assertEquals(Integer.valueOf(0), host.codes.get(0));
        Bundle b = (Bundle) host.data.get(0);
        // ucid must match the account the local server created for this phone.
        assertEquals(String.valueOf(host.server.accountByName(phone).ucid), b.getString("ucid"));
        assertTrue(b.getString("sid").startsWith("sid"));
        assertTrue(b.getString("st").startsWith("st"));
        assertTrue(screen.isFinishing());
        assertTrue(host.await(() -> Host.findText(phone + ", 欢迎您") != null, 2000));
        // Settling again before the size check shows no second callback follows the first.
        host.settle(300);
        assertEquals(1, host.codes.size());
        host.stop();
    }
}
