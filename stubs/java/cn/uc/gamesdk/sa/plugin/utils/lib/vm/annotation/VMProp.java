/* Stand-in for the host SDK's VMProp (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Property field of a view model under a binding name. With a dataSource and load flag 16
 * the value is loaded on demand (onPropertiesChanged of that name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VMProp {
    int LOAD_ON_DEMAND = 16;

    String name();

    Class<?> dataSource() default Void.class;

    int load() default 0;
}
