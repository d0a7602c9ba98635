/*
 * Base class for the comparison beans: each subclass names a source and a target database string,
 * while this class supplies output paths from a shared CompareOutputConfig and holds a custom and
 * a default rule map keyed by string. Each rule map can be set only once, and later setter calls
 * are ignored. Its getter throws IllegalStateException until the setter has run, so both maps must
 * be set before anything reads them.
 */
package com.wellebex.lightdb.comparison.compare;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.comparison.bean.CompareRuleEntity;
import com.wellebex.lightdb.comparison.config.CompareOutputConfig;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractComparison  {

    private static final Logger log = LoggerFactory.getLogger(AbstractComparison.class);

    /**
     * Must be set before getWriteResultPath or getReportPath is called, since both dereference it
     * directly.
     */
    private CompareOutputConfig outputPathConfig;

    private Map<String, List<CompareRuleEntity>> customRuleMap;

    private Map<String, List<CompareRuleEntity>> defaultRuleMap;

    public abstract String getSourceDatabase();

    public abstract String getTargetDatabase();

    public void setOutputPathConfig(CompareOutputConfig outputPathConfig) {
        this.outputPathConfig = outputPathConfig;
    }

    public String getWriteResultPath() {
        return outputPathConfig.getWriteResultPath();
    }

    public String getReportPath() {
        return outputPathConfig.getReportPath();
    }

    // 标志 customRuleMap 是否已经被初始化
    private boolean customInitialized = false;

    // 标志 defaultRuleMap 是否已经被初始化
    private boolean defaultInitialized = false;

    public void setCustomRuleMap(Map<String, List<CompareRuleEntity>> customRuleMap) {
        // Only the first call takes effect, and a later call with a different map is dropped
        // without notice. A null argument still counts as initialized, so the getter then returns
        // null instead of throwing.
        if (!customInitialized) {
            this.customRuleMap = customRuleMap;
            customInitialized = true; // 标记为已初始化
            if (log.isDebugEnabled()) {
                // The debug check keeps the JSON serialization of the whole map off the normal
                // path.
                String json = JSON.toJSONString(customRuleMap);
                String msg = String.format("customRuleMap 初始化 %s", json);
                log.debug(msg);
            }
        }
    }

    public void setDefaultRuleMap(Map<String, List<CompareRuleEntity>> defaultRuleMap) {
        if (!defaultInitialized) {
            this.defaultRuleMap = defaultRuleMap;
            defaultInitialized = true; // 标记为已初始化
            if (log.isDebugEnabled()) {
                String json = JSON.toJSONString(defaultRuleMap);
                String msg = String.format("defaultRuleMap 初始化 %s", json);
                log.debug(msg);
            }
        }
    }

    public Map<String, List<CompareRuleEntity>> getCustomRuleMap() {
        if (!customInitialized) {
            throw new IllegalStateException("$$$$$$$$customRuleMap has not been initialized yet.");
        }
        return customRuleMap;
    }

    public Map<String, List<CompareRuleEntity>> getDefaultRuleMap() {
        if (!defaultInitialized) {
            throw new IllegalStateException("=======defaultRuleMap has not been initialized yet.");
        }
        return defaultRuleMap;
    }
}
