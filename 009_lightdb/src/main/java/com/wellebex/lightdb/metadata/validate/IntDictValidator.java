/*
 * Checks an Integer against a data dictionary by comparing its decimal text with the dictionary's
 * keys. The dictionary name comes from initialize. A failure produces a message that shows the
 * value and the escaped key list.
 */
package com.wellebex.lightdb.metadata.validate;

import com.wellebex.lightdb.metadata.cons.DictUtils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class IntDictValidator implements ConstraintValidator<IntDict, Integer>  {
	private String dictName;

    @Override
    public void initialize(IntDict dictAnno) {
    	this.dictName = dictAnno.dictName();
    }

    @Override
    public boolean isValid(Integer value, ConstraintValidatorContext context) {
        // A null Integer is left to other constraints such as @NotNull, as Bean Validation expects.
        if (value == null) {
            return true;
        }
        // Dictionary keys are matched as text, so 3 is looked up as "3" and 03 cannot occur.
        boolean valid = DictUtils.isValid(dictName,String.valueOf(value));
        if (valid) {
            return true;
        }
        context.disableDefaultConstraintViolation();
        // The value is not escaped because an Integer's text holds only digits and an optional
        // minus sign.
        context.buildConstraintViolationWithTemplate("该字段的当前值" + value + "不在数据字典" + dictName +"的有效取值范围内, 有效值为:[" + escapeTemplate(String.valueOf(DictUtils.getDictKeys(dictName))) + "]").addConstraintViolation();
        return false;
    }

    private static String escapeTemplate(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("{", "\\{").replace("}", "\\}").replace("$", "\\$");
    }

}
