package cn.uc.gamesdk.sa.plugin.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example: does the host's part and stands in for the person at the screen.
 * Under Robolectric it registers the module with the host stand-in, starts the account-server
 * stand-in on 127.0.0.1, opens a game Activity, calls init and account_login through Dispatcher,
 * prints the screen that opened, then types a phone number (-Dphone=...) and the code from the
 * server's SMS outbox, taps login and prints what the listener gets.
 * Left out of the default test run; run it with {@code mvn -q test -Dtest=HostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Host host = new Host().start();
        System.out.println("account server: " + host.server.url());
        host.invoke("init", new Bundle());
        host.invoke("account_login", new Bundle());

        Activity screen = host.openStarted();
        ViewGroup content = screen.findViewById(android.R.id.content);
        System.out.println("screen: " + content.getChildAt(0).getClass().getName());

        String phone = System.getProperty("phone", "13800138000");
        host.type(screen, R.id.et_login_account, phone);
        host.tap(screen, R.id.btn_login_getsmscode);
        host.await(() -> host.server.lastSms(phone) != null && Host.toast() != null, 5000);
        System.out.println("SMS to " + phone + ": " + host.server.lastSms(phone));
        host.type(screen, R.id.et_login_smscode, host.server.lastSms(phone));
        host.tap(screen, R.id.btn_login);
        host.await(() -> !host.codes.isEmpty(), 15000);
        System.out.println("login result: " + (host.codes.isEmpty() ? "none" : host.codes.get(0) + " " + host.data.get(0)));
        host.stop();
    }
}
