/*
 * Both types use index 2, which in a 1-based JDBC result set is the second column.
 */
package com.wellebex.lightdb.motion.enums;

/**
 * MySQL对象类型，typeIndex 为 SHOW CREATE 结果中DDL所在的列
 */
public enum MysqlTypeEnum {
    TABLE(2),
    VIEW(2);

    private final int typeIndex;

    MysqlTypeEnum(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public int getTypeIndex() {
        return typeIndex;
    }
}
