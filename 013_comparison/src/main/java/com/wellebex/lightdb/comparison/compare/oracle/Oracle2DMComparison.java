/*
 * Compares Oracle results against dm, naming "oracle" and "dm" for file paths and the record, with
 * paths from the inherited config.
 */
package com.wellebex.lightdb.comparison.compare.oracle;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

@Service
public class Oracle2DMComparison extends AbstractComparison {

    @Override
    public String getSourceDatabase() {
        return "oracle";
    }

    @Override
    public String getTargetDatabase() {
        return "dm";
    }
}
