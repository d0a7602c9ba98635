/*
 * Spring service bean pairing source "oracle" with target "ocean_base_oracle". Its rule maps and
 * output paths are inherited from AbstractComparison, one set per bean.
 */
package com.wellebex.lightdb.comparison.compare.oracle;

import com.wellebex.lightdb.comparison.compare.AbstractComparison;

import org.springframework.stereotype.Service;

@Service
public class OracleToObOracleComparison extends AbstractComparison {

    @Override
    public String getSourceDatabase() {
        return "oracle";
    }

    @Override
    public String getTargetDatabase() {
        return "ocean_base_oracle";
    }
}
