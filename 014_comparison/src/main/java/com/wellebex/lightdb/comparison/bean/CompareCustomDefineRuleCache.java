/*
 * Spring-managed singleton that holds one map from String keys to lists of CompareRuleEntity. The
 * map is null until the setter runs, and it is shared by reference.
 */
package com.wellebex.lightdb.comparison.bean;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 用户自定义的规则的缓存
 */
@Component
public class CompareCustomDefineRuleCache {

    private Map<String, List<CompareRuleEntity>> ruleMap;//自定义规则的集合

    public Map<String, List<CompareRuleEntity>> getRuleMap() {
        return ruleMap;
    }

    public void setResultMap(Map<String, List<CompareRuleEntity>> ruleMap) {
        this.ruleMap = ruleMap;
    }
}
