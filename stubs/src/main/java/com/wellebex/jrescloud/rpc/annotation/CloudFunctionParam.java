/*
 * Stand-in for the maker's RPC framework annotation
 * com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam (not served anywhere): names an RPC parameter.
 */
package com.wellebex.jrescloud.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CloudFunctionParam {
    String value() default "";
}
