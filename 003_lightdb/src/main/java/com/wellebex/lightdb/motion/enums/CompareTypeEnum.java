/*
 * Pairs each kind of database object or comparison with a key string and a Chinese display name,
 * and looks up the display name from the key.
 */
package com.wellebex.lightdb.motion.enums;

public enum CompareTypeEnum{
    INDEX("indexCount","索引"),TABLE("tableCount","表"),VIEW("viewCount","视图"),SEQUENCE("sequenceCount","序列"),PROCEDURES("proceduresCount","存储过程"),
    FUNCTION("functionCount","函数"),TRIGGER("triggerCount","触发器"),TYPE("typeCount","类型"),
    PACKAGE("packageCount","包"),PACKAGE_BODY("packageBodyCount","包体"),TABLE_DATA("tableData","表数据"),TABLE_STRUCTURE("tableStructure","表结构");

    private final String compareType;
    private final String compareName;
    CompareTypeEnum(String compareType,String compareName) {
        this.compareType = compareType;
        this.compareName=compareName;
    }

    public String getCompareName() {
        return compareName;
    }

    public String getCompareType() {
        return compareType;
    }

    /**
     * Scans all constants in order and compares keys case-sensitively, so "tableCount" gives the
     * table name while "TableCount" or a null key returns null.
     */
    public static String getCompareName(String compareType){
        for (CompareTypeEnum typeEnum : values()) {
            if(typeEnum.getCompareType().equals(compareType)){
                return typeEnum.compareName;
            }
        }
       return null;
    }

}
