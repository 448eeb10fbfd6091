package cn.uc.gamesdk.sa.plugin.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.uc.AccountMainActivity;
import cn.uc.gamesdk.sa.plugin.root.inner.ModuleLocator;
import localserver.AccountServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example: does the host's part and no more. Under Robolectric it registers
 * the module with the host stand-in, starts the account-server stand-in on 127.0.0.1, opens a game
 * Activity, calls init and account_login through Dispatcher and prints the screen that opened.
 * Left out of the default test run; run it with {@code mvn -q test -Dtest=HostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        AccountServer server = new AccountServer();
        System.out.println("account server: " + server.start());
        ModuleLocator.register(Dispatcher.class.getPackage().getName(), null);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        Dispatcher.getInstance().invoke("init", new Bundle(), game, null);
        Dispatcher.getInstance().invoke("account_login", new Bundle(), game, new UCCallbackListener<Bundle>() {
            @Override
            public void callback(int code, Bundle data) {
                System.out.println("login result: " + code + " " + data);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("activity started: " + (started == null ? null : started.getComponent().getClassName()));
        if (started != null) {
            Activity screen = Robolectric.buildActivity(AccountMainActivity.class, started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = screen.findViewById(android.R.id.content);
            System.out.println("screen: " + (content.getChildCount() == 0 ? null : content.getChildAt(0).getClass().getName()));
        }
        server.stop();
    }
}
