/*
 * Compares Oracle results against postgresql, supplying both names for file paths and the record;
 * directories come from the inherited config.
 */
package com.wellebex.lightdb.comparison.compare.oracle;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

@Service
public class Oracle2PostgresqlComparison extends AbstractComparison {

    @Override
    public String getSourceDatabase() {
        return "oracle";
    }

    @Override
    public String getTargetDatabase() {
        return "postgresql";
    }
}
