/*
 * Stand-in for com.wellebex.jrescloud.common.boot.CloudApplication, the start-class annotation of
 * the maker's jrescloud framework, which cannot be had. 029's main() starts no framework, so a plain
 * marker annotation is all the code uses.
 */
package com.wellebex.jrescloud.common.boot;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CloudApplication {
}
