package com.wellebex.lightdb.tsdb;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an element as part of the LightDB TSDB public API.
 * <p>
 * The {@link #since()} attribute indicates the first version in which the element was introduced.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
@Documented
@interface TsdbApi {
    /**
     * The version string in which this API element was first exposed.
     */
    String since();
}
