/* Stand-in for the host SDK's UIHandler (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.Looper;

import android.os.Handler;

/** Static access to a Handler of the main looper. Posting always queues, even on the main thread. */
public class UIHandler {
    private static Handler handler;

    private static synchronized Handler handler() {
        android.os.Looper main = android.os.Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }

    /** True when the caller runs on the main thread. */
    public static boolean nowOn() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    /** With replace set, pending posts of the same Runnable are dropped first, so it fires once. */
    public static void postDelayed(Runnable r, long delayMillis, boolean replace) {
        Handler h = handler();
        if (replace) {
            h.removeCallbacks(r);
        }
        h.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        if (r != null) {
            handler().removeCallbacks(r);
        }
    }
}
