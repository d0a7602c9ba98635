/*
 * Rewritten-SQL holder for several subqueries, kept in parallel lists: position i of subSelect,
 * subSelectParamIndex and subQueryAliasName describes the same subquery.
 */
package com.wellebex.lightdb.base.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.sf.jsqlparser.statement.select.FromItem;

@Data
@EqualsAndHashCode
public class ProxyRewriteSql extends RewriteSql {

    private List<FromItem> subSelect;
    private List<List<Integer>> subSelectParamIndex = new ArrayList<List<Integer>>();
    private List<String> subQueryAliasName;
    /**
     * Maps string keys to string sets.
     */
    private Map<String, Set<String>> indexes;

    public List<Integer> getParamIndexForSubQuery(int subQueryIndex) {
        return subSelectParamIndex.get(subQueryIndex);
    }

    /**
     * The inner list must already exist. For example, subQueryIndex 0 on the initially empty outer
     * list throws IndexOutOfBoundsException.
     */
    public void addParamForSubQuery(int subQueryIndex, int absParamIndex) {
        subSelectParamIndex.get(subQueryIndex).add(absParamIndex);
    }

    /**
     * subQueryAliasName has no default, so this throws NullPointerException until the list is set.
     */
    public String getSubQueryAliasName(int subQueryIndex) {
        return subQueryAliasName.get(subQueryIndex);
    }
}
