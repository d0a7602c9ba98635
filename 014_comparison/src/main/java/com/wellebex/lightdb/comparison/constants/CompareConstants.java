/*
 * Shared constants for the comparison module. They cover database-type keys, result map keys, SQL
 * statement categories, configuration key names, status words, and the labels, column counts and
 * instruction texts of an Excel rule template and its error report. As interface fields, each is
 * implicitly public, static and final. Primitive and string values are compile-time constants that
 * get inlined into the classes using them, so changing one means recompiling those classes. The
 * one static method and the matching-rule list check template input against labels defined here.
 */
package com.wellebex.lightdb.comparison.constants;

import java.util.Arrays;
import java.util.List;

public interface CompareConstants {

    /**
     * Lower-case dialect keys. Each variant with an _oracle suffix is its own distinct string, so
     * an equality check against ORACLE alone does not match it.
     */
    String MYSQL = "mysql";
    String MITEREL_MYSQL = "miterel_mysql";
    String ORACLE = "oracle";
    String LIGHTDB_ORACLE = "lightdb_oracle";
    String OCEAN_BASE_ORACLE = "ocean_base_oracle";
    String GAUSSDB_ORACLE = "gaussdb_oracle";
    String GAUSSDB500_ORACLE = "gaussdb500_oracle";
    String TDSQL_PG_ORACLE = "tdsql_pg_oracle";
    String POSTGRESQL = "postgresql";
    String OPENGAUSS = "opengauss";
    String DM = "dm";

    /**
     * 通用
     */
    String RESULT_FILE = "result";

    /**
     * 比对字段拼接字符
     */
    String CONCATENATION_FIELD = "§¢£§";

    /**
     * 比对前后分隔线
     */
    String BEFORE_AFTER_SPLIT_LINE = "§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§";
    /**
     * 列
     */
    String COLUMNS = "columns";
    /**
     * 统一数据字典数据
     */
    String DATA = "data";
    /**
     * 扩展的信息
     */
    String EXT_DATA = "extData";
    String DIFF_DATA = "diffData";
    String MESSAGE = "message";
    /**
     * 模型必须包含的字段
     */
    String TABLE_NAME = "tableName";

    /**
     * sql语句的类型
     */
    String SQL_DDL_TYPE = "DDL";
    /**
     * DML and DQL complete the three upper-case SQL category labels begun by SQL_DDL_TYPE.
     */
    String SQL_DML_TYPE = "DML";
    String SQL_DQL_TYPE = "DQL";


    /**
     * These are dotted configuration key names, not directory paths.
     */
    String UNISQL_SYSTEM_RULE_DIRECTORY = "unisql.compare.defaultRule.directory";
    String UNISQL_CUSTOM_RULE_DIRECTORY = "unisql.compare.customRule.directory";

    /**
     * request请求
     */
    String REQUEST_ACCEPT_JSON = "application/json";
    String REQUEST_XML_HTTP_REQUEST = "XMLHttpRequest";

    /**
     * 发布盒对接--发送消息
     */
    String SEND_BLADE_DEFAULT_URL = "http://report-server.example/openapi/caseReport/report/setCompatDelivery.json";
    /**
     * PASS and FAIL are upper case, unlike LOWER_SUCCESS and LOWER_FAILED below, so the two sets
     * do not match each other in case-sensitive comparisons.
     */
    String BLADE_SEND_SUCCESS_STATE = "PASS";
    String BLADE_SEND_FAIL_STATE = "FAIL";

    /**
     * 普通全字母文件中包含的字符串
     */
    String CONTAIN_ABNORMAL_WORD_IN_FILE = "abnormal";
    /**
     * 特殊内容分割
     */
    String SPECIAL_CONTENT = "***********************************";
    /**
     * A fully qualified class name and a method name held as plain strings, so this interface has
     * no compile-time link to that class.
     */
    String UNISQL_UTILS_PULSARUTIL = "com.wellebex.lightdb.unisql.utils.MessageUtil";
    String UNISQL_PULSARUTIL_BEGINCONSUMER = "beginConsumer";
    /**
     * 小写字母success
     */
    String LOWER_SUCCESS = "success";
    /**
     * 小写字母failed
     */
    String LOWER_FAILED = "failed";
    /**
     * 小写字母fail
     */
    String LOWER_FAIL = "fail";
    /**
     * 数字1
     */
    int ONE = 1;
    /**
     * utf8
     */
    String UTF_8 = "UTF-8";
    /**
     * 时间格式化
     */
    String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * KEY and WILDCARD hold the same value, "*", under two names.
     */
    String KEY = "*";

    /**
     * OceanBase JDBC驱动类名
     */
    String COM_OCEANBASE_JDBC_DRIVER = "com.oceanbase.jdbc.Driver";

    String SEMICOLON_SUFFIX_STRING = ";";

    String COMMA = ",";

    /**
     * Logical-deletion flags are the strings "0" and "1", not integers, so comparisons must use
     * string equality.
     */
    String UNDELETED = "0";
    String DELETED = "1";

    String CONNECTION_NAME_EXISTS = "已经存在连接名,请更改连接名信息";
    String CONNECTION_OPERATE_SUCCESS = "数据库连接操作成功";
    String CONNECTION_OPERATE_FAILED = "数据库连接操作失败";
    String DATABASE_TYPE_UNSUPPORT = "数据库类型不支持";

    String UNISQL_SKIPDMLEXECUTE_STRING = "skipDmlExecute";

    String OUT_PARENTHESES_PREFIX = "\"";

    /**
     * In this pattern, group 1 greedily captures the host part and group 2 the port digits.
     */
    String MANUAL_UPLOAD_URL_REGEX = "http://(.*):(\\d+)/share/v1/shareInterFace/setCompatDelivery.json";
    
	/**
	 * 字符串，NULL
	 */
	String NULL = "null";
	/**
	 * 字符串，DIFF
	 */
	String DIFF = "diff";
	/**
	 * 字符串，s
	 */
	String SOURCE_COLUMN_VALUE_KEY = "s";
	/**
	 * 字符串，targetValue_
	 */
	String TARGET_COLUMN_VALUE_PREFIX = "targetValue_";
	/**
	 * 字符串，t
	 */
	String TARGET_COLUMN_VALUE_SIMPLE_PREFIX = "t";
	/**
	 * 字符串，列值不存在
	 */
	String COLUMN_VALUE_NOT_EXISTS = "列值不存在";

    // 通用标记
    String ALL = "ALL";
    String COMPARE_TITLE_REASON = "原因";
    String COMPARE_TITLE_REMARK = "比对备注信息";
    
    // 配置相关
    String WORK_DIR = "user.dir";
    /**
     * The standard JVM system property name for the working directory, meant as a key for
     * System.getProperty rather than a path.
     */
    String CONFIG = "config";
    String COLON = ":";
    String AGENT_TABLE_COLS = "agent.tablecols";
    
    // 分页相关
    int MAX_PAGE_SIZE = 100;
    
    // 通配符和文件相关
    String WILDCARD = "*";
    String XLSX_EXTENSION = ".xlsx";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. The product is computed in int and then widened to
     * long, which fits well within int range.
     */
    long MAX_FILE_SIZE = 10 * 1024 * 1024; // 10MB
    
    // 表相关
    int COLUMN_COUNT = 5;
    int TENANT_NAME_MAX_LENGTH = 64;

    // Excel模板相关常量
    // 表头说明关键字
    String HEADER_KEYWORD_INSTRUCTION = "参考表头说明";
    /**
     * The semicolon here is the full-width character, which differs from SEMICOLON_SUFFIX_STRING,
     * so splitting on one does not split on the other.
     */
    String HEADER_KEYWORD_RED = "红色";
    String HEADER_KEYWORD_REQUIRED = "必填项";
    String HEADER_KEYWORD_DROPDOWN = "下拉框";
    String CHINESE_SEMICOLON = "；";
    
    // 忽略接口数据
    String IGNORE_INTERFACE_DATA = "忽略接口数据";
    
    // 匹配规则类型
    String MATCHING_RULE_INTERFACE = "接口";
    /**
     * The three matching-rule labels are exact Chinese strings. A template value passes
     * VALID_MATCHING_RULES only if it equals one of them character for character.
     */
    String MATCHING_RULE_INTERFACE_OBJECT = "接口+对象";
    String MATCHING_RULE_OBJECT = "对象";
    
    /**
     * Accepts only the exact key AGENT_TABLE_COLS. Because equals is called on the constant, a
     * null key returns false instead of throwing. For example, "agent.tablecols" gives true and
     * "Agent.TableCols" gives false.
     */
    static boolean isValidParamKey(String paramKey) {
        return AGENT_TABLE_COLS.equals(paramKey);
    }
    
    /**
     * A fixed-size list from Arrays.asList holding the labels in the order interface,
     * interface+object, object. Calling add or remove on it throws UnsupportedOperationException,
     * and contains checks are case-sensitive.
     */
    List<String> VALID_MATCHING_RULES = Arrays.asList(
        MATCHING_RULE_INTERFACE, 
        MATCHING_RULE_INTERFACE_OBJECT, 
        MATCHING_RULE_OBJECT);
    /**
     * Four, matching the four error-report headers below: row number, field, error value and error
     * message.
     */
    int ERROR_REPORT_COLUMN_COUNT = 4;

    // Excel列标题
    String HEADER_TENANT_NAME = "租户名称";
    /**
     * Together with HEADER_TENANT_NAME these make five template headers, matching COLUMN_COUNT of
     * 5. HEADER_OBJECT shares its text with MATCHING_RULE_OBJECT.
     */
    String HEADER_RULE_TYPE = "规则类型";
    String HEADER_MATCHING_RULE = "匹配规则";
    String HEADER_URL = "URL";
    String HEADER_OBJECT = "对象";
    String HEADER_ROW_NUMBER = "行号";
    String HEADER_FIELD = "字段";
    String HEADER_ERROR_VALUE = "错误值";
    String HEADER_ERROR_MESSAGE = "错误信息";

    // 必填项说明文字
    String INSTRUCTION_RED_MARK = "标记为";
    /**
     * INSTRUCTION_RED_TEXT repeats the text of HEADER_KEYWORD_RED.
     */
    String INSTRUCTION_RED_TEXT = "红色";
    String INSTRUCTION_SUFFIX = "为必填项，部分字段是因其他选项联动必填，可参考表头说明";

    // 规则类型说明
    String INSTRUCTION_RULE_TYPE = "目前支持 1 种，通过下拉框进行选择。\n共 1 种类型：\n1.忽略接口数据规则";

    // 匹配规则说明
    String INSTRUCTION_MATCHING_RULE = "匹配规则共 3 种，通过下拉框进行选择。\n1.接口\n2.接口+对象\n3.对象";

    // URL说明
    String INSTRUCTION_URL = "URL 路径（具体路径名或者*或者不填）";

    // 对象说明
    String INSTRUCTION_OBJECT = "对象列表，多个对象可通过分号进行隔离";

    // 表格字段
    String FIELD_TENANT_NAME = "租户名称";
    /**
     * The FIELD_ texts repeat the HEADER_ ones, except FIELD_RULE_OBJECT and FIELD_OVERALL. The
     * former differs from HEADER_OBJECT, and the latter has no header counterpart.
     */
    String FIELD_RULE_TYPE = "规则类型";
    String FIELD_MATCHING_RULE = "匹配规则";
    String FIELD_URL = "URL";
    String FIELD_RULE_OBJECT = "规则对象";
    String FIELD_OVERALL = "整体";
    String SLASH = "/";

    /**
     * These are the fallback label and error descriptions used when the source database's
     * interface data is missing. The second description differs from the first only by noting that
     * an ignore rule was applied.
     */
    String DEFAULT_UNKNOWN_SOURCE_DIALECT = "未知源库";
    String MISSING_SOURCE_DB_ERROR_DESC = "缺失源数据库的接口数据，无法完成比对";
    String MISSING_SOURCE_DB_IGNORE_ERROR_DESC = "缺失源数据库的接口数据，无法完成比对，应用忽略规则";
}
