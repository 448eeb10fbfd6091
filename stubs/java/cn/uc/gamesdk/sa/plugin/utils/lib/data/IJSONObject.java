/* Stand-in for the host SDK's IJSONObject (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.data;

import org.json.JSONObject;

/** An object that can write itself as a JSON object (a request body). */
public interface IJSONObject {
    JSONObject toJsonObject();
}
