package com.wellebex.lightdb.comparison.compare.oracle;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose source is "oracle" and whose target is "tdsql_mysql". Each bean holds
 * its own rule maps.
 */
@Service
public class OracleToTdsqlMysqlComparison extends AbstractComparison {
    
    @Override
    public String getSourceDatabase() {
        return "oracle";
    }

    @Override
    public String getTargetDatabase() {
        return "tdsql_mysql";
    }

}
