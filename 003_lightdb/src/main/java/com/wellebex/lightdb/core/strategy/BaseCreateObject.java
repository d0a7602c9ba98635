/*
 * Sets the contract for building one database object from DDL. Each conversion hook returns an
 * empty string by default, so any implementation that enables a step must also override that
 * step's hook.
 */
package com.wellebex.lightdb.core.strategy;

public interface BaseCreateObject {

    /**
     * 创建相关便对象
     */
    void createObject(String ddlType);

    /**
     * 通过druid方式进行转换
     */
    default String druidTrans(String sqlDDL) {
        return "";
    }

    /**
     * 通过统一sql进行转换
     */
    default String unisqlTrans(String sqlDDL) {
        return "";
    }

    /**
     * 字典表内容置换
     */
    default String replaceWithExpression(String ddlType, String sqlDDL) {
        return "";
    }

}
