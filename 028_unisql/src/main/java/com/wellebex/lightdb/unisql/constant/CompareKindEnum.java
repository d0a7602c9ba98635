/*
 * Names the three kinds of query whose results are compared, each carrying a display message, with
 * helpers that test a kind given as a string.
 */
package com.wellebex.lightdb.unisql.constant;

/**
 * 比对种类-0.
 */
public enum CompareKindEnum {

    /**
     * 更新前(旧)数据查询
     */
    BEFORE_QUERY("更新前数据"),

    /**
     * 更新后(新)数据查询
     */
    AFTER_QUERY("更新后数据"),

    /**
     * 原始业务查询
     */
    RAW_BIZ_QUERY("业务查询数据");

    private final String msg;

    CompareKindEnum(String msg) {
        this.msg = msg;
    }

    /**
     * Exact, case-sensitive name match, so null or lowercase input returns false.
     */
    public static boolean isAfterQuery(String compareKind) {
        return AFTER_QUERY.name().equals(compareKind);
    }

    public static boolean isBeforeQuery(String compareKind) {
        return BEFORE_QUERY.name().equals(compareKind);
    }

    public String getMsg() {
        return msg;
    }
}
