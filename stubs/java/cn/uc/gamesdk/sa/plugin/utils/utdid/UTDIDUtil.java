/* Stand-in for the host SDK's UTDIDUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.utdid;

import java.util.UUID;

import cn.uc.gamesdk.sa.plugin.utils.ex.settings.Prefs;

/** A per-device id: generated once, then kept in the settings store. */
public class UTDIDUtil {
    static final String KEY = "cn.uc.gamesdk.utdid";

    public static synchronized String getValue() {
        String v = Prefs.get(KEY, "");
        if (v == null || v.isEmpty()) {
            v = UUID.randomUUID().toString().replace("-", "");
            Prefs.put(KEY, v);
        }
        return v;
    }
}
