/*
 * Switches on only the unisql step, so createObject sends the DDL to the transformer's goParse.
 */
package com.wellebex.lightdb.core.strategy;

public class UnisqlTransCreateObject extends AbstractCreateObject {

    @Override
    public String unisqlTrans(String sqlDDL) {
        if (log.isInfoEnabled()) {
            log.info("统一sql转换 UnisqlTrans");
        }
        return super.getEtlTransformer().goParse(sqlDDL);
    }

    @Override
    boolean isNeedUnisqlTranse() {
        return true;
    }

}
