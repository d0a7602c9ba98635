package com.wellebex.lightdb.base.cdc;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Lombok also generates an all-args constructor taking every field in declaration order, so adding
 * or reordering fields changes its signature.
 */
@Data
@AllArgsConstructor
public class SqlInfo {
    private String tableName;
    // 是否是 insert 全字段
    private boolean isInsertExhaustiveCols = false;
    // update 更新的字段
    private String updateCols;
    // update 更新的字段索引
    private String updateColIndexes ;
    // update 更新字段数量
    int updateColCount;
    // prepare sql 语句
    private String sqlText;
    // prepare 参数的起始位置
    private Integer beginParamPos;
    // prepare 语句的参数个数
    private Integer paramCount;

    /**
     * Only this constructor leaves isInsertExhaustiveCols at its false default.
     */
    public SqlInfo(){

    }
}
