/* Stand-in for the host SDK's PositiveKeyEnsurance (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;

/** Checks that every static int constant of a class is positive. */
public class PositiveKeyEnsurance {
    private final String className;

    public PositiveKeyEnsurance(String className) {
        this.className = className;
    }

    public void ensure() {
        try {
            for (Field f : Class.forName(className).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                    f.setAccessible(true);
                    Check.d(f.getInt(null) > 0, className + "." + f.getName() + " is not positive");
                }
            }
        } catch (Exception e) {
            Check.d(e);
        }
    }
}
