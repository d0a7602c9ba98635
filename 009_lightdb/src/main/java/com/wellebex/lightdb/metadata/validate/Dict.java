/*
 * Field constraint that ties a String field to a named data dictionary: Bean Validation runs
 * DictValidator, which checks the value against the entries of the dictionary given by dictName.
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
 * 字典验证注解
 * 跟数据字典的Name、Value挂钩，规范配置
 *
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = DictValidator.class)
@Documented
public @interface Dict {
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

	// DictValidator disables this default and builds its own message, listing the valid keys, on
	// each failure it reports.
	String message() default "{数据字典取值不合法,请参考标准数据字典管理}";

	public Class<?>[] groups() default {};

	public Class<? extends Payload>[] payload() default {};
}
