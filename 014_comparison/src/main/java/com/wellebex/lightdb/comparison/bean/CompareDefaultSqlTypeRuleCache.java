/*
 * Spring-managed singleton holding a map from String keys to lists of CompareRuleEntity; the map
 * is null until the setter is called.
 */
package com.wellebex.lightdb.comparison.bean;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 默认的sql类型的比较规则的cache
 */
@Component
public class CompareDefaultSqlTypeRuleCache {

    private Map<String, List<CompareRuleEntity>> defaultSqlTypeMap;//默认的sql类型的比较规则

    /**
     * Returns the stored map itself, so edits made through it reach every user of this bean.
     */
    public Map<String, List<CompareRuleEntity>> getDefaultSqlTypeMap() {
        return defaultSqlTypeMap;
    }

    public void setDefaultSqlTypeMap(Map<String, List<CompareRuleEntity>> defaultSqlTypeMap) {
        this.defaultSqlTypeMap = defaultSqlTypeMap;
    }
}
