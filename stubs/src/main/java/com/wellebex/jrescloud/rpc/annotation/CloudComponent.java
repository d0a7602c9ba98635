/*
 * Stand-in for the maker's RPC framework annotation com.wellebex.jrescloud.rpc.annotation.CloudComponent
 * (not served anywhere): marks a class whose methods are RPC functions.
 */
package com.wellebex.jrescloud.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CloudComponent {
    String value() default "";
}
