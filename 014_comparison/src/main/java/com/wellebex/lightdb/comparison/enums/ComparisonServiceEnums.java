/*
 * Fixes a set of numeric status codes, each paired with a Chinese message, for the comparison
 * service and its monitor shutdown steps. Codes in the 1000s mark success or shutdown progress,
 * while codes from 2002 to 2006 mark failures such as file creation, writer creation, reading or a
 * missing file. Each constant is immutable; callers read it through getCode, getMessage or the
 * combined toString.
 */
package com.wellebex.lightdb.comparison.enums;

/**
 * 枚举类：生成比对报告服务
 * 该枚举定义了与比对服务相关的状态码和消息，用于表示比对过程中的不同状态和错误信息。
 */

public enum ComparisonServiceEnums {
    /**
     * 比对服务执行成功的状态码和消息
     */
    COMPARISON_SERVICE_SUCCESS(1001,"数据对比执行成功"),

    /**
     * 比对服务处于运行状态的状态码和消息
     */
    COMPARISON_SHUTDOWNHOOK_RUNING(1002,"监视器服务正在使用中"),

    /**
     * 比对服务即将关闭的状态码和消息
     */
    COMPARISON_SHUTDOWNHOOK_NOW(1003,"监视器服务关闭服务中"),

    /**
     * 比对服务尝试关闭但可能未完成的状态码和消息
     */
    COMPARISON_TRY_SHUTDOWNHOOK(1004,"监视器服务尝试关闭中"),

    /**
     * 在创建比对文件时发生错误的状态码和消息
     */
    COMPARISON_CREATE_FILE_ERROR(2002, "数据对比创建文件失败"),

    /**
     * 在创建比对打印写入器时发生错误的状态码和消息
     */
    COMPARISON_CREATE_PRINT_WRITER_ERROR(2003, "数据对比创建输出器失败"),

    /**
     * 读取比对文件时发生错误的状态码和消息
     */
    COMPARISON_FILE_READ_ERROR(2004, "数据对比文件读取异常"),

    /**
     * 当比对服务找不到所需文件时的状态码和消息
     */
    COMPARISON_FILE_NOT_FOUND_ERROR(2005, "对比服务当前目录下文件没找到异常"),

    /**
     * 比对服务执行过程中的一般错误状态码和消息
     */
    COMPARISON_BASIC_ERROR(2006,"对比服执行异常")
    ;

    /**
     * 状态码
     */
    private final int code;

    /**
     * 状态信息
     */
    private final String message;

    /**
     * 构造方法
     *
     * @param code 状态码
     * @param message 状态信息
     */
    ComparisonServiceEnums(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 获取状态码
     *
     * @return 状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取状态信息
     *
     * @return 状态信息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 枚举的 toString 方法
     *
     * @return 格式化后的状态码和信息
     */
    @Override
    public String toString() {
        // Joins code and message with a colon and a space, so COMPARISON_FILE_READ_ERROR prints as
        // 2004: 数据对比文件读取异常.
        return code + ": " + message;
    }
}
