/* Stand-in for the host SDK's SystemConfig (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.uc.gamesdk.sa.plugin.utils.lib.json.GsonUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;

/**
 * Config objects the host hands over as JSON, keyed by name. get(cls) maps the JSON stored under the
 * class's @ConfigObj key; with none (or bad JSON) it returns a default-constructed instance.
 */
public class SystemConfig {
    private static final SystemConfig INSTANCE = new SystemConfig();
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    public static SystemConfig instance() {
        return INSTANCE;
    }

    /** Stores one config object (its JSON text) under key; null json removes it. */
    public void put(String key, String json) {
        if (json == null) configs.remove(key);
        else configs.put(key, json);
    }

    public void clear() {
        configs.clear();
    }

    public <T> T get(Class<T> cls) {
        ConfigObj a = cls.getAnnotation(ConfigObj.class);
        String json = a == null ? null : configs.get(a.value());
        if (json != null) {
            try {
                T t = GsonUtil.fromJson(json, cls);
                if (t != null) return t;
            } catch (Exception e) {
                UCLog.warn("SystemConfig", "get", "bad config " + a.value() + ": " + e);
            }
        }
        return GsonUtil.fromJson("{}", cls);
    }
}
