/*
 * Rewritten-SQL holder that adds one extracted subquery to the main-query data inherited from
 * RewriteSql, with its own parameter positions, alias and subSelectPagingQuesCnt.
 */
package com.wellebex.lightdb.base.sql;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.sf.jsqlparser.statement.select.SubSelect;

@Data
@EqualsAndHashCode
public class MppRewriteSql extends RewriteSql {
    private SubSelect subSelect;
    private List<Integer> subSelectParamIndex = new ArrayList<Integer>();
    private String subQueryAliasName;
    private int subSelectPagingQuesCnt;

    /**
     * Renders only the subquery's select body and throws NullPointerException if subSelect was
     * never set.
     */
    public String getSubSelectSql() {
        return subSelect.getSelectBody().toString();
    }

    /**
     * Positions are appended in call order, so they must be added in the order the subquery uses
     * them.
     */
    public void addParamForSubQuery(int paramIndex) {
        subSelectParamIndex.add(paramIndex);
    }

}
