/* Stand-in for the host SDK's BridgeInterface (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api;

import android.content.Context;

/** The JS-bridge side a Service talks to (a BridgeWebView). */
public interface BridgeInterface {
    Context getContext();
}
