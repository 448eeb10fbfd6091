/* Stand-in for the host SDK's UCLog (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.log;

import android.util.Log;

/** Logging facade over android.util.Log (also serves the utils.ex.log.UCLog forms). */
public class UCLog {
    private static final String DEFAULT_TAG = "UCLog";

    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String method, String msg) {
        Log.d(tag(tag), line(method, msg));
    }

    public static void info(String tag, String method, String msg, String extra) {
        Log.i(tag(tag), line(method, msg) + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }

    public static void warn(String tag, String method, String msg) {
        Log.w(tag(tag), line(method, msg));
    }

    public static void error(String tag, String method, String msg, Throwable e, int level) {
        Log.e(tag(tag), line(method, msg) + " level=" + level, e);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    private static String line(String method, String msg) {
        return (method == null || method.isEmpty() ? "" : method + ": ") + msg;
    }
}
