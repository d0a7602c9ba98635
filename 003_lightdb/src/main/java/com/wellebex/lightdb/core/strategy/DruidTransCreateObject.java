/*
 * Switches on only the druid step, so the DDL goes through the transformer's druidTransform.
 */
package com.wellebex.lightdb.core.strategy;

public class DruidTransCreateObject extends AbstractCreateObject {

    @Override
    public String druidTrans(String sqlDDL) {
        return getEtlTransformer().druidTransform(sqlDDL);
    }

    @Override
    boolean isNeedDruidTranse() {
        return true;
    }

}
