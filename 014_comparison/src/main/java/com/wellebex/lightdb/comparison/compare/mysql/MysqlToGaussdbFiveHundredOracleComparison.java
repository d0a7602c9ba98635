/*
 * Spring service bean pairing source "mysql" with target "gaussdb500_oracle". Its rule maps and
 * output paths come from AbstractComparison and are held per bean.
 */
package com.wellebex.lightdb.comparison.compare.mysql;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

@Service
public class MysqlToGaussdbFiveHundredOracleComparison extends AbstractComparison {

    @Override
    public String getSourceDatabase() {
        return "mysql";
    }

    @Override
    public String getTargetDatabase() {
        return "gaussdb500_oracle";
    }

}
