package cn.uc.gamesdk.sa.plugin.account.realname.view.loading;

import android.app.Activity;
import android.view.ViewGroup;

import cn.uc.gamesdk.sa.plugin.account.webview.LoadingView;
import cn.uc.gamesdk.sa.plugin.utils.activity.ActivityDetector;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;

/**
 * Spinner laid over the top activity, shown and hidden by the H5 page through CommonService.
 * Both calls may come from any thread, so they are posted to the UI thread.
 */
public class SimpleLoading {

    private static LoadingView loadingView;

    public static void show() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity top = ActivityDetector.instance().getTop();
                // Already shown over this activity, or nothing to cover.
                if (top == null || loadingView != null && loadingView.getContext() == top) {
                    return;
                }
                // One left on an older activity goes first.
                remove();
                loadingView = new LoadingView(top, "");
                ((ViewGroup) top.getWindow().getDecorView()).addView(loadingView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public static void dismiss() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    private static void remove() {
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }
}
