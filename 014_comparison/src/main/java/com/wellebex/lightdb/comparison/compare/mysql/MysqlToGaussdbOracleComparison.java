package com.wellebex.lightdb.comparison.compare.mysql;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose source is "mysql" and whose target is "gaussdb_oracle". Each bean holds its
 * own rule maps.
 */
@Service
public class MysqlToGaussdbOracleComparison extends AbstractComparison {

    @Override
    public String getSourceDatabase() {
        return "mysql";
    }

    @Override
    public String getTargetDatabase() {
        return "gaussdb_oracle";
    }

}
