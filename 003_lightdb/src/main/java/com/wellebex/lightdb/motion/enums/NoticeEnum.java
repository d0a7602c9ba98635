/*
 * Lists user-facing notices with numeric codes and messages, and turns a notice into a failed
 * Result or a thrown MotionException.
 */
package com.wellebex.lightdb.motion.enums;

import com.wellebex.lightdb.motion.base.Result;
import com.wellebex.lightdb.motion.exception.MotionException;

/**
 * 通知枚举
 *
 *
 */
public enum NoticeEnum {

    EXCEPTION_OCCUR(9999999, "业务发生异常。"),

    HANDLER_SUCCESS(9999998,"操作成功。"),

    HANDLER_FAILED(9999997,"操作失败。"),

    DATABASE_TYPE_UNSUPPORT(1000001,"该数据库类型不支持。"),

    DATABASE_CAN_NOT_CONNECT(1000002,"数据库无法连接。"),

    IP_VALIDATION_FAILED(1000003,"ip格式错误。"),

    PORT_VALIDATION_FAILED(1000004,"端口格式错误。"),

    PASSWORD_VALIDATION_FAILED(1000005,"数据库密码错误。"),

    TASK_CAN_NOT_EDIT(1100001,"当前任务正在运行，不可操作。"),

    TASK_CRONEXPRESSION_ERROR(1100002,"定时任务表达式错误。")

    ;

    private final int code;
    private final String message;

    NoticeEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Delegates to Result.fail with this notice's code and message.
     */
    public Result errorResult() {
        return Result.fail(code, message);
    }

    /**
     * Always throws and never returns; the exception wraps a Result built from the same code and
     * message as errorResult().
     */
    public void throwUp() {
        throw new MotionException(errorResult());
    }
}
