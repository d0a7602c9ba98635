/*
 * Shared constants for the SQL comparison tool. Because these are interface fields, each is
 * implicitly public static final. They cover JDBC URL prefixes and driver class names, separators
 * and markers for splitting test cases and joining output, directory names and file suffixes for
 * the cases/expected/out/diff layout, vendor column type codes, date patterns and formats, and
 * system-property keys. Every value is a compile-time constant, so classes that use one copy its
 * value in when they are compiled, and changing a value here means recompiling those classes.
 */
package com.wellebex.lightdb.dbabrun.constants;

/**
 * 通用常量类
 */
public interface CompareConstants {
    /* 数据库类型及URL等相关*/
    String POSTGRESQL_URL_PREFIX = "jdbc:postgresql://";
    /**
     * Each prefix stops where the rest of the URL begins, usually host:port/database, so a full
     * URL is this prefix followed by that part.
     */
    String OPENGAUSS_URL_PREFIX = "jdbc:opengauss://";
    String OCEANBASE_URL_PREFIX = "jdbc:oceanbase://";
    String DM_URL_PREFIX = "jdbc:dm://";
    /**
     * This prefix nests a second subprotocol, so a check for the plain MySQL prefix will not match
     * it; the reverse holds too, since both prefixes continue past "jdbc:".
     */
    String UNISQL_MYSQL_URL_PREFIX = "jdbc:unisql:mysql://";
    /**
     * The "@//" form of the Oracle thin URL expects host:port/serviceName after the prefix.
     */
    String ORACLE_URL_PREFIX = "jdbc:oracle:thin:@//";
    String MYSQL_URL_PREFIX = "jdbc:mysql://";
    String GAUSSDB_URL_PREFIX = "jdbc:gaussdb://";
    /**
     * Unlike the others, this prefix has no "//", because a SQLite URL continues with a file path.
     */
    String SQLITE_URL_PREFIX = "jdbc:sqlite:";
    String MITEREL_URL_PREFIX = "jdbc:miterel://";
    String KINGBASE_URL_PREFIX = "jdbc:kingbase8://";

    /**
     * These are fully qualified class names given as strings, so each must match a class on the
     * runtime classpath exactly.
     */
    String UNISQL_PROXY_DRIVER = "com.wellebex.lightdb.unisql.proxy.Driver";
    String MYSQL_DRIVER = "com.mysql.cj.jdbc.Driver";
    /**
     * This holds the PostgreSQL JDBC driver class name, even though the constant's name refers to
     * another database.
     */
    String LIGHTDB_ORACLE_DRIVER = "org.postgresql.Driver";
    String OCEAN_BASE_DRIVER = "com.oceanbase.jdbc.Driver";
    String GAUSSDB_ORACLE_DRIVER = "com.huawei.opengauss.jdbc.Driver";
    String GAUSSDB_DRIVER = "com.huawei.gaussdb.jdbc.Driver";
    String DM_DRIVER = "dm.jdbc.driver.DmDriver";
    String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
    String SQLITE_DRIVER = "org.sqlite.JDBC";
    String MITEREL_MYSQL_DRIVER = "com.miterel.jdbc.Driver";

    /*DDL/DML对比用到的连接符，不会在源数据库中出现*/
    String CONCATENATION_FIELD = "§¢£§";
    /*无法适配时，unisql引擎还原SQL后占位符*/
    String REVERT_SQL_PLACEHOLDER = "?";
    /* 返回值数据连接符标记 */
    String RETURN_LINE_FEED = "\n";
    /*一个sql语句查到多个表时，表间连接符号$$ */
    String DATABASE_CONCATENATION_SINGEL = "$$";
    /*SQL注释中的模式标识前缀*/
    String SPEC_TOKEN_PREFIX = "-- SPEC=";

    //默认查询行数上限
    int DEFAULT_QUERY_LIMIT = 1000;

    // 表和用户数据库间连接标识
    String DOT_CONCATENATION_FIELD = ".";
    // 输出产生文件目录
    String OUTPUT_FILE_DIRECTORY = "out";
    // 测试用例文件目录
    String TEST_CASES_DIRECTORY = "cases";
    // 测试期望文件目录
    String TEST_EXPECTED_DIRECTORY = "expected";
    // 对比diff输出文件名后缀
    String DIFF_FILE_TYPE_SUFFIX = "diff";
    // 对比输出产生文件名后缀
    String OUTPUT_FILE_TYPE_SUFFIX = "out";
    // 对比输出json产生文件名后缀
    String OUTPUT_FILE_TYPE_JSON_SUFFIX = "json";
    // 预编译分割前缀
    String OUTPUT_PREPARED_TYPE_PREFIX = "prepared-";
    // 对比输出预编译参数分割符
    String COMPAREMESSAGE_PARAMS_SEPARATOR = "§§";
    // 对比语句过程中的错误语句
    String OUTPUT_ERROR_FILE_TYPE_SUFFIX = "error";
    //测试用例后缀
    String SQL_TEST_SUFFIX = ".sql";
    //sql语句注释前缀
    String SQL_COMMENT_PREFIX = "-- ";
    //测试用例拆分：反例标志
    String ABNORMAL_TEST_IDENT = "反例";
    //测试用例拆分：可忽略标志
    String IGNORE_TEST_IDENT = "可忽略";
    // 输出diff文件目录
    String DIFF_DIRECTORY = "diff";
    // 输出的数据diff文件目录
    String DATA_DIFF_DIRECTORY = "data_diff";
    // oracle定义类型
    int ORACLE_BINARY_FLOAT = 100;
    /**
     * None of these Oracle codes equals a java.sql.Types constant, so they can only match type
     * codes that an Oracle driver reports itself.
     */
    int ORACLE_BINARY_DOUBLE = 101;
    int ORACLE_TIMESTAMP_WITH_TIMEZONE = -101;
    int ORACLE_TIMESTAMP_WITH_LOCAL_TIMEZONE = -102;
    int ORACLE_INTERVAL_YEAR_TO_MONTH = -103;
    int ORACLE_INTERVAL_DAY_TO_SECOND = -104;
    // GaussDB Oracle兼容模式定义类型识别
    int GAUSSDB_ORACLE_FLOAT4 = 7;
    /**
     * 7 and 8 equal java.sql.Types.REAL and DOUBLE, and 1111 equals Types.OTHER, so a column
     * reported as OTHER for some other reason also matches the interval code.
     */
    int GAUSSDB_ORACLE_FLOAT8 = 8;
    int GAUSSDB_ORACLE_INTERVAL = 1111;
    //TDSQL_PG Oracle兼容模式定义类型
    int TDSQLPG_ORACLE_FLOAT4 = 7;
    int TDSQLPG_ORACLE_FLOAT8 = 8;
    /*对比忽略类型：
    to_date('2022-07-07 10:25:31', 'yyyy-mm-dd hh24:mi:ss')
    to_timestamp('2021-02-04 10:25:31.272000', 'yyyy-mm-dd hh24:mi:ss.ff')
    to_timestamp_tz('2021-02-04 10:25:31.272000', 'yyyy-mm-dd hh24:mi:ss.ff')
    */
    String DATE_TIMESTAMP_TZ_PATTERN = "(?i)TO_(DATE|TIMESTAMP(_TZ)?)\\('.*?', '.*?'\\)";
    /**
     * Unlike the lazy pattern above it, the greedy ".*" here can run from the first "TO_DATE('" to
     * the last "')" on a line, so one match can cover two calls.
     */
    String DATE_PATTERN = "(?i)TO_DATE\\('.*', '.*'\\)";
    /**
     * This has the same greedy matching as the pattern above it, but for the STR_TO_DATE function.
     */
    String STR_TO_DATE_PATTERN = "(?i)STR_TO_DATE\\('.*', '.*'\\)";

    /* 撤销授权错误忽略类型*/
    String REVOKE_REDUNDANT_MSG = "\\[\\d+\\.\\d+\\.\\d+\\.\\d+:\\d+/\\d+\\.\\d+\\.\\d+\\.\\d+:\\d+\\]";
    /* 环境属性系统名称*/
    String ENV_OS_NAME = "os.name";
    /**
     * A lower-case fragment, so comparing it against an os.name value such as "Windows 10" needs
     * the value lowercased first.
     */
    String ENV_OS_WINDOWS = "win";
    /*对比回归时异常日志文件名*/
    String REGRESSION_ERROR_FILENAME = "regression";
    // TDSQLPG的TIMESTAMP类型特殊处理
    String TDSQL_PG_ORACLE_TIMESTAMP = "timestamp";
    /**
     * These are the lower-case type names timestamp and timestamptz (with time zone), kept apart
     * so the two can be handled differently.
     */
    String TDSQL_PG_ORACLE_TIMESTAMPTZ = "timestamptz";
    /* 多路对比平台配置*/
    String UNISQL_TESTCASES_PATH = "unisql.testcases.path";

    // gaussdb oracle兼容模式版本标识
    String GAUSSDB_ORACLE_500_VERSION = "500";
    // 占位符
    String BIND_VARIABLE_SYMBOL = "@";
    /*引擎SQL后半部分*/
    String SEMICOLON_SUFFIX_STRING = ";";
    // unisql查询安全引擎语句类型
    // 数据查询语言
    String SQL_STMT_TYPE_DQL = "DQL";
    // 数据操纵语言
    String SQL_STMT_TYPE_DML = "DML";
    // 数据控制语言
    String SQL_STMT_TYPE_DCL = "DCL";
    // 数据定义语言
    String SQL_STMT_TYPE_DDL = "DDL";

    // unisql查询安全引擎语句类型
    // 插入语句
    String SQL_STMT_TYPE_INSERT = "INSERT";
    // 更新语句
    String SQL_STMT_TYPE_UPDATE = "UPDATE";
    // 查询语句
    String SQL_STMT_TYPE_QUERY = "QUERY";
    // 设置语句
    String SQL_STMT_TYPE_SET = "SET";
    /**
     * This goes with the four statement kinds above it as one more type label.
     */
    String SQL_STMT_TYPE_DML2DQL = "DML2DQL";
    // DATETIME_FORMAT
    String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * "XXX" prints the zone offset with a colon, such as "+08:00", and prints "Z" for a zero
     * offset.
     */
    String DATETIME_TZ_FORMAT = "yyyy-MM-dd HH:mm:ss XXX";
    String DATE_FORMAT = "yyyy-MM-dd";
    String DATETIME_MILLI_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    String DATETIME_MILLI_TZ_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS XXX";
    // 支持的时间格式
    String SUPPORT_DATE_FORMATS = "yyyy-MM-dd HH:mm:ss,yyyy-MM-dd,yyyy-MM-dd HH:mm:ss.SSS";
    
    /* 多路数据对比输出目录*/
    String DATA_EXPECTED = "data_expected";
    /**
     * These join the expected/out/diff directories for multi-target comparison runs, keeping data
     * results and comparison results apart.
     */
    String DATA_OUT = "data_out";
    String COMPARISON_OUT = "comparison_out";
    String COMPARISON_EXPECTED = "comparison_expected";
    String COMPARISON_DIFF = "comparison_diff";

    /* 配置环境*/
    String INIT_DIRECTORY = "init";
    /**
     * Each target type has one setup script and one teardown script, presumably in the init
     * directory.
     */
    String MYSQL_INIT_FILE = "mysql_init.sql";
    String ORACLE_INIT_FILE = "oracle_init.sql";
    String MYSQL_DESTROY_FILE = "mysql_destroy.sql";
    String ORACLE_DESTROY_FILE = "oracle_destroy.sql";

    // 自动化测试标识new
    String AUTO_TEST_NEW_FILE = "new";
    // 自动化测试样例文件[]拼接字段
    String AUTO_TEST_NEW_CONCATENATION_FIELD = ", ";
    // BEGIN/END 【】标记
    String AUTO_TEST_CHINESE_LEFT_BRACKET = "【";
    /**
     * The BEGIN marker ends in a space and the END marker does not, so text that must match them
     * exactly has to keep that spacing.
     */
    String AUTO_TEST_CHINESE_RIGHT_BRACKET = "】";
    String AUTO_TEST_EXEC_SQL_BEGIN = "EXEC BEGIN ";
    String AUTO_TEST_EXEC_SQL_END = "EXEC END";
    /* 自动化测试工具 新增输出及SQL执行描述*/
    // 为避免客户端执行报错，将转换失败的SQL语句及其错误原因以注释形式输出
    String AUTO_TEST_TRANSFORM_FAILED_DESCRIBE = "为避免客户端执行报错，将转换失败的SQL语句及其错误原因以注释形式输出";
    // 自动化测试工具批量数据输出规则
    String AUTO_TEST_DATE_OUT_RULES = "-- 使用数据库客户端执行工具运行整个SQL文件，并将该客户端返回的执行结果输出到一个文件中。\n" +
            "-- 由于不同客户端的实现差异，返回的执行结果格式可能有所不同，但都遵循规则：首先打印执行的SQL语句，包括注释和可执行的SQL内容；然后打印该SQL语句的执行结果。\n" +
            "-- 预编译文件(prepared- 开头)则使用JDBC执行,遵循规则：首先打印执行SQL；接着打印绑定变量参数值；最后打印执行结果；DDL和DML语句执行成功时不显示结果，而DQL查询结果则每行打印一行，各列数据以逗号加空格（, ）隔开。\n";
    // 自动化测试工具评测输出规则
    String AUTO_TEST_COMPARISON_OUT_RULES =
            "-- 从expected目录中逐行读取文件，将EXEC BEGIN到EXEC END之间的内容视为一个完整SQL语句，其中第一行为SQLID，可执行部分包含一个或多个SQL语句，统一提交JDBC执行。\n"
            + "-- 输出文件存放在comparison_out对应目标库下，依次打印SQLID、注释和执行结果：DDL/DML成功输出SUCCESS，DQL查询结果每行列数据以逗号加空格（, ）分隔。\n"
            + "-- 反例和可忽略SQL仅输出SQLID\n";
    //成功中文描述
    String SUCCESS_CN = "成功";
    //失败中文描述
    String FAIL_CN = "失败";
    //有序
    String AUTO_TEST_ORDERED_STATUS_CN = "有序";
    //无序
    String AUTO_TEST_UNORDERED_STATUS_CN = "无序";
    //预期输出行
    String AUTO_TEST_EXPECTED_OUTPUT_LINES_REGEX = ".*预期输出\\d+行.*";
    //多路对比自动化场景标识黑名单
    String MULTI_AUTOTEST_IDENT_BLACKLIST = "multi.autotest.ident.blacklist";
    /**
     * "public" is the default schema name in the PostgreSQL family of databases.
     */
    String PUBLIC_SCHEMA = "public";
    //多路对比结果可跳过dataout
    String UNISQL_SKIP_DATAOUT = "unisql.skip.dataout";
    //多路对比仅执行指定用例
    String UNISQL_RUN_SPECIFIED_CASE = "unisql.run.specified.case";
}
