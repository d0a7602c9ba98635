/*
 * Defines the program's fixed catalogue of status entries, each pairing an integer code with a
 * Chinese message that is either plain text or a `String.format` template. Successes use code 1
 * and codes 1001–1024; errors use codes 2001–2017 and 3001–3031. Callers either log a constant
 * directly, through `toString`, or fill a template's placeholders through one of the two static
 * `format` overloads.
 */
package com.wellebex.lightdb.dbabrun.enums;

public enum ExecuteMessageEnums {

    //=============================SUCCESS============================/
    EXECUTE_SERVICE_DEFAULE_MESSAGE(1, "目前无法处理"),

    // 服务 入口数据处理成功
    DML_CONVERT_DQL_SUECSS(1001, "DML转换DQL成功"),


    // service 数据层面的状态信息

    SOURCE_DATABASE_DML_CONVERT_DQL_SUCCESS(1002, "基准数据库DML转换DQL成功"),
    TARGET_DATABASE_DML_CONVERT_DQL_SUCCESS(1003, "目标端数据库DML转换DQL成功"),

    // 服务线程要执行的一些公共方法 返回的状态信息
    DML_EXECUTE_SOURCE_DATABASE_SUCCESS(1004, "基准数据库执行DML成功"),
    DQL_EXECUTE_SOURCE_DATABASE_SUCCESS(1005, "基准数据库执行DQL成功"),
    DDL_EXECUTE_SOURCE_DATABASE_SUCCESS(1006, "基准数据库执行DDL成功"),

    DML_EXECUTE_TARGET_DATABASE_SUCCESS(1007, "目标数据库执行DML成功"),
    DQL_EXECUTE_TARGET_DATABASE_SUCCESS(1008, "目标数据库执行DQL成功"),
    DDL_EXECUTE_TARGET_DATABASE_SUCCESS(1009, "目标数据库执行DDL成功"),

    // 日志打印记录
    DATABASE_EXECUTE_UPDATE_SUCCESS(1010, "执行数据库成功"),

    CLOSE_DATABASE_COMMON_OBJECT_SUCCESS(1011, "关闭数据库通用对象成功(包含：statement等)"),
    CLOSE_DATABASE_CONNECTION_SUCCESS(1012, "关闭数据库连接成功"),
    JDBC_QUERY_SUCCESS(1013, "JDBC执行查询成功"),
    JDBC_UPDATE_SUCCESS(1014, "JDBC执行操作成功"),
    /**
     * Entries whose text has `%s`, `%b` or `%d` are meant for `format`; the specifier type must
     * match the argument, so passing a String where `%d` or `%b` is expected fails at format time.
     */
    PREPARESTATEMENT_SQL_TYPE(1015, "预编译数据库参数类型 [%s]"),
    PREPARESTATEMENT_FULL_SQL(1016, "预编译还原的完整sql语句 [%s]"),

    DDL_SQL_INVOKE(1017, "执行DDL操作"),
    SHUTDOWN_SCHEDULER_NOW(1018, "关闭现有的调度程序"),
    SCHEDULER_TASK_EXECUTE(1019, "定时任务开始执行"),
    IS_EXECUTE_COMPARE_SERVICE(1020, "是否执行比对服务 [%b]"),
    TESTCASE_WRITE_FILE_PATH(1021, "自动化执行输出的本地路径 [%s]"),


    DBABRUN_DATABSE_CONNECT_INFO(1022, "数据库连接信息, 数据库名 is:%s , url is:%s, 用户名 is:%s"),
    /**
     * Needs two arguments in order, a trace id and an integer:
     * `format(DBABRUN_UPDATE_SUCCESS_INFO, "t1", 3)` yields "执行更新成功, traceId is [t1],rowsAffected
     * is [3]".
     */
    DBABRUN_UPDATE_SUCCESS_INFO(1023, "执行更新成功, traceId is [%s],rowsAffected is [%d]"),
    DBABRUN_UPDATE_SUCCESS_FLAG(1024, "执行数据库更新操作成功"),

    //==================================ERROR======================--/
    UNISQL_TRANSFORMER_SQL_WRITE_RESULT_ERROR(2001, "DQL转换语句写入本地文件异常"),
    DQL_TRANSFORMER_SQL_WRITE_RESULT_ERROR(2002, "DQL查询结果写入本地文件异常"),
    DML_TRANSFORMER_SQL_WRITE_RESULT_ERROR(2003, "DML转换目标库失败"),
    DDL_TRANSFORMER_SQL_WRITE_RESULT_ERROR(2004, "DDL转换目标库失败"),
    SQL_TYPE_CONFIRM_ERROR(2005, "SQL语句类型识别异常"),
    DATABASE_EXECUTE_UPDATE_ERROR(2006, "执行数据库失败"),
    CLOSE_DATABASE_COMMON_OBJECT_ERROR(2007, "关闭数据库通用对象失败(包含：statement等)"),
    CLOSE_DATABASE_CONNECTION_ERROR(2008, "关闭数据库连接失败"),
    CONNECT_DATABASE_CONNECTION_ERROR(2009, "数据库连接失败"),
    JAVA_CLASS_NOT_FOUND_ERROR(2010, "java驱动类没有找到异常"),
    FILE_WRITE_ERROR(2011, "java文件写出异常"),
    INVALID_SQL_COLUMN_TYPE_ERROR(2012, "无效的SQL列类型"),
    JAVA_COMMON_IO_ERROR(2013, "java普通IO操作异常"),

    LOB_SQLTYPE_DEAL_ERROR(2014, "数据库LOB大字段处理异常"),

    DB_EXECUTE_QUERY_ERROR(2015,"执行数据库查询失败"),
    DB_EXECUTE_UPDATE_ERROR(2016,"执行数据库操作失败"),

    PREPARESTATEMENT_IN_PARAMS_ERROR(2017, "输入预编译参数存在问题"),



    DML_DERIVATIVE_DQL_ERROR(3001, "DML转DQL失败 [%s]"),

    UNISQL_TRANSFORMER_SQL_ERROR(3002, "统一SQL转换失败"),

    DML_TRANSFORMER_SQL_ERROR(3003, "DML转换目标库失败"),

    DQL_TRANSFORMER_SQL_ERROR(3004, "DQL转换目标库失败"),

    DDL_TRANSFORMER_SQL_ERROR(3005, "DDL转换目标库失败"),


    JDBC_SOURCE_DATABASE_DQL_QUERY_ERROR(3006, "基准数据库JDBC执行DQL操作失败"),

    JDBC_SOURCE_DATABASE_DDL_UPDATE_ERROR(3007, "基准数据库JDBC执行DDL操作失败"),

    JDBC_SOURCE_DATABASE_DML_UPDATE_ERROR(3008, "基准数据库JDBC执行DML操作失败"),

    JDBC_TARGET_DATABASE_DQL_QUERY_ERROR(3009, "目标端数据库JDBC执行DQL操作失败"),

    JDBC_TARGET_DATABASE_DDL_UPDATE_ERROR(3010, "目标端数据库JDBC执行DDL操作失败"),

    JDBC_TARGET_DATABASE_DML_UPDATE_ERROR(3011, "目标端数据库JDBC执行DML操作失败"),

    JDBC_QUERY_ERROR(3012, "JDBC执行查询失败"),
    JDBC_UPDATE_ERROR(3013, "JDBC执行操作失败"),
    JDBC_PREPARE_QUERY_ERROR(3014, "JDBC执行预编译查询失败"),
    JDBC_PREPARE_UPDATE_ERROR(3015, "JDBC执行预编译操作失败"),
    JDBC_PREPARE_BATCH_UPDATE_ERROR(3016, "JDBC执行预编译批量提交操作失败"),
    DQL_EXECUTE_SOURCE_DATABASE_EROOR(3017, "基准数据库执行DQL成功，但查询没有数据"),

    MULTIPLEX_EXTRACT_LENGTH_ERROR(3019, "截取的数值长度不符合规范!"),

    MULTIPLEX_PARAM_INVALIDATE_ERROR(3020, "输入的参数值不符合规范!"),

    MULTIPLEX_RULE_INVALIDATE_ERROR(3021, "输入的规则参数不符合规范!"),

    MULTIPLEX_STRING_CONVERT_NUMBER_ERROR(3022, "输入的字符串不能转换为数字!"),

    MULTIPLEX_RULE_TYPE_NOEXISTS_ERROR(3023, "输入的规则类型不存在!"),

    DML_DERIVATIVE_DQL_ERROR_DETAIL(3024, "DML转DQL失败 , 原始sql [%s]，失败异常 [%s]"),

    // DBABRUN 服务异常
    DBABRUN_DDL_TRANSFER_ERROR(3025,"【DDL 场景：统一SQL进行DDL转换失败】,原始sql is：%s,基准库 is：%s,目标库 is：%s, 失败异常情况：%s"),
    DBABRUN_DDL_EXECUTE_ERROR(3026,"【DDL 场景：执行目标库DDL操作失败】,原始sql is：%s，转换后 sql is：%s,基准库 is：%s,目标库 is：%s，失败异常情况：%s"),
    DBABRUN_DDL_WRITE_FILE_ERROR(3027,"【DDL 场景：统一SQL转换语句写入本地文件异常】,原始sql is：%s，转换后sql is：%s, 基准库 is：%s,目标库 is：%s,失败异情况：%s"),
    DBABRUN_DDL_JDBC_CONNECT_ERROR(3028,"【DDL 场景：获取jdbc连接异常】,原始sql is：%s，转换后sql is：%s, 基准库 is：%s,目标库 is：%s,失败异情况：%s"),

    DBABRUN_WRITE_QUERYRESULT_ERROR(3029, "执行查询结果写入本地文件失败 [%s]"),
    DBABRUN_UPDATE_ERROR_FLAG(3030, "执行数据库更新操作失败"),
    DBABRUN_UPDATE_ERROR_MSG(3031, "执行数据库更新操作失败，失败明细如下 [%s]");


    ;
    /**
     * Codes are only stored and returned; nothing here looks an entry up by code.
     */
    private final int code;
    private final String message;


    ExecuteMessageEnums(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Returns the raw template, not a filled one, so `PREPARESTATEMENT_SQL_TYPE` prints as
        // "1015: 预编译数据库参数类型 [%s]" with the placeholder intact.
        return code + ": " + message;
    }

    public static String format(ExecuteMessageEnums message, String context) {
        // Java picks this overload over the varargs one whenever the argument is a single String.
        // The context fills the first placeholder, and a null context prints as "null". On a
        // template with no placeholders the context is silently ignored.
        return String.format(message.message, context);
    }

    @SafeVarargs
    public static <T> String format(ExecuteMessageEnums message, T... args) {
        return String.format(message.message, args);
    }

}
