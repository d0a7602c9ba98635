package com.wellebex.lightdb.comparison.compare.oracle;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

@Service
public class Oracle2TdsqlMysqlComparison extends AbstractComparison {

    @Override
    public String getSourceDatabase() {
        return "oracle";
    }

    /**
     * Returns "ocean_base_oracle", the same target as Oracle2ObOracleComparison, so both write
     * files under the same database name.
     */
    @Override
    public String getTargetDatabase() {
        return "ocean_base_oracle";
    }
}
