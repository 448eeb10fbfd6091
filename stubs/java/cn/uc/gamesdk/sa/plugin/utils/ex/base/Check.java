/* Stand-in for the host SDK's Check (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.base;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Debug-assertion facade. Callers always carry on after a failed check, so a failure never throws:
 * it is logged with a stack trace and recorded in FAILURES (readable by tests).
 */
public class Check {
    private static final String TAG = "Check";
    public static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<String>());

    public static void d(boolean condition) {
        if (!condition) fail("check failed", null);
    }

    public static void d(boolean condition, String msg) {
        if (!condition) fail(msg, null);
    }

    public static void d(Throwable t) {
        fail("exception", t);
    }

    public static void require(boolean condition) {
        d(condition, "requirement failed");
    }

    public static void assertTrue(boolean condition) {
        d(condition, "assertion failed");
    }

    public static void assertTrue(boolean condition, String msg) {
        d(condition, msg);
    }

    public static void isTrue(boolean condition) {
        d(condition, "expected true");
    }

    public static void mustNotNull(Object o) {
        d(o != null, "unexpected null");
    }

    public static void mustNotNull(Object o, String msg) {
        d(o != null, msg);
    }

    public static void fail(Throwable t) {
        fail("failure", t);
    }

    public static void handleException(Throwable t) {
        fail("unhandled exception", t);
    }

    private static void fail(String msg, Throwable t) {
        Throwable where = t != null ? t : new Throwable(msg);
        FAILURES.add(msg + (t != null ? ": " + t : ""));
        Log.w(TAG, msg, where);
    }
}
