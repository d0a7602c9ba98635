/*
 * Compares MySQL results against the miterel_mysql target, using its own output config; unlike its
 * MySQL sibling, it carries no @Service annotation.
 */
package com.wellebex.lightdb.comparison.compare.mysql;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;
import com.wellebex.lightdb.comparison.config.CompareOutputConfig;

public class Mysql2GoldenMysqlComparison extends AbstractComparison {

    /**
     * Filled only by the overridden setter and read by the overridden path getters, which leaves
     * the base field null.
     */
    private CompareOutputConfig outputPathConfig;

    @Override
    public void setOutputPathConfig(CompareOutputConfig outputPathConfig) {
        this.outputPathConfig = outputPathConfig;
    }

    @Override
    public String getSourceDatabase() {
        return "mysql";
    }

    @Override
    public String getTargetDatabase() {
        return "miterel_mysql";
    }

    @Override
    public String getWriteResultPath() {
        return outputPathConfig.getWriteResultPath();
    }

    @Override
    public String getReportPath() {
        return outputPathConfig.getReportPath();
    }
}
