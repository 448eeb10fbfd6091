/* Stand-in for the host SDK's network answer (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.network.ok;

import org.json.JSONObject;

import cn.uc.gamesdk.sa.plugin.utils.lib.json.GsonUtil;

/** One answer of the account server: {"state":{"code","msg"},"data":{...}}; code 1 is success. */
public class Response {
    /** Code of a transport failure (no server configured, I/O error, unreadable answer). */
    public static final int CODE_NETWORK_FAILED = -5;

    private final int code;
    private final String message;
    private final JSONObject data;

    public Response(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message == null ? "" : message;
        this.data = data;
    }

    static Response failure(String message) {
        return new Response(CODE_NETWORK_FAILED, message, null);
    }

    static Response parse(String text) {
        try {
            JSONObject answer = new JSONObject(text);
            JSONObject state = answer.optJSONObject("state");
            if (state == null) return failure("answer without state");
            return new Response(state.optInt("code", CODE_NETWORK_FAILED), state.optString("msg"),
                    answer.optJSONObject("data"));
        } catch (Exception e) {
            return failure("unreadable answer: " + e.getMessage());
        }
    }

    public boolean success() {
        return code == 1;
    }

    public static boolean success(Response response) {
        return response != null && response.success();
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /** The answer's data object, or null when it had none. */
    public JSONObject data() {
        return data;
    }

    /** Maps the data object onto clazz (an empty object when there is none), so never null. */
    public <T> T get(Class<T> clazz) {
        return GsonUtil.fromJson(data == null ? "{}" : data.toString(), clazz);
    }

    /** One field of the data object mapped onto clazz; null when absent. */
    public <T> T get(String key, Class<T> clazz) {
        Object value = data == null ? null : data.opt(key);
        if (value == null || value == JSONObject.NULL) return null;
        if (clazz.isInstance(value)) return clazz.cast(value);
        if (clazz == String.class) return clazz.cast(String.valueOf(value));
        return GsonUtil.fromJson(value.toString(), clazz);
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", msg=" + message + ", data=" + data + "}";
    }
}
