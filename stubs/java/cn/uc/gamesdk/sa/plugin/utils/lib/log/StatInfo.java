/* Stand-in for the host SDK's StatInfo (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.log;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A statistics event: obtain(), set fields, send(). Sent events are logged and kept in SENT. */
public class StatInfo {
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Map<String, String> values = new LinkedHashMap<>();

    public static StatInfo obtain() {
        return new StatInfo();
    }

    public StatInfo setBizId(long id) {
        return put("bizId", String.valueOf(id));
    }

    public StatInfo setBizResult(String result) {
        return put("bizResult", result);
    }

    public StatInfo setBizResult(int result) {
        return put("bizResult", String.valueOf(result));
    }

    public StatInfo setBizResult(boolean result) {
        return put("bizResult", result ? "1" : "0");
    }

    /** Records the business code of a network response (a code() method or a code field); null allowed. */
    public StatInfo setBizResponse(Object response) {
        return put("bizCode", response == null ? null : String.valueOf(codeOf(response)));
    }

    public StatInfo put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public void send() {
        Map<String, String> copy = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        SENT.add(copy);
        Log.i("StatInfo", copy.toString());
    }

    private static Object codeOf(Object r) {
        try {
            Method m = r.getClass().getMethod("code");
            return m.invoke(r);
        } catch (Exception ignored) {
        }
        try {
            Field f = r.getClass().getField("code");
            return f.get(r);
        } catch (Exception ignored) {
        }
        return null;
    }
}
