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
     * Returns "tdsql_mysql", so files are written under the TDSQL MySQL database name.
     */
    @Override
    public String getTargetDatabase() {
        return "tdsql_mysql";
    }
}
