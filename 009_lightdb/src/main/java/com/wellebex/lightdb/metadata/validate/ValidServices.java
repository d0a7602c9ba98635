/*
 * Field annotation listing the published services a field is validated for.
 */
package com.wellebex.lightdb.metadata.validate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 校验发布的字段服务列表
 *
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidServices {
    static final String ALL = "ALL";

    // The default is a single-element array holding ALL.
    String[] services() default ALL;
}
