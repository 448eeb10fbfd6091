/* Stand-in for the host SDK's Subscribe (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (no parameter, or one for the event argument) as a global event subscriber.
 * on = 0: delivered on the UI thread; any other value: on the publishing thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int UI_THREAD = 0;
    int POSTING_THREAD = 1;

    int eventID();

    int on() default POSTING_THREAD;
}
