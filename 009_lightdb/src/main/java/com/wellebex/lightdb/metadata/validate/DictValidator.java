/*
 * Validates a String field against one data dictionary. initialize keeps the name. isValid
 * delegates to DictUtils.isValid, and on failure replaces the default message with one naming the
 * value and the dictionary's keys, escaped for the template.
 */
package com.wellebex.lightdb.metadata.validate;

import com.wellebex.lightdb.metadata.cons.DictUtils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 数据字典验证
 * 跟数据字典的Name、Value挂钩，规范配置
 *
 */
public class DictValidator  implements ConstraintValidator<Dict, String>  {
	private String dictName;

    @Override
    public void initialize(Dict dictAnno) {
    	this.dictName = dictAnno.dictName();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        // Unlike the list and Integer validators, a null value is not accepted up front here; the
        // result is whatever DictUtils.isValid returns for null.
        boolean valid = DictUtils.isValid(dictName,value);
        if (valid) {
            return true;
        }
        context.disableDefaultConstraintViolation();
        // If value is null, escapeTemplate returns null and the message reads "null".
        context.buildConstraintViolationWithTemplate("该字段的当前值" + escapeTemplate(value) + "不在数据字典" + dictName +"的有效取值范围内, 有效值为:[" + escapeTemplate(String.valueOf(DictUtils.getDictKeys(dictName))) + "]").addConstraintViolation();
        return false;
    }

    private static String escapeTemplate(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("{", "\\{").replace("}", "\\}").replace("$", "\\$");
    }
}
