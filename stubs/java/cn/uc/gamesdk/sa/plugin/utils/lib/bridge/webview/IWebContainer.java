/* Stand-in for the host SDK's IWebContainer (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview;

import org.json.JSONObject;

/** The screen hosting a bridge page; told when the page asks to close. */
public interface IWebContainer {
    void onExitSDK(JSONObject params);
}
