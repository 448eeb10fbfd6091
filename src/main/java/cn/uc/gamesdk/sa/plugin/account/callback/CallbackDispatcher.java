package cn.uc.gamesdk.sa.plugin.account.callback;

import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;

public class CallbackDispatcher {
    private static final String TAG = CallbackDispatcher.class.getSimpleName();

    private CallbackDispatcher() {
        throw new IllegalAccessError("");
    }

    private static UCCallbackListener<Bundle> callback;

    public synchronized static void setCallback(UCCallbackListener<Bundle> callback) {
        CallbackDispatcher.callback = callback;
    }

    /**
     * Delivery goes through UIHandler.post, so the listener runs later rather than inside this
     * call; it is the listener set at dispatch time, even if cleared before it runs. With no
     * listener set, the event is dropped.
     */
    public synchronized static void dispatch(final int code, final Bundle data) {
        final UCCallbackListener<Bundle> listener = callback;
        if (listener != null) {
            try {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callback(code, data);
                    }
                });
            } catch (Throwable e) {
                // A failure to post is passed to Check.handleException instead of reaching the
                // caller.
                Check.handleException(e);
            }
        }
    }

    public synchronized static void clearCallback() {
        callback = null;
    }
}
