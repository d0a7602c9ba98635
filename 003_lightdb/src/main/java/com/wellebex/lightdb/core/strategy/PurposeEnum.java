/*
 * Maps the numeric strategy codes 1 to 4 to a short mark and to the AbstractCreateObject subclass
 * for that strategy: none, druid, unisql and all.
 */
package com.wellebex.lightdb.core.strategy;

/**
 * 策略枚举
 */
public enum PurposeEnum {

    TYPE_1(1, "none", NoneTransCreateObject.class),
    TYPE_2(2, "druid", DruidTransCreateObject.class),
    TYPE_3(3, "unisql", UnisqlTransCreateObject.class),
    TYPE_4(4, "all", AllTransCreateObject.class);

    private final Integer code;
    private final String mark;
    private final Class clazz;

    PurposeEnum(Integer code, String mark, Class clazz) {
        this.code = code;
        this.mark = mark;
        this.clazz = clazz;
    }

    public Integer getCode() {
        return code;
    }

    public String getMark() {
        return mark;
    }

    public Class getClazz() {
        return clazz;
    }

    /**
     * Scans every constant and compares with equals, so boxed Integers are compared by value. An
     * unknown code such as 5, or a null code, returns null.
     */
    public static PurposeEnum getEnumObjByCode(Integer code){

        for (PurposeEnum be : PurposeEnum.values()) {
            if (be.getCode().equals(code)) {
                return be;
            }
        }

        return null;

    }
}
