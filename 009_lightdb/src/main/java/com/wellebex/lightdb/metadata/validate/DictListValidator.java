/*
 * Validates a List of Strings against one data dictionary. initialize stores the dictionary name
 * from the annotation. isValid passes the whole list to DictUtils.isValid in one call. On failure
 * it swaps the default message for one that shows the list as JSON and the dictionary's keys.
 */
package com.wellebex.lightdb.metadata.validate;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.metadata.cons.DictUtils;

import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 数据字典验证
 * 跟数据字典的Name、Value挂钩，规范配置
 *
 */
public class DictListValidator  implements ConstraintValidator<DictList, List<String>>  {

	private String dictName;

    @Override
    public void initialize(DictList dictAnno) {
    	this.dictName = dictAnno.dictName();
    }

    @Override
    public boolean isValid(List<String> values, ConstraintValidatorContext context) {
        // A null or empty list is accepted without consulting the dictionary.
        if (values == null || values.size() == 0) {
            return true;
        }

        boolean valid = DictUtils.isValid(dictName,values);
        if (valid) {
            return true;
        }
        context.disableDefaultConstraintViolation();
        // Both the list JSON and the key list are escaped so their braces and dollar signs appear
        // literally and are not read as message parameters or expressions.
        context.buildConstraintViolationWithTemplate("该字段的当前值" + escapeTemplate(JSON.toJSONString(values)) + "不在数据字典" + dictName +"的有效取值范围内, 有效值为:[" + escapeTemplate(String.valueOf(DictUtils.getDictKeys(dictName))) + "]").addConstraintViolation();
        return false;
    }

    /**
     * Backslashes are doubled first. Otherwise the backslashes added before braces and dollar
     * signs would themselves be doubled. For example, {a} becomes \{a\}.
     */
    private static String escapeTemplate(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("{", "\\{").replace("}", "\\}").replace("$", "\\$");
    }
}
