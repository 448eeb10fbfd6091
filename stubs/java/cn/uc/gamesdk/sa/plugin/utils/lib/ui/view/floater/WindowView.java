/* Stand-in for the host SDK's floating WindowView (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.ui.view.floater;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.uc.gamesdk.sa.plugin.utils.activity.ActivityDetector;

/**
 * A floating view laid over the top activity (added to its decor view). With "always top" it
 * follows the resumed activity, rebuilding itself there through createView(ctx, true).
 * Call from the UI thread.
 */
public abstract class WindowView {
    private boolean alwaysTop;
    private boolean showing;
    private Activity host;
    private View view;
    private Application app;
    private Application.ActivityLifecycleCallbacks follower;

    public void setAlwaysTopOnActivity(boolean alwaysTop) {
        this.alwaysTop = alwaysTop;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Default placement: wrap content at the top centre, not focusable. */
    protected WindowManager.LayoutParams createWindowLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return lp;
    }

    /** @param recovered true when the view is rebuilt on another activity */
    protected abstract View createView(Context context, boolean recovered);

    /** Shows the view over the current top activity; onCanceled() when there is none. */
    public void showOnTopActivity() {
        if (showing) return;
        Activity top = ActivityDetector.instance().getTop();
        if (top == null) {
            onCanceled();
            return;
        }
        showing = true;
        attach(top, false);
        if (showing && follower == null) {
            follower = new Follower();
            app = top.getApplication();
            app.registerActivityLifecycleCallbacks(follower);
        }
    }

    public void hide() {
        showing = false;
        detach();
        if (follower != null && app != null) app.unregisterActivityLifecycleCallbacks(follower);
        follower = null;
        host = null;
    }

    /** Called when the window cannot be shown or loses its activity. */
    protected void onCanceled() {
    }

    private void attach(Activity activity, boolean recovered) {
        host = activity;
        View v = createView(activity, recovered);
        if (!showing || v == null) return; // createView may hide() right away
        WindowManager.LayoutParams lp = createWindowLayoutParams();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(v, new FrameLayout.LayoutParams(lp.width, lp.height, lp.gravity));
        view = v;
    }

    private void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }

    private final class Follower implements Application.ActivityLifecycleCallbacks {
        public void onActivityResumed(Activity activity) {
            if (showing && alwaysTop && activity != host) {
                detach();
                attach(activity, true);
            }
        }

        public void onActivityDestroyed(Activity activity) {
            if (activity != host || !showing) return;
            detach();
            if (!alwaysTop) {
                hide();
                onCanceled();
            }
        }

        public void onActivityCreated(Activity activity, Bundle state) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    }
}
