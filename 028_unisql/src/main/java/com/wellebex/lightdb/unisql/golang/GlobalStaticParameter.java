/*
 * Holds one set of global settings as a plain mutable bean with no logic of its own: the switches
 * are stored as int, the Go memory and GC values as long, several multi-item options as delimited
 * strings, and the skipped keywords as a Set. Callers fill it through setters and read it back
 * through getters; it does nothing to validate or parse the values.
 */
package com.wellebex.lightdb.unisql.golang;

import java.util.Set;

import lombok.Data;

@Data
public class GlobalStaticParameter {

    /**
     * 关闭所有SQL解析和改写
     */
    private int globalSkip;

    /**
     * 关闭报错SQL解析和改写
     */
    private int globalErrorSkip;

    /**
     * 是否开启UniSQL缓存
     */
    private int isCache;

    /**
     * 指定Go GC参数
     */
    private long goGc;

    /**
     * 指定Go程序可申请的内存配额
     */
    private long goMemLimit;

    /**
     * 输出debug日志
     */
    private int uniSqlDebugLog;

    /**
     * 指定对比的LightDB服务器
     */
    private String compareServerUrl;

    /**
     * 指定数据库名(schema名)
     */
    private String schema;

    /**
     * 是否忽略改写和解析SQL中的双引号
     */
    private int removeDoubleQuoted;

    /**
     * 打印Go运行时内存和线程信息
     */
    private int printSysInfo;

    /**
     * 指定需要强制解析的函数参数
     */
    private String decodeParametersFuncNames;

    /**
     * 全局SQL替换
     */
    private String globalReplaceSql;

    /**
     * 是否处理MySQL反斜杠转义字符\
     */
    private int mysqlBackslashEscapes;

    /**
     * 是否开启database替换为schema
     */
    private int changeDatabaseToSchema;

    /**
     * 是否随机表名和列名
     */
    private int tableOrColumnNameRandom;

    /**
     * 开启反单引号替换为双引号
     */
    private int changeBackQuotesToDoubleQuotes;

    /**
     * 关键字替换为双引号，多个关键字(,)分隔
     */
    private String keywordDoubleQuotes;

    /**
     * "on update CURRENT_TIMESTAMP"去掉的列(,)分隔
     */
    private String keyOnUpdateColumn;

    /**
     * "AUTO_INCREMENT"去掉的列(,)分隔
     */
    private String autoIncrementColumn;

    /**
     * 过滤表列所在的元数据schema，多个分号(;)分隔
     */
    private String tableColumnMetadataSchemas;

    /**
     * 对表列进行指定类型的替换,多个表(;)分隔,各个表的列和名称(,)分隔
     */
    private String tableColumnReplaceDatatype;

    /**
     * 将number(n)转为integer
     */
    private int datatypeNumberReplaceInteger;

    /**
     * 绑定变量模式
     */
    private int unisqlBindVariableMode;

    /**
     * 是否移除表空间，表空间、分区、存储相关语句都移除
     */
    private int unisqlRemoveTablespace;

    /**
     * 跳过某些报错的SQL关键字
     */
    private Set<String> unisqlSkipExceptionKeywords;

    /**
     * 是否会话结束清理GTT表
     */
    private int needCleanGtt;
}
