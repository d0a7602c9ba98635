/*
 * Field constraint for an Integer field whose value must appear as a key in the data dictionary
 * named by dictName. IntDictValidator checks it.
 */
package com.wellebex.lightdb.metadata.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 对数据字典中的数字值，进行校验的注解
 *
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = IntDictValidator.class)
@Documented
public @interface IntDict {
	/**
	 * 字典名
	 * @return
	 */
	String dictName();

	/**
	 * 字段名
	 * @return
	 */
	String fieldName() default "";

	// IntDictValidator replaces this with its own message on every failure it reports.
	String message() default "{数据字典取值不合法,请参考标准数据字典管理}";

	public Class<?>[] groups() default {};

	public Class<? extends Payload>[] payload() default {};
}
