/* Stand-in for the host SDK's StringUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.text;

/** Null-safe string helpers (also serves the utils.StringUtil forms). */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /** True only when every argument is non-empty. */
    public static boolean isNotEmpty(String... ss) {
        if (ss == null || ss.length == 0) return false;
        for (String s : ss) {
            if (isEmpty(s)) return false;
        }
        return true;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String ensureNotEmpty(String s, String fallback) {
        return isEmpty(s) ? fallback : s;
    }

    public static String ensureNotNull(String s) {
        return s == null ? "" : s;
    }
}
