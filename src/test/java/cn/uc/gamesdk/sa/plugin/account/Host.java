package cn.uc.gamesdk.sa.plugin.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.root.env.AppEnvironment;
import cn.uc.gamesdk.sa.plugin.root.inner.ModuleLocator;
import localserver.AccountServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper that plays the host (module registration, account server, a game Activity, the
 * listener) and the person at the screen (typing, tapping, waiting). Each test class runs in a
 * fresh JVM (surefire reuseForks=false), since the plug-in keeps its state in statics.
 */
public class Host {
    public final AccountServer server = new AccountServer();
    public final List<Integer> codes = new ArrayList<>();
    public final List<Object> data = new ArrayList<>();
    public Activity game;

    public Host start() {
        server.start();
        ModuleLocator.register(Dispatcher.class.getPackage().getName(), null);
        AppEnvironment.setGameId(1001);
        AppEnvironment.setGameName("测试游戏");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** Calls the plug-in as the host does; every callback is recorded in codes and data. */
    public Bundle invoke(String cmd, Bundle bundle) {
        return Dispatcher.getInstance().invoke(cmd, bundle, game, new UCCallbackListener<Object>() {
            @Override
            public void callback(int code, Object result) {
                codes.add(code);
                data.add(result);
            }
        });
    }

    /** Runs the main looper (moving its clock) and lets worker threads run until cond holds. */
    public boolean await(Callable<Boolean> cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (cond.call()) return true;
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void settle(long millis) {
        await(() -> false, millis);
    }

    /** Creates the Activity that the plug-in asked Android to start, or returns null. */
    @SuppressWarnings("unchecked")
    public Activity openStarted() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
