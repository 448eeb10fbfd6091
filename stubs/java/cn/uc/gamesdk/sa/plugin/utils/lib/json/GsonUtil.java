/* Stand-in for the host SDK's GsonUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.Expose;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.SerializedName;

/**
 * Gson configured for this SDK's own annotations: only fields marked with its @Expose are mapped,
 * under the name of its @SerializedName (else the field name). Static fields are skipped.
 */
public class GsonUtil {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    SerializedName n = f.getAnnotation(SerializedName.class);
                    return n != null ? n.value() : f.getName();
                }
            })
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Expose.class) == null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> c) {
                    return false;
                }
            })
            .create();

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /** Maps JSON text to cls; throws com.google.gson.JsonParseException on malformed input. */
    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
