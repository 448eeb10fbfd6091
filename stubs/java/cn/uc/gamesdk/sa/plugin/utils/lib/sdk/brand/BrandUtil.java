/* Stand-in for the host SDK's BrandUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sdk.brand;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Checks that a brand registry class has all of its static (non-final) fields filled. */
public class BrandUtil {
    public static boolean isPrepared(Class<?> cls) {
        return invalidFieldName(cls) == null;
    }

    /** Name of the first static non-final field that is null, or null when all are set. */
    public static String invalidFieldName(Class<?> cls) {
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive() || f.isSynthetic()) continue;
            try {
                f.setAccessible(true);
                if (f.get(null) == null) return f.getName();
            } catch (Exception e) {
                return f.getName();
            }
        }
        return null;
    }
}
