/*
 * Lists the fixed errors of compare and data sync. Each constant carries three strings: a code
 * from CMP-0001 to CMP-0011 in declaration order, a message, and a hint on how to handle it. The
 * enum only stores these strings and returns them through its getters.
 */
package com.wellebex.lightdb.comparison.enums;

/**
 * 比对与数据同步的错误枚举: error code, message and how to handle it.
 */
public enum ErrorEnums {
    DB_ERROR_DB_CONNECT("CMP-0001", "数据库连接失败", "请检查数据库地址、端口、用户名和密码"),

    GENERAL_ERROR_UPLOAD_TO_BLADE_PLATFORM_FAIL("CMP-0002", "上传比对报告到平台失败", "请检查平台地址和网络"),

    NO_SOURCE_DB_ERROR("CMP-0003", "找不到源库", "请检查源库连接信息"),

    NO_DB_URL_ERROR("CMP-0004", "数据库连接信息为空", "请检查数据库连接信息"),

    NO_SYNC_TABLE_ERROR("CMP-0005", "同步表为空", "请指定同步表"),

    SUPPORT_SYNC_ONLY_ONE_TABLE_ERROR("CMP-0006", "只支持同步一个表", "请只指定一个同步表"),

    NO_RANDOM_PORT_ERROR("CMP-0007", "找不到随机可用端口", "请检查本机端口占用"),

    NO_ENV_LIGHTDB_ETL_JAR_ERROR("CMP-0008", "LightDB-etl运行异常", "请检查环境变量LIGHTDB_ETL_JAR"),

    ETL_NOTFOUND_UNISQL_CONF("CMP-0009", "找不到unisql.conf", "请检查unisql配置文件路径"),

    ETL_COMMAND_EXECUTE_ERROR("CMP-0010", "迁移命令执行出错", "请查看迁移日志"),

    /**
     * The semicolon after this constant ends the constant list, so a new constant goes before it
     * or the semicolon has to move.
     */
    ETL_COMMAND_EXECUTE_FAILED("CMP-0011", "迁移命令执行失败", "请查看迁移日志");

    /**
     * Kept as text, unlike the int code of BaseException, so the two can't be used in place of
     * each other without conversion.
     */
    private final String errorCode;
    private final String errorMsg;
    private final String errorHandleMethod;

    ErrorEnums(String errorCode, String errorMsg, String errorHandleMethod) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorHandleMethod = errorHandleMethod;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorHandleMethod() {
        return errorHandleMethod;
    }
}
