/* Stand-in for the host SDK's ReflectionUtils (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.reflect;

import java.lang.reflect.Constructor;

public class ReflectionUtils {
    /** New instance through the no-arg constructor (any visibility); null on failure. */
    public static <T> T construct(Class<T> cls) {
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
