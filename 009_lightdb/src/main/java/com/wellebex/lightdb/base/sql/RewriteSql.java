/*
 * Abstract base holding the main select text, the ordered positions of the parameters it uses, and
 * mainPagingQuesCnt.
 */
package com.wellebex.lightdb.base.sql;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public abstract class RewriteSql {
    private String mainSelectSql;
    private List<Integer> mainSelectParamIndex = new ArrayList<Integer>();
    private int mainPagingQuesCnt;

    public void addParamForMain(int paramIndex) {
        mainSelectParamIndex.add(paramIndex);
    }

    /**
     * Returns mainSelectSql unchanged, so no Oracle-specific rewriting happens at this level.
     */
    public String rewriteMainSelectForOracle() {
        return mainSelectSql;
    }


}
