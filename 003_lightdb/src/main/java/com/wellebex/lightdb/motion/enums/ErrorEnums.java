/*
 * Defines configuration error codes, each with a reason and a suggested remedy, and formats one
 * into a multi-line message.
 */
package com.wellebex.lightdb.motion.enums;

/**
 * 统一异常枚举
 *
 */
public enum ErrorEnums {
    ETL_CONFIG_PARAMETER_MISSING("ALET-0001", "配置参数缺失", "参考官方文档设置参数"),

    ETL_CONFIG_PARAMETER_PARSE_FAILED("ALET-0002", "配置参数解析失败", "参考官方文档设置参数"),

    ETL_CONFIG_PARAMETER_VALIDATION_FAILED("ALET-0003", "配置参数校验失败", "参考官方文档设置参数");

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

    /**
     * %n yields the platform line separator, so the four labelled lines are split per operating
     * system.
     */
    private final static String GLOBAL_ERROR_ENUM_FORMAT_WITH_DETAIL = "错误代码: [%s]%n错误原因: [%s]%n处理建议: [%s]%n详细信息: [%s]";

    /**
     * A null detail prints the placeholder 无; for example ETL_CONFIG_PARAMETER_PARSE_FAILED with
     * "bad port" gives four lines, starting with 错误代码: [ALET-0002] and ending with 详细信息: [bad
     * port]. A null errorEnums throws NullPointerException.
     */
    public static String errorEnumsFormat(ErrorEnums errorEnums, String detail) {

        return String.format(GLOBAL_ERROR_ENUM_FORMAT_WITH_DETAIL, errorEnums.getErrorCode(), errorEnums.getErrorMsg(), errorEnums
            .getErrorHandleMethod(), detail != null ? detail : "无");

    }

}
