/*
 * Compares MySQL results against the gaussdb_oracle target. It keeps its own output config instead
 * of using the inherited one.
 */
package com.wellebex.lightdb.comparison.compare.mysql;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;
import com.wellebex.lightdb.comparison.config.CompareOutputConfig;

import org.springframework.stereotype.Service;

@Service
public class Mysql2GaussdbOracleComparison extends AbstractComparison {

    /**
     * Shadows the base field: the overridden setter fills only this field, and the overridden path
     * getters read it, so getComparisonResult still finds its directories.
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
        return "gaussdb_oracle";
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
