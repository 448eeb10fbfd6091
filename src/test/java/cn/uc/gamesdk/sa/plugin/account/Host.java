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
        // The host SDK knows its Application from the start, so its ActivityDetector tracks the game Activity.
        cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper.init(RuntimeEnvironment.getApplication());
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
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        Activity activity = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private final List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Destroys the opened activities that finished, as Android does (Robolectric leaves it to the test). */
    public void destroyFinished() {
        shadowOf(Looper.getMainLooper()).idle();
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : opened) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens each Activity the plug-in starts (LoadingActivity too) until one of cls opens; null after millis. */
    public <T extends Activity> T openStarted(Class<T> cls, long millis) {
        Activity[] found = new Activity[1];
        await(() -> cls.isInstance(found[0] = openStarted()), millis);
        return cls.isInstance(found[0]) ? cls.cast(found[0]) : null;
    }

    /** Opens each Activity the plug-in starts until one shows the view id; null after millis. */
    public Activity openWith(int id, long millis) {
        Activity[] found = new Activity[1];
        await(() -> (found[0] = openStarted()) != null && found[0].findViewById(id) != null, millis);
        return found[0] != null && found[0].findViewById(id) != null ? found[0] : null;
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

    /** The person logs in on the open SMS screen with the code the server sends to phone; waits for the callback. */
    public void smsLogin(Activity screen, String phone) {
        int toasts = ShadowToast.shownToastCount(), n = codes.size();
        type(screen, R.id.et_login_account, phone);
        tap(screen, R.id.btn_login_getsmscode);
        await(() -> ShadowToast.shownToastCount() > toasts, 5000); // "验证码短信已发送…": the screen takes taps again
        type(screen, R.id.et_login_smscode, server.lastSms(phone));
        tap(screen, R.id.btn_login);
        await(() -> codes.size() > n, 15000);
    }

    /** The TextView showing part in the top activity's window (where the status bar lies too), or null. */
    public static TextView findText(String part) {
        return find(cn.uc.gamesdk.sa.plugin.utils.activity.ActivityDetector.instance().getTop().getWindow().getDecorView(), TextView.class, part);
    }

    /** The first view of type under root (a TextView showing part, when part is given), or null. */
    public static <T extends android.view.View> T find(android.view.View root, Class<T> type, String part) {
        if (type.isInstance(root) && (part == null || ((TextView) root).getText().toString().contains(part))) return type.cast(root);
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T t = find(((android.view.ViewGroup) root).getChildAt(i), type, part);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * A process restart: drops the plug-in's in-memory state (the controller with its event
     * subscriptions, the user session, the cached last login and settings); prefs and databases stay.
     */
    public static void restart() throws Exception {
        java.lang.reflect.Field f = cn.uc.gamesdk.sa.plugin.account.command.AccountCommander.class.getDeclaredField("controller");
        f.setAccessible(true);
        if (f.get(null) != null) { // the old controller's event subscriptions end with the process
            java.lang.reflect.Field principal = cn.uc.gamesdk.sa.plugin.account.login.ProxyLoginController.class.getDeclaredField("principalController");
            java.lang.reflect.Field pipeline = cn.uc.gamesdk.sa.plugin.account.login.UCLoginController.class.getDeclaredField("eventPipeline");
            principal.setAccessible(true);
            pipeline.setAccessible(true);
            ((cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPipeline) pipeline.get(principal.get(f.get(null)))).destroy();
        }
        cn.uc.gamesdk.sa.plugin.account.callback.CallbackDispatcher.clearCallback();
        f.set(null, null);
        cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User.instance().reset();
        cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User.instance().setLoginProcessing(false);
        for (Class<?> c : new Class<?>[]{cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager.class, cn.uc.gamesdk.sa.plugin.account.history.LoginSettings.class}) {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            java.lang.reflect.Field holder = Class.forName(c.getName() + "$" + c.getSimpleName() + "Holder").getDeclaredField("INSTANCE");
            holder.setAccessible(true);
            holder.set(null, k.newInstance());
        }
    }
}
