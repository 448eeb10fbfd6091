/* Stand-in for the host SDK's VMAction (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view-model method as the handler of a named view action. Types: 1 click (), 8 focus
 * change (View, boolean), 13 keyboard done/enter (), 14 text changed (Editable).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface VMAction {
    String name();

    int type();

    /** For type 8: show the soft keyboard on focus gain and hide it on loss. */
    boolean autoKeyboard() default false;
}
