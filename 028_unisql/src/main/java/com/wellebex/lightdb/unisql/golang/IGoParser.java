/*
 * Declares the native functions bound by jnr-ffi, which matches each method to an exported symbol
 * by its exact name. String arguments marked with @Encoding are passed as UTF-8. Returned Pointers
 * refer to native memory, which the caller reads and then releases with FreePointer, as
 * GoParserFactory does for the init result.
 */
package com.wellebex.lightdb.unisql.golang;

import jnr.ffi.Pointer;
import jnr.ffi.annotations.Encoding;

/**
 * Session-scoped settings need the id from UnisqlCreateSession, and that id should be passed to
 * UnisqlFreeSession when done; renaming a method breaks its binding to the native symbol.
 */
public interface IGoParser {
    /**
     * 初始化统一SQL
     */
    Pointer UnisqlInit(@Encoding("UTF-8") String cfgPath);

    /**
     * 获取SQL转换信息
     */
    Pointer TransformPro(@Encoding("UTF-8") String dmlSQL);

    /**
     * Unisql Transform方法
     *
     * @param pointer 统一SQL转化前的sql语句
     * @return 统一SQL转化之后sql相关结果
     */
    Pointer UnisqlTransformInternel(Pointer pointer);

    /**
     * 释放指针指向的内存
     */
    void FreePointer(Pointer p);

    /**
     * 调整go gc比例
     */
    void SetGoGc(long p);

    /**
     * 设置整型参数
     */
    void SetParamInt(String paramName, int paramVal);

    /**
     * 设置字符型参数
     */
    void SetParamStr(String paramName, String paramVal);

    /**
     * 设置指定会话的字符型参数
     */
    void UnisqlSetSessionParamStr(String paramName, String paramVal, long sessionId);

    /**
     * 设置布尔型参数
     */
    void SetParamBool(String paramName, boolean paramVal);

    /**
     * 设置GO的内存上限
     */
    void SetGoMemLimit(long p);

    /**
     * 设置全局静态参数
     */
    void SetGlobalStaticParameter(@Encoding("UTF-8") String cfgJson);

    /**
     * 获取DML对应的select语句
     */
    Pointer GetDqlByDml(@Encoding("UTF-8") String dmlSQL);

    /**
     * 初始化表元数据信息
     */
    Pointer InitTableMetas(@Encoding("UTF-8") String tabstr);

    /**
     * 初始化表列元数据信息
     */
    Pointer InitTableColumnMetas(@Encoding("UTF-8") String cfgStr);

    /**
     * 检测版本信息
     */
    Pointer CheckIterationVersion(@Encoding("UTF-8") String result);

    /**
     * 获取相应的表名和模式名字
     */
    Pointer GetTableName(@Encoding("UTF-8") String sqlStr);

    /**
     * 检查兼容扫描SQL
     */
    Pointer CheckCompatibleScanSql(@Encoding("UTF-8") String paramSql);

    /**
     * 判断SQL类型
     */
    Pointer UnisqlIdentifySQLType(@Encoding("UTF-8") String sqlStr);

    /**
     * 创建一个Session并返回一个唯一ID
     */
    long UnisqlCreateSession();

    /**
     * 释放sessionId标识的session
     */
    void UnisqlFreeSession(long sessionId);

    /**
     * 获取统一SQL版本信息
     */
    Pointer UnisqlVersion();

    /**
     * 获取支持的源端与目标端方言，格式 "SRC:T1,T2;SRC2:T3"
     */
    Pointer UnisqlGetSupportTargetDbList();
}
