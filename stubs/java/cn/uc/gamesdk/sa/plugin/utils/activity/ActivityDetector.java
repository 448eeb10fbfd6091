/* Stand-in for the host SDK's ActivityDetector (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;

/**
 * Tracks the app's live activities through Application.ActivityLifecycleCallbacks (registered by
 * AppContextHelper as soon as it knows the Application). getTop() is the most recently resumed
 * activity that is neither finishing nor destroyed.
 */
public class ActivityDetector implements Application.ActivityLifecycleCallbacks {
    private static final ActivityDetector INSTANCE = new ActivityDetector();

    /** Oldest first; the last entry is the most recently resumed. */
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private Application registeredOn;

    public static ActivityDetector instance() {
        return INSTANCE;
    }

    /** Starts tracking on this application (once per Application instance). */
    public synchronized void register(Application app) {
        if (app == null || app == registeredOn) {
            return;
        }
        if (registeredOn != null) {
            registeredOn.unregisterActivityLifecycleCallbacks(this);
        }
        activities.clear();
        registeredOn = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized Activity getTop() {
        if (registeredOn == null) {
            AppContextHelper.appContext(); // registers as a side effect when the app is known
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    private synchronized void moveToTop(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<Activity>(activity));
    }

    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
