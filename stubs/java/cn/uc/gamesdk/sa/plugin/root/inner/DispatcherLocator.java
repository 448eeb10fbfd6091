/* Stand-in for the host SDK's DispatcherLocator (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.root.inner;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * Finds the host dispatcher for a command. The host handles the log commands (log_i/d/w/e) and
 * the stat commands (peg, peg_*): each is written to logcat and kept in a list readable through
 * {@link #recorded()}. Other commands have no host handler (null).
 */
public class DispatcherLocator {

    /** One command the host received. */
    public static final class Entry {
        public final String command;
        public final Bundle data;

        Entry(String command, Bundle data) {
            this.command = command;
            this.data = data;
        }

        @Override
        public String toString() {
            return command + " " + data;
        }
    }

    private static final List<Entry> RECORDS = new ArrayList<Entry>();

    private static final IDispatcher HOST = new IDispatcher() {
        @Override
        public Bundle invoke(String cmd, Bundle data, Activity activity, UCCallbackListener<?> listener) {
            Bundle copy = data == null ? new Bundle() : new Bundle(data);
            if (cmd.startsWith("log_")) {
                Log.println(priority(cmd), String.valueOf(copy.getString("log_tag")),
                        String.valueOf(copy.getString("log_content")));
            } else {
                Log.i("host_stat", cmd + " event=" + copy.getString("stat_event")
                        + " content=" + copy.getString("stat_content"));
            }
            synchronized (RECORDS) {
                RECORDS.add(new Entry(cmd, copy));
            }
            return null;
        }
    };

    public static IDispatcher find(ClassLoader classLoader, String command) {
        if (command != null && (command.startsWith("log_") || command.startsWith("peg"))) {
            return HOST;
        }
        return null;
    }

    /** Snapshot of the commands received so far, oldest first. */
    public static List<Entry> recorded() {
        synchronized (RECORDS) {
            return new ArrayList<Entry>(RECORDS);
        }
    }

    private static int priority(String cmd) {
        switch (cmd) {
            case "log_d": return Log.DEBUG;
            case "log_w": return Log.WARN;
            case "log_e": return Log.ERROR;
            default: return Log.INFO;
        }
    }
}
