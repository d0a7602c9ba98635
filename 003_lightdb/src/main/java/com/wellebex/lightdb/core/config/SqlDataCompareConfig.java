/*
 * Two maps of SQL text keyed by compare id, one map per side. The default LinkedHashMap keeps
 * insertion order, and pairing entries by a shared id is left to the reader of both maps.
 */
package com.wellebex.lightdb.core.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SQL结果比对配置：etl.sqldatacompare.source.&lt;id&gt; 与 etl.sqldatacompare.target.&lt;id&gt; 成对出现
 */
public class SqlDataCompareConfig {

    private Map<String, String> source = new LinkedHashMap<>();

    private Map<String, String> target = new LinkedHashMap<>();

    public Map<String, String> getSource() {
        return source;
    }

    public void setSource(Map<String, String> source) {
        this.source = source;
    }

    public Map<String, String> getTarget() {
        return target;
    }

    public void setTarget(Map<String, String> target) {
        this.target = target;
    }
}
