/*
 * Defines a fixed catalogue of numeric codes paired with message templates, grouped by range:
 * 10000s for input validation, 20000s for conversion and client failures, 30000s for multi-send,
 * 40000s for comparison reports, and -1 for unknown. Templates carry String.format placeholders,
 * which callers fill through the static format overloads that read the private msg directly;
 * toString and the getters expose the code and template unformatted. Some 30000 and 40000 entries
 * report success, so a code from this enum does not by itself mean an error.
 */
package com.wellebex.lightdb.unisql.constant;

public enum ErrorMessages {
    /*入参错误*/
    PARAM_NOT_NULL_ERROR(10000, "入参不能为空！"),
    TARGET_DIALECT_INFOS_NULL_ERROR(10001, "目标数据库信息[targetDialectInfos]不能为空！"),
    TARGET_DIALECT_NULL_ERROR(10002, "目标数据库类型[targetDialect]不能为空！"),
    /**
     * The single %s takes one value, so format(TARGET_DIALECT_TYPE_ERROR, "db2") picks the String
     * overload and puts db2 inside the brackets.
     */
    TARGET_DIALECT_TYPE_ERROR(10003, "目标数据库类型[%s]暂不支持！"),
    SOURCE_DIALECT_TYPE_ERROR(10004, "源端数据库类型[%s]输入不正确,目前只持支oracle，mysql！"),
    SOURCE_SQL_NULL_ERROR(10005, "输入的源sql不能为空！"),
    BIND_VARIABLE_NAME_NULL_ERROR(10006, "绑定变量名[name]不能为空！"),
    BIND_VARIABLE_TYPE_ERROR(10007, "绑定变量类型[%s]不支持！"),
    SOURCE_INFO_NULL_ERROR(10008, "[targetDialectInfos] 中必须包含一条源库信息，即 targetDialect 为 %s 的信息"),
    TRACE_ID_NULL_ERROR(10009, "伪多发时，traceId必须由外部传递进来！"),
    SOURCE_DATABASE_NULL_ERROR(10010, "多发数据源配置[targetDataSourceProperties]不能为空！"),
    BULK_MODE_ERROR(10011, "bulkMode范围必须是1或2！"),
    BULK_MODE_ONE_ERROR(10012, "真多发时,即needTransform=true时bulkMode必须为1，一次性调用！"),
    TARGET_DIALECTS_NULL_ERROR(10013, "伪多发且分多次调用时，即needTransform=false，bulkMode=2时，targetDialects(指定多发哪几个目标数据库)不能为空！"),
    TARGET_DATASOURCE_PROPERTIES_NULL_ERROR(10014, "目标数据源信息[targetDataSourceProperties]不能为空！"),
    TARGET_DIALECT_SCHEMA_NAME_NULL_ERROR(10015, "当前服务多发数据源配置模式为业务自身管控模式，schemaName不能为空！"),
    TARGET_DIALECT_INFOS_ONLY_SOURCE_INFO_ERROR(10016, "当前服务多发数据源配置模式为业务自身管控模式，目标数据库信息[targetDialectInfos]不能只有源库信息！"),
    TARGET_DATABASE_URL_NULL_ERROR(10017, "数据源配置[url]不能为空！"),
    TARGET_DATABASE_USER_NULL_ERROR(10018, "数据源配置[user]不能为空！"),
    TARGET_DATABASE_PASSWORD_NULL_ERROR(10019, "数据源配置[password]不能为空！"),
    NEED_TRANSFORM_NULL_ERROR(10020, "入参[needTransform]不能为空！"),

    /*转换异常*/
    SOURCE_SQL_TRANSFORM_ERROR(20000, "源库[%s]到目标库[%s]转换失败:%s"),

    /*java客户端异常*/
    LTU0001(20001, "加载统一SQL链接库失败，路径：[%s]"),
    LTU0002(20002, "统一SQL不支持该操作系统，[%s]"),
    LTU0003(20003, "统一SQL不支持该CPU架构，[%s]"),
    LTU0004(20004, "初始化全局配置失败，[%s]"),
    LTU0005(20005, "解析go模块返回值失败，[%s]"),
    /**
     * Three %s placeholders here, so callers need the varargs format overload with three arguments
     * in the order error code, error message, source SQL.
     */
    LTU0006(20006, "统一SQL转换失败，错误码:[%s] 错误信息:[%s] 源SQL:[%s]"),
    /**
     * The %d placeholder needs an integer, which the format(message, int, String) overload
     * supplies; a String in that position would make String.format throw
     * IllegalFormatConversionException.
     */
    LTU0007(20007, "设置预编译参数失败，索引:[%d] 错误信息:[%s]"),
    LTU0008(20008, "通过DML获取DQL失败，源方言:[%s] 目标方言:[%s] sql:[%s]"),
    LTU0009(20009, "尝试解析日期时间字符串出错，入参:[%s]"),
    LTU0010(20010, "尝试解析Lob出错，入参:[%s]"),
    LTU0011(20011, "反射获取值失败"),
    LTU0012(20012, "采集微服务信息所需类不存在 [%s]"),
    LTU0013(20013, "预编译SQL执行失败:[%s]"),
    LTU0014(20014, "配置文件读取失败 [%s]"),
    LTU0015(20015, "发送比对消息失败 [%s]"),
    LTU0016(20016, "统一SQL版本号错误：[%s]"),
    LTU0017(20017, "源SQL超出最大长度99999999：[%s]"),
    LTU0018(20018, "统一SQL编码错误：[%s]"),
    LTU0019(20019, "多发数据库类型获取失败！"),
    LTU0020(20020, "未授权"),
    LTU0021(20021, "SQL[%s]执行失败，错误：[%s]"),
    LTU0022(20022, "前置查询[%s]执行失败，错误：[%s]"),
    LTU0023(20023, "DML转DQL失败，DML[%s]"),
    LTU0024(20024, "SkipTransform和NoSkipTransform两个优化器提示不可一起使用,sql:[%s]"),
    LTU0025(20025, "加载数据库元数据失败[%s]"),
    LTU0026(20026, "select last_insert_id()语句未获取到前一条insert values语句返回的查询SQL[%s]"),
    /*多发异常*/
    MULTIPLEX_EXECUTE_ERROR(30000, "多发执行异常:%s"),
    MULTIPLEX_SOURCE_DIALECT_NULL_ERROR(30001, "未配置[%s]数据库默认连接信息,请确保spring.config.location指定外部配置文件路径下的jrescloud.properties文件中配置了多发数据源相关信息"),
    MULTIPLEX_SOURCE_DIALECT_DBNAME_NULL_ERROR(30002, "未找到目标库[%s]schemaName[%s]的多发数据源配置"),
    MULTIPLEX_SOURCE_NULL_ERROR(30003, "多发数据库连接信息为空"),
    MULTIPLEX_SOURCE_INIT_ERROR(30004, "多发数据源初始化失败[%s]"),
    /**
     * Reports a successful outcome even though it sits among the 30000 multi-send error codes.
     */
    MULTIPLEX_SOURCE_INIT_SUCCESS(30005, "多发数据源初始化成功！"),
    TRANSFORM_ERROR(30006, "转换执行异常:%s"),
    MULTIPLEX_TARGET_DIALECTS_ERROR(30007, "数据库配置文件jrescloud.properties中源库URL[%s]中multiplexTargetDialects参数配置有误，不支持数据库方言[%s]！"),
    MULTIPLEX_TARGET_DIALECTS_NULL_ERROR(30008, "数据库配置文件jrescloud.properties中源库URL[%s]中multiplexTargetDialects参数配置不能为空！"),
    MULTIPLEX_SEND_SUCCESS(30009, "转换成功且需要多发的目标端[%s]已经发送多发服务，后续可根据traceId查看多发比对结果是否一致"),
    MULTIPLEX_SEND_ERROR(30010, "转换成功但是发送多发服务执行失败:%s"),
    MULTI_DATASOURCE_SELF_MANAGE_ERROR(30011, "当前服务多发数据源配置模式为托管模式，不支持接口设置数据源配置，可将配置文件jrescloud.properties中multi.datasourceSelfManage参数设置为true(多发数据源配置模式改为业务自身管控)，然后重启服务"),
    MULTI_DATASOURCE_NO_INIT_ERROR(30012, "当前服务多发数据源配置模式为业务自身管控模式，需要业务调用接口(http://ip:port/multiplex/initDataSourceConfig)初始化数据源配置！"),
    MULTI_DATASOURCE_NULL_NO_INIT_ERROR(30013, "当前服务多发数据源配置模式为业务自身管控模式，未找到目标库[%s]schemaName[%s]的多发数据源配置,需要业务调用接口(http://ip:port/multiplex/initDataSourceConfig)初始化数据源配置！"),
    MULTI_DATASOURCE_UNISQL_METADATA_ERROR(30014, "目标方言[%s]对应的统一SQL元数据加载失败:%s"),
    MULTI_DATASOURCE_SCHEMA_ERROR(30015, "源端[%s]目标端[%s]的[schemaName]配置有误！"),
    MULTI_DATASOURCE_CONFIG_ERROR(30016, "源端[%s]目标端[%s]数据源配置信息有误，请检查！"),


    /*对比报告*/
    COMPARE_RESULT_SUCCESS(40000, "成功，比对报告结果一致"),
    /**
     * Like 40000, this is a success result of the comparison flow rather than a failure.
     */
    NO_COMPARE_TRANSFORM_SUCCESS(40001, "转换成功"),
    COMPARE_RESULT_FAIL(40002, "获取比对结果失败，确保比对服务地址可用:%s"),
    COMPARE_SERVER_UNAUTHORIZED(40003, "比对服务地址未授权:%s"),
    COMPARE_TRACE_ID_NULL_ERROR(40004, "参数值[TraceId]不能为空"),
    COMPARE_RESULT_DIFF_ERROR(40005, "比对报告结果不一致,可通过traceId，前往比对报告界面查看比对结果，服务地址:%s"),
    COMPARE_QUERY_RESULT_ERROR(40006, "查询比对报告结果时出现异常，trace_id=[%s]%s"),
    COMPARE_RESULT_TIMEOUT_ERROR(40007, "比对报告结果获取超时"),
    COMPARE_RESULT_PROCESS_ERROR(40008, "处理(生成比对报告)出现异常，trace_id=[%s],changeData=[%s]:%s"),
    COMPARE_SEND_SUCCESS(40009, "本次目标库执行结果已经发送给比对服务，等待剩余批次调用后开始比对，具体比对结果请通过traceId去比对服务界面查询"),
    COMPARE_SERVICE_URL_NULL_ERROR(40010, "比对服务地址未配置,请确保指定spring.config.location外部配置文件路径下的jrescloud.properties文件中配置了multi.compareServiceUrl地址"),
    COMPARE_RESULT_QUERY_ERROR(40011, "根据traceId查看多发比对结果是否一致失败：%s"),
    COMPARE_UNISQL_PARSE_FAIL(40012, "统一SQL解析失败"),
    COMPARE_DML2DQL_PARSE_FAIL(40013, "dml2dql解析失败"),
    COMPARE_BIZ_SQL_EXECUTE_FAIL(40014, "业务SQL执行失败"),
    COMPARE_MULTI_QUERY_FAIL(40015, "多发查询失败"),
    COMPARE_COLUMN_COUNT_DIFF(40016, "查询表列个数不同"),
    COMPARE_COLUMN_USE_IGNORE_RULE(40017, "比对成功(有字段被忽略)"),
    COMPARE_QUERY_RESULT_SPILL_FILE_IO_ERROR(40018, "比对数据传输失败"),
    COMPARE_FILTER(40019, "忽略比对"),
    COMPARE_NOTSUPPORT(40020, "不支持比对"),
    /*未知异常*/
    UNKNOWN_ERROR(-1, "未知异常。");

    /**
     * Each constant in the list has a distinct code; -1 is kept for the catch-all unknown case.
     */
    private final int code;
    /**
     * Template text, possibly with %s or %d placeholders, stored unformatted so each format call
     * can fill it with new values.
     */
    private final String msg;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Produces "code: template", for example "-1: 未知异常。" for UNKNOWN_ERROR; placeholders are
        // left unfilled.
        return code + ": " + msg;
    }

    /**
     * Fills one placeholder; Java picks this overload over the varargs one for a single String
     * argument. Templates without placeholders come back unchanged because String.format ignores
     * surplus arguments.
     */
    public static String format(ErrorMessages message, String context) {
        return String.format(message.msg, context);
    }

    /**
     * Suited to templates whose first placeholder is %d and second %s, such as LTU0007, where
     * index 3 and "bad" fill the two bracketed slots.
     */
    public static String format(ErrorMessages message, int index, String context) {
        return String.format(message.msg, index, context);
    }

    /**
     * Covers templates with two or more placeholders; arguments are applied in order, so their
     * count and order must match the template's placeholders.
     */
    public static String format(ErrorMessages message, Object... args) {
        return String.format(message.msg, args);
    }

    /**
     * Runs once per constant when the enum class is initialised; both fields are final, so each
     * constant's code and template are fixed.
     */
    ErrorMessages(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Returns the raw template with placeholders intact; callers wanting filled text use format
     * instead.
     */
    public String getMsg() {
        return msg;
    }
}
