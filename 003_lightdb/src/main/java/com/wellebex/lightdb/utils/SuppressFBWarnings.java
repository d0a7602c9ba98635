package com.wellebex.lightdb.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 抑制SpotBugs告警（SpotBugs按注解简单名识别）
 */
@Retention(RetentionPolicy.CLASS)
public @interface SuppressFBWarnings {

    /**
     * CLASS retention keeps the annotation in class files, where SpotBugs reads it.
     */
    String[] value() default {};

    String justification() default "";
}
