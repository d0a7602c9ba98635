package com.wellebex.lightdb.comparison.util;

import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.model.MultiCompareRule;

import org.springframework.beans.BeanUtils;

/**
 * Converts compare rules between the page form (CompareRuleVo) and the stored form (MultiCompareRule);
 * the stored rule keeps the page form as JSON in compareRuleFullContext.
 */
public class MultiCompareRuleUtil {

    public static MultiCompareRule transformFromVo(CompareRuleVo compareRuleVo) {
        MultiCompareRule multiCompareRule = new MultiCompareRule();
        BeanUtils.copyProperties(compareRuleVo, multiCompareRule);
        // The JSON holds every page field, including those the stored rule has no property for.
        multiCompareRule.setCompareRuleFullContext(JsonUtils.toJson(compareRuleVo));
        return multiCompareRule;
    }

    public static CompareRuleVo toCompareRuleVo(MultiCompareRule multiCompareRule) {
        CompareRuleVo compareRuleVo = new CompareRuleVo();
        // Only same-named properties come back; fields kept only in compareRuleFullContext are not
        // restored here.
        BeanUtils.copyProperties(multiCompareRule, compareRuleVo);
        return compareRuleVo;
    }
}
