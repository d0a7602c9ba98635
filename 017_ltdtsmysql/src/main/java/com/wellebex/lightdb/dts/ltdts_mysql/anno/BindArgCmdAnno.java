/*
 * Marks a static field to be filled from the "--name=value" argument whose name equals value(),
 * read by reflection.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindArgCmdAnno {
    /**
     * 参数名
     */
    String value();
}
