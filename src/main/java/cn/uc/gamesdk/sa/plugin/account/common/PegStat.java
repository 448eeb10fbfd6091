/*
 * Each public method packs an event and content into a Bundle under "stat_event" and
 * "stat_content". It sends them under a command chosen by the kind of stat: plain, heartbeat,
 * finish, failed or cancel. Dispatchers are located per call through DispatcherLocator with
 * FloaterLog's class loader. When none is found, the stat is silently dropped.
 */
package cn.uc.gamesdk.sa.plugin.account.common;

import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.plugin.root.inner.DispatcherLocator;

/**
 * Peg 中的统计
 *
 */
public class PegStat {

    public static void stat(String event) {
        // The single-argument forms send an empty string as content, not null.
        sendStat("peg", event, "");
    }
    
    public static void stat(String event, String content) {
    	sendStat("peg", event, content);
    }

    public static void heartbeat(String content) {
    	// Heartbeats carry content only; the event is an empty string.
    	sendStat("peg_heartbeat", "", content);
    }

    public static void finish(String event) {
        sendStat("peg_finish", event, "");
    }
    
    public static void finish(String event, String content) {
    	sendStat("peg_finish", event, content);
    }
    
    public static void failed(String event, String content) {
    	sendStat("peg_failed", event, content);
    }
    
    public static void cancel(String event, String content) {
    	sendStat("peg_cancel", event, content);
    }

    private static void sendStat(String command, String event, String content) {
        Bundle args = new Bundle();
        args.putString("stat_event", event);
        args.putString("stat_content", content);

        dispatchStat(command, args);
    }

    private static void dispatchStat(String command, Bundle args) {
        ClassLoader classLoader = FloaterLog.class.getClassLoader();
        IDispatcher dispatch = DispatcherLocator.find(classLoader, command);
        if (dispatch != null) {
            dispatch.invoke(command, args, null, null);
        }
    }
}
