/* Stand-in for the host SDK's navigation stack (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.stack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.sa.plugin.utils.net.NetUtil;

/**
 * The page stack of one NavigationStackActivity and its INavigator (see INavigator for the order
 * of lifecycle calls). The top page's view is the activity's content view.
 */
public class NavigationStack implements INavigator {
    private static final String TAG = "NavigationStack";
    /** Published with a Boolean (connected) whenever connectivity changes. */
    public static final int EVENT_NETWORK_CHANGED = -523519;
    private static boolean watchingNetwork;

    private final Activity host;
    private final List<INavigable> stack = new ArrayList<INavigable>();
    private boolean destroyed;

    public NavigationStack(Activity host) {
        this.host = host;
        watchNetwork(host.getApplicationContext());
    }

    public INavigator getNavigator() {
        return this;
    }

    public boolean hasDestroyed() {
        return destroyed;
    }

    /** Builds, binds and shows the base page, then enters it (synchronously). */
    public boolean start(Class<? extends INavigable> base, Params params) {
        if (destroyed || base == null) return false;
        try {
            INavigable page = open(base);
            stack.add(page);
            show(page);
            page.onEntering(false, null, params);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot start " + base.getName(), e);
            return false;
        }
    }

    public void goForward(Class<? extends INavigable> cls, Params params) {
        goForward(cls, params, false);
    }

    public void goForward(final Class<? extends INavigable> cls, Params params, final boolean replace) {
        if (!onMainThread()) {
            final Params copy = copy(params);
            post(new Runnable() {
                public void run() {
                    goForward(cls, copy, replace);
                    if (copy != null) copy.recycle();
                }
            });
            return;
        }
        if (destroyed || cls == null) return;
        INavigable current = current();
        if (current != null) current.onLeaving(false, params);
        if (destroyed) return;
        INavigable page = open(cls);
        if (replace && current != null) stack.remove(current);
        stack.add(page);
        show(page);
        if (current != null) {
            current.onLeaved(false, params);
            if (replace) current.destroy();
        }
        if (destroyed) return;
        page.onEntering(false, current == null ? null : current.getClass(), params);
    }

    public void goBack(Params params) {
        if (!onMainThread()) {
            final Params copy = copy(params);
            post(new Runnable() {
                public void run() {
                    goBack(copy);
                    if (copy != null) copy.recycle();
                }
            });
            return;
        }
        if (destroyed || stack.isEmpty()) return;
        if (stack.size() == 1) { // back from the last page closes the host
            if (teardown(params)) host.finish();
            return;
        }
        INavigable top = current();
        top.onLeaving(true, params);
        if (destroyed || current() != top) return;
        stack.remove(top);
        INavigable previous = current();
        show(previous);
        top.onLeaved(true, params);
        top.destroy();
        if (destroyed) return;
        previous.onEntering(true, top.getClass(), params);
    }

    public void destroy(Params params) {
        if (!onMainThread()) {
            final Params copy = copy(params);
            post(new Runnable() {
                public void run() {
                    destroy(copy);
                    if (copy != null) copy.recycle();
                }
            });
            return;
        }
        if (teardown(params)) host.finish();
    }

    /**
     * Leaves every page from the top down (each sees itself on top of the shrinking stack), then
     * destroys them; false when already destroyed.
     */
    boolean teardown(Params params) {
        if (destroyed) return false;
        destroyed = true;
        List<INavigable> left = new ArrayList<INavigable>();
        while (!stack.isEmpty()) {
            INavigable top = current();
            top.onLeaving(true, params);
            stack.remove(top);
            left.add(top);
        }
        for (INavigable page : left) {
            page.onLeaved(true, params);
            page.destroy();
        }
        return true;
    }

    public int getVMStackSize() {
        return stack.size();
    }

    public Context getAttachedContext() {
        return host;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public INavigable current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The back key: the top page handles it when canGoBack(), else the stack goes back. */
    boolean onBackKey() {
        if (destroyed || !onMainThread() || stack.isEmpty()) return false;
        INavigable top = current();
        if (top.canGoBack()) top.goBack(null);
        else goBack(null);
        return true;
    }

    private INavigable open(Class<? extends INavigable> cls) {
        INavigable page = instantiate(cls);
        View view = page.createView(host);
        if (view != null) page.bind(view);
        return page;
    }

    private void show(INavigable page) {
        View view = page.getNavigableView();
        if (view != null) host.setContentView(view);
    }

    private INavigable instantiate(Class<? extends INavigable> cls) {
        try {
            try {
                Constructor<? extends INavigable> k = cls.getDeclaredConstructor(INavigator.class);
                k.setAccessible(true);
                return k.newInstance(this);
            } catch (NoSuchMethodException e) {
                Constructor<? extends INavigable> k = cls.getDeclaredConstructor();
                k.setAccessible(true);
                INavigable page = k.newInstance();
                if (page instanceof BaseNavigableViewModel) {
                    Field f = BaseNavigableViewModel.class.getDeclaredField("navigator");
                    f.setAccessible(true);
                    f.set(page, this);
                }
                return page;
            }
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }

    private static Params copy(Params params) {
        return params == null ? null : Params.obtain(params);
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Publishes EVENT_NETWORK_CHANGED on connectivity broadcasts (registered once). */
    private static synchronized void watchNetwork(Context app) {
        if (watchingNetwork || app == null) return;
        try {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    GlobalEventPublisher.instance().publish(EVENT_NETWORK_CHANGED, NetUtil.isNetworkAvailable());
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            else app.registerReceiver(receiver, filter);
            watchingNetwork = true;
        } catch (RuntimeException e) {
            Log.w(TAG, "no connectivity watch", e);
        }
    }
}
