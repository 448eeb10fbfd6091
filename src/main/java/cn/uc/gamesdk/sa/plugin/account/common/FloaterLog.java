/*
 * Sends floater log lines and error reports to a dispatcher that is looked up at run time by
 * command name. info, debug and warn go through writeLog. It appends any exception text and
 * prefixes the class and method, joined by backticks. reportError instead wraps the message with
 * LogFormatter.formatErr, adding error level, category, package version and device error context.
 * Both paths end in dispatchLog, which turns the level into a command and passes the tag and
 * content in a Bundle. If no dispatcher is found, the message is dropped.
 */
package cn.uc.gamesdk.sa.plugin.account.common;

import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.plugin.account.Dispatcher;
import cn.uc.gamesdk.sa.plugin.root.config.DeviceDefaults;
import cn.uc.gamesdk.sa.plugin.root.inner.DispatcherLocator;
import cn.uc.gamesdk.sa.plugin.utils.LogFormatter;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;

/**
 * 悬浮窗的日志打印
 *
 */
public class FloaterLog {
    private static final String TAG = "ucgamesasdk_floater";
    /**
     * Levels only choose the dispatcher command in commandForLevel; LEVEL_ERROR is used only by
     * reportError, the other three by the public log methods.
     */
    private static final int LEVEL_INFO = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_WARN = 3;
    private static final int LEVEL_ERROR = 4;

    public static void info(String className, String method, String text) {
        writeLog(LEVEL_INFO, className, method, text, null);
    }

    public static void debug(String className, String method, String text) {
        writeLog(LEVEL_DEBUG, className, method, text, null);
    }

    public static void warn(String className, String method, String text) {
        warn(className, method, text, null);
    }

    public static void warn(String className, String method, String text, Exception e) {
        writeLog(LEVEL_WARN, className, method, text, e);
    }

    /**
     * 记录错误日志
     */
    public static void reportError(String className, String method, String category,
                                   String msg, Exception e, int errLevel) {
        // Exception text follows a "<br>" separator, or replaces msg when msg is null or empty,
        // before the error format wraps the whole text.
        if (e != null) {
            if (!StringUtil.isNullOrEmpty(msg)) {
                msg += "<br>" + LogFormatter.exceptionString(e);
            } else {
                msg = LogFormatter.exceptionString(e);
            }
        }
        msg = LogFormatter.formatErr(className, method, errLevel, category, msg,
                Dispatcher.packageVersion, DeviceDefaults.errorContext, DeviceDefaults.errorExtra);
        dispatchLog(LEVEL_ERROR, msg);
    }

    private static void writeLog(int level, String className, String method,
                                 String msg, Exception e) {
        // Any Exception from formatting or dispatching is swallowed, so a failed log does not
        // propagate to the caller.
        try {
            if (e != null) {
                if (!StringUtil.isNullOrEmpty(msg)) {
                    msg += "<br>" + LogFormatter.exceptionString(e);
                } else {
                    msg = LogFormatter.exceptionString(e);
                }
            }
            // Null class or method names become empty strings, e.g. ("A", null, "x") gives "A``x".
            msg = String.format("%s`%s`%s", className == null ? "" : className,
                    method == null ? "" : method, msg);
            dispatchLog(level, msg);
        } catch (Exception e1) {
        }
    }

    private static void dispatchLog(int level, String msg) {
        String commandStr = commandForLevel(level);

        // The lookup runs on every call, keyed by this class's class loader and the command;
        // nothing is cached here.
        ClassLoader classLoader = FloaterLog.class.getClassLoader();
        IDispatcher dispatch = DispatcherLocator.find(classLoader, commandStr);
        if (dispatch != null) {
            Bundle args = new Bundle();
            args.putString("log_tag", TAG);
            args.putString("log_content", msg);
            dispatch.invoke(commandStr, args, null, null);
        }
    }

    private static String commandForLevel(int level) {
        String command;
        // default shares the LEVEL_INFO branch, so any unknown level is sent as "log_i".
        switch (level) {
            case LEVEL_INFO:
            default:
                command = "log_i";
                break;
            case LEVEL_DEBUG:
                command = "log_d";
                break;
            case LEVEL_WARN:
                command = "log_w";
                break;
            case LEVEL_ERROR:
                command = "log_e";
                break;
        }
        return command;
    }
}
