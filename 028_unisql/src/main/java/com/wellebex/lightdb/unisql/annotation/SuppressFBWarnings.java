package com.wellebex.lightdb.unisql.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells SpotBugs which findings to leave out for the annotated element.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SuppressFBWarnings {
    /**
     * Retention CLASS keeps this in the bytecode, which is where SpotBugs reads it.
     */
    String[] value() default {};

    String justification() default "";
}
