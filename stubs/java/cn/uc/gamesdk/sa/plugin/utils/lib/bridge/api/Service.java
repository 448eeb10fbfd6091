/* Stand-in for the host SDK's bridge Service (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api;

import org.json.JSONObject;

/**
 * A native service callable from a web page by name. The bridge makes one per call through the
 * public no-arg constructor, calls setContext, then execute (on the calling thread when
 * isSynch(action), otherwise on a worker thread).
 */
public abstract class Service {
    protected BridgeInterface bridge;
    /** Same object as bridge; used where only a Context is wanted. */
    protected BridgeInterface contextProvider;

    public void setContext(BridgeInterface ctx) {
        bridge = ctx;
        contextProvider = ctx;
    }

    /** Default: asynchronous, so blocking work stays off the page's thread. */
    public boolean isSynch(String action) {
        return false;
    }

    public abstract ServiceResult execute(String action, JSONObject params, String callbackId);
}
