/*
 * Switches on both the druid and the unisql steps. createObject sends the DDL through
 * druidTransform and then feeds that output to goParse; dictionary replacement stays off.
 */
package com.wellebex.lightdb.core.strategy;

public class AllTransCreateObject extends AbstractCreateObject {

    @Override
    public String druidTrans(String sqlDDL) {
        if (log.isInfoEnabled()) {
            log.info("NoneTransCreateView druidTrans");
        }
        return getEtlTransformer().druidTransform(sqlDDL);
    }

    @Override
    public String unisqlTrans(String sqlDDL) {
        if (log.isInfoEnabled()) {
            log.info("NoneTransCreateView UnisqlTrans");
        }
        return getEtlTransformer().goParse(sqlDDL);
    }

    @Override
    boolean isNeedDruidTranse() {
        return true;
    }

    @Override
    boolean isNeedUnisqlTranse() {
        return true;
    }

}
