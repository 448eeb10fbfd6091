/* Stand-in for the host SDK's LogFormatter (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Formats exceptions and error-log lines for the host's log channel. */
public class LogFormatter {
    public static String exceptionString(Exception e) {
        if (e == null) return "";
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** One line, fields separated by '`': class`method`level`category`msg`version`context`extra. */
    public static String formatErr(String className, String method, int errLevel, String category, String msg,
                                   String packageVersion, String errorContext, String errorExtra) {
        return String.format("%s`%s`%d`%s`%s`%s`%s`%s", n(className), n(method), errLevel, n(category), n(msg),
                n(packageVersion), n(errorContext), n(errorExtra));
    }

    private static String n(String s) {
        return s == null ? "" : s;
    }
}
