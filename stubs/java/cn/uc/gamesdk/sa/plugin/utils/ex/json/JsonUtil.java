/* Stand-in for the host SDK's JsonUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /** Builds an object from key, value, key, value, ... (a trailing odd key is ignored). */
    public static JSONObject build(Object... keyValuePairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; keyValuePairs != null && i + 1 < keyValuePairs.length; i += 2) {
            safePut(o, String.valueOf(keyValuePairs[i]), keyValuePairs[i + 1]);
        }
        return o;
    }

    public static void safePut(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
