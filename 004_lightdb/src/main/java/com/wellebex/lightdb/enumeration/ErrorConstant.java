/*
 * Pairs each failure case with a numeric code and a Chinese message for display. The codes run
 * from 1 to 10 in declaration order, so each code is its ordinal plus one; for example,
 * PARAM_VALIDATE_FAILED has ordinal 0 and code 1.
 */
package com.wellebex.lightdb.enumeration;

public enum ErrorConstant {

    PARAM_VALIDATE_FAILED(1, "参数校验失败"),

    PROT_VALIDATE_FAILED(2, "端口被占用"),

    DIRECTORY_VALIDATE_FAILED(3, "目录已存在"),

    VERSION_VALIDATE_FAILED(4, "安装包内核版本不匹配"),

    USER_VAILDATE_FAILED(5, "请使用lightdb用户安装"),

    SSH_VAILDATE_FAILED(6, "SSH连通检验失败"),

    INITIALIZE_INSTANCE_OPERATE_FAILED(7, "初始化实例异常"),

    START_INSTANCE_OPERATE_FAILED(8, "启动实例异常"),

    RESTART_INSTANCE_OPERATE_FAILED(9, "重启实例异常"),

    CLONE_STANDBY_OPERATE_FAILED(10, "创建备节点异常");

    private int errorCode;

    private String errorMessage;

    private ErrorConstant(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
