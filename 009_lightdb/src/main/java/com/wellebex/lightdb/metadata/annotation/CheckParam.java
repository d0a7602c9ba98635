/*
 * Runtime-retained method annotation with one required string element, method, marking parameter
 * validation.
 */
package com.wellebex.lightdb.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 校验的部分
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckParam {
	
	String method(); 
}
