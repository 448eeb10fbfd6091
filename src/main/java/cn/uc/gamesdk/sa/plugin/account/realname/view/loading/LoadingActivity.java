/*
 * Shows a blocking loading screen in its own activity and reports the outcome through a Listener.
 * show() records the single pending listener and launches the activity on the UI thread, and also
 * starts a 5 second timeout task. Whichever comes first, the timeout or onCreate, decides the
 * result. onCreate takes the listener and calls onLoaded, or finishes at once when no listener is
 * pending, and onDestroy reports onCancel only if the screen was never created. The static
 * listener, created flag and timeoutTask are shared by every instance.
 */
package cn.uc.gamesdk.sa.plugin.account.realname.view.loading;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.uc.gamesdk.sa.plugin.account.Dispatcher;
import cn.uc.gamesdk.sa.plugin.account.webview.LoadingView;
import cn.uc.gamesdk.sa.plugin.utils.activity.ActivityDetector;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.activity.ActivityUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.stack.NavigationStackActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LoadingView专用Activity.
 *
 */
public class LoadingActivity extends NavigationStackActivity {

    public static interface Listener {

        // 加载Activity启动回调
        void onLoaded(LoadingActivity instance);
        // 超时取消Loading
        void onTimeout();
        // 异常, 在onLoad之前销毁
        void onCancel();
    }

    /**
     * Non-null while a loading request is pending or shown; it is cleared by the timeout or by
     * onDestroy, and only then can a new show() take effect.
     */
    private static Listener listener = null;
    private static AtomicBoolean created = new AtomicBoolean(false);
    public static boolean isCreated() {
        return created.get();
    }
    public static void show(final Listener listener) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only one request at a time: a listener passed while another is pending never
                // receives any callback.
                if (LoadingActivity.listener == null) {
                    LoadingActivity.listener = listener;
                    created.set(false);
                    Activity top = ActivityDetector.instance().getTop();
                    ActivityUtil.openActivity(top, null, Dispatcher.class.getPackage().getName(), LoadingActivity.class.getName());
                    if (timeoutTask != null) {
                        UIHandler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                    }
                    // If the activity is not created within 5000 ms, the listener is cleared and
                    // told onTimeout; a late onCreate then finds a null listener and finishes
                    // itself.
                    timeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            Listener temp = LoadingActivity.listener;
                            LoadingActivity.listener = null;
                            if (temp != null) {
                                temp.onTimeout();
                            }
                        }
                    };
                    UIHandler.postDelayed(timeoutTask, 5000);
                }
            }
        });
    }

    // 显示时的默认超时Task
    private static Runnable timeoutTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is null when the timeout has already fired or when this launch did not come
        // from show().
        if (listener != null) {
            setContentView(new LoadingView(getActivity(), ""));
            if (timeoutTask != null) {
                UIHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
            created.set(true);
            UCLog.info("newStatForPM", "", "Loading 创建正常", "");
            listener.onLoaded(this);
        } else {
            created.set(false);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed only after a successful onCreate, so the user cannot leave the loading
        // screen; dismiss() is what closes it.
        if (isCreated() && keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止返回键...
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 使用该方法关闭LoadingActivity
    public void dismiss() {
        // Posted so finish runs on the UI thread whatever thread calls dismiss; onDestroy then
        // clears the listener without any callback.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a normal create the listener is only cleared; destruction before create reports
        // onCancel. Clearing it in both cases lets the next show() proceed.
        if (listener != null) {
            if (!isCreated()) {
                listener.onCancel();
            }
            listener = null;
        }
        created.set(false);
    }

}
