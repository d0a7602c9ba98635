/*
 * Spring service bean for source "oracle" and target "dm". The once-only rule maps and output
 * paths are inherited from AbstractComparison.
 */
package com.wellebex.lightdb.comparison.compare.oracle;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

@Service
public class OracleToDmComparison extends AbstractComparison {


    @Override
    public String getSourceDatabase() {
        return "oracle";
    }

    @Override
    public String getTargetDatabase() {
        return "dm";
    }
}
