package com.wellebex.lightdb.comparison.enums;

/**
 * SQL类型枚举类
 * 该枚举类定义了不同类型的SQL操作，主要用于标识和处理不同种类的数据库操作指令。
 */

public enum SqlTypeEnum {

    /**
     * 更新操作，用于修改数据库中的现有数据
     */
    UPDATE,

    /**
     * 删除操作，用于从数据库中移除数据
     */
    DELETE,

    /**
     * 插入操作，用于向数据库中添加新的数据条目
     */
    INSERT,

    /**
     * 替换操作
     */
    REPLACE,

    /**
     * 查询操作，用于从数据库中检索数据
     */
    SELECT,

    /**
     * 默认值，表示未定义的操作类型或者未知的操作类型
     */
    DEFAULT_VALUE
   ;

}
