/*
 * Walks the SMS screen's input checks in order: a short phone number is rejected with a toast and
 * no send request, login without a code is rejected, two sends succeed, and the third send brings
 * up a picture captcha that must be answered before a fourth send goes out. Pressing back then
 * ends the flow with code -2. Between sends the main looper is idled past the resend countdown,
 * and toasts are reset so each await sees only its own message.
 */
package cn.uc.gamesdk.sa.plugin.account.phone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4/J5 checks: bad phone, empty code, picture captcha from the 3rd SMS request; back gives -2. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginErrorsTest {
    /**
     * Counting this server method shows how many SMS sends actually reached the server.
     */
    private static final String SEND = "sgaccount.sendSmsCodeForLogin";

    @Test
    public void inputChecksCaptchaAndBack() throws Exception {
        Host host = new Host().start();
        host.invoke("account_login", new Bundle());
        Activity screen = host.openStarted();

        // Ten digits, one fewer than the phone used below, so the check fails before any request
        // is made.
        host.type(screen, R.id.et_login_account, "1391234567");
        host.tap(screen, R.id.btn_login_getsmscode);
        host.settle(200);
        assertEquals("请输入正确的手机号", Host.toast());
        assertEquals(0, host.server.requestCount(SEND));

        String phone = "13912345678";
        host.type(screen, R.id.et_login_account, phone);
        host.tap(screen, R.id.btn_login);
        assertEquals("请输入短信验证码!", Host.toast());

        for (int n = 1; n <= 2; n++) {
            // Copies n into an effectively final variable so the lambda can read it.
            int sent = n;
            host.tap(screen, R.id.btn_login_getsmscode);
            assertTrue(host.await(() -> host.server.requestCount(SEND) == sent && "验证码短信已发送，请注意查收".equals(Host.toast()), 5000));
            // Idling 61 s of looper time ends the send button's countdown so it can be tapped
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // countdown over
            // Without this reset the previous send's toast would satisfy the next await straight
            // away.
            ShadowToast.reset();
        }
        host.tap(screen, R.id.btn_login_getsmscode);
        assertTrue(host.await(() -> screen.findViewById(R.id.et_captcha_dialog_captcha) != null, 5000));
        // The third send does reach the server (count 3); its answer brings up the captcha dialog
        // instead of the sent toast.
        assertEquals(3, host.server.requestCount(SEND));

        host.tap(screen, R.id.btn_captcha_dialog_confirm);
        assertEquals("请输入验证码", Host.toast());
        // A nine-character answer is rejected locally as invalid before any request.
        host.type(screen, R.id.et_captcha_dialog_captcha, "123456789");
        host.tap(screen, R.id.btn_captcha_dialog_confirm);
        assertEquals("验证码不合法", Host.toast());
        host.tap(screen, R.id.btn_captcha_dialog_refresh);
        // Refresh fetches a new captcha through getCommonCaptcha; confirm is enabled again once it
        // has arrived.
        assertTrue(host.await(() -> host.server.requestCount("sgaccount.getCommonCaptcha") == 1
                && screen.findViewById(R.id.btn_captcha_dialog_confirm).isEnabled(), 5000));
        // The local server knows the answer to its latest captcha, so this confirm passes, sends
        // the fourth SMS and closes the dialog.
        host.type(screen, R.id.et_captcha_dialog_captcha, host.server.captchaAnswer(host.server.lastCaptchaId()));
        host.tap(screen, R.id.btn_captcha_dialog_confirm);
        assertTrue(host.await(() -> host.server.requestCount(SEND) == 4, 5000));
        assertTrue(host.await(() -> "验证码短信已发送，请注意查收".equals(Host.toast()), 5000));
        assertNull(screen.findViewById(R.id.et_captcha_dialog_captcha));
        // None of the rejected inputs delivered a callback.
        assertTrue(host.codes.isEmpty());

        screen.onBackPressed();
        assertTrue(host.await(() -> !host.codes.isEmpty(), 5000));
        assertEquals(Integer.valueOf(-2), host.codes.get(0));
        assertTrue(screen.isFinishing());
        host.stop();
    }
}
