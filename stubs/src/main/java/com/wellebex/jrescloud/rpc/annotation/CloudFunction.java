/*
 * Stand-in for the maker's RPC framework annotation com.wellebex.jrescloud.rpc.annotation.CloudFunction
 * (not served anywhere): marks a remotely callable service method. Only the members the code uses.
 */
package com.wellebex.jrescloud.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface CloudFunction {
    String value() default "";

    String desc() default "";

    String type() default "";
}
