/*
 * Spring service bean for source "oracle" and target "postgresql". Its rule maps and output paths
 * come from AbstractComparison and are held per bean.
 */
package com.wellebex.lightdb.comparison.compare.oracle;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

@Service
public class OracleToPostgresqlComparison extends AbstractComparison {

    @Override
    public String getSourceDatabase() {
        return "oracle";
    }

    @Override
    public String getTargetDatabase() {
        return "postgresql";
    }

}
