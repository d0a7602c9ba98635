/*
 * Holds the fixed message templates, success texts under R codes and error texts under E codes,
 * each stored as one format string. The static format overloads fill a chosen template with
 * String.format, so the arguments given must line up with that template's % specifiers.
 */
package com.wellebex.lightdb.multiplex.service.enums;

public enum MessagesEnum {
    R0001("调用多发服务成功"),
    R0002("多发服务接收消息成功"),
    R0003("多发服务接收批量消息成功"),
    R0004("获取比对报告成功"),
    R0005("获取比对报告明细成功"),
    R0006("合并标识和跳过队列条件为真，不进入队列"),
    R0007("sql语句：%s, sql参数：%s,数据库名称：%s,是否C端调用: %b"),
    R0008("接收到的外部消息 [%s]"),
    R0009("总共总分数 [%d]，每页分页大小[%d]"),
    R0010("获取比对报告总条数 [%d]"),
    R0011("批量消息执行成功"),

    E0001("查询参数不能为空"),
    E0002("traceId不存在，查询报告明细数据失败！"),
    E0003("多发服务接收的批量消息超出 [%d] 最大上限！"),

    ;
    final String msg;

    MessagesEnum(String ms) {
        this.msg = ms;
    }

    public String getMsg() {
        return msg;
    }

    public static String format(MessagesEnum message, String context) {
        return String.format(message.msg, context);
    }

    public static String format(MessagesEnum message, int index, String context) {
        return String.format(message.msg, index, context);
    }

    /**
     * Arguments go to String.format by position. Extra arguments are ignored. A missing argument,
     * or one whose type does not fit its specifier, throws an IllegalFormatException; R0007, for
     * example, expects three strings and then a boolean for its %b.
     */
    public static String format(MessagesEnum message, String code, String msg, String sql) {
        return String.format(message.msg, code, msg, sql);
    }

    public static String format(MessagesEnum message, String sql, String params, String database, boolean isC) {
        return String.format(message.msg, sql, params, database, isC);
    }

    @SafeVarargs
    public static <T> String format(MessagesEnum message, T... args) {
        return String.format(message.msg, args);
    }
}
