/*
 * JSqlParser SubSelect extended with a parameter index range, index DDL text, and an MPP flag with
 * its query kind.
 */
package com.wellebex.lightdb.base.sql;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.sf.jsqlparser.statement.select.SubSelect;

@Data
@EqualsAndHashCode(callSuper = false)
public class ProxySubSelect extends SubSelect {
    private int paramBeginStartIndex;
    private int paramBeginEndIndex;
    private String indexDdl;
    private boolean isMpp;
    private String mppQueryKind;

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Overloads the Lombok-generated setMpp(boolean): passing a kind string also sets isMpp to
     * true.
     */
    public void setMpp(String mppQueryKind) {
        this.mppQueryKind = mppQueryKind;
        this.isMpp = true;
    }
}
