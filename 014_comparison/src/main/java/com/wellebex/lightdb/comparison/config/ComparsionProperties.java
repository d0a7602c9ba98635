/*
 * Loads comparison settings once, in the static initializer, from config/jrescloud.properties
 * under the JVM working directory, and exposes them through static getters that reparse the shared
 * PROPERTIES on every call. If the file is missing or fails to load, the failure is only logged,
 * so each getter falls back to its default. After loading, the initializer calls the validating
 * getters so an invalid value makes class initialization fail. It also fixes the wait time in
 * nanoseconds and the report thread pool size, and compiles the identifier-function pattern that
 * cleanColumnName needs.
 */
package com.wellebex.lightdb.comparison.config;

import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: jrescloud.properties
 */
public class ComparsionProperties {
    private static final Logger log = LoggerFactory.getLogger(ComparsionProperties.class);

    private static final String WORK_DIR = "user.dir";

    /**
     * 属性配置项集合
     */
    private static final Properties PROPERTIES ;


    /**
     * 配置文件根路径
     */
    private static final String CONFIG = "config";

    /**
     * 配置文件
     */
    private static final String JRESCLOUD_PROPERTIES = "jrescloud.properties";

    public static final String COMPARSION_PROPERTY_PREFIX = "comparison.";
    //数据比对完成通知接口url配置项名称
    private static final String COMPARE_RESULT_PUSH_URL = "comparison.compareResultPushUrl";

    private static final String COMPARE_RESULT_PUSH_ERROR_RETRY_TIMES = "comparison.compareResultPushErrorRetryTimes";
    private static final int COMPARE_RESULT_PUSH_ERROR_RETRY_TIMES_DEFAULT = 3;
    public static final int IGNORE_RETRY_TIMES_0 = 0;

    /**
     * Accepted values are success or failed, matched case-insensitively; when the key is unset or
     * blank the getter returns COMPARE_FAIL.
     */
    private static final String SQL_STMT_COUNT_MISMATCH_DEFAULT_RESULT = "comparison.sqlStmtCountMismatchDefaultResult";

    /**
     * 快速失败重试行数配置项名称
     * 非负整数，默认为3，为0时不启用
     */
    private static final String FASTFAIL_RETRY_LINES = "comparison.fastfailRetryLines";

    /**
     * 数据比对进度上报行数
     * 非负整数，默认为1000
     */
    private static final String COMPARE_PROGRESS_ROWS = "comparison.compareProgressRows";

    private static final int FASTFAIL_RETRY_LINES_DEFAULT = 3;
    private static final int COMPARE_PROGRESS_ROWS_DEFAULT = 1000;

    /**
     * comparison.waitMultiResult 比对服务获取结果集时的等待时间（单位：秒）
     * 默认10秒，未配置或配置为非正数时使用默认值。
     */
    private static final String COMPARE_WAIT_MULTI_RESULT_NAME = "comparison.waitMultiResult";
    private static final int COMPARE_WAIT_MULTI_RESULT_DEFAULT = 10;
    /**
     * Held in nanoseconds, derived from the configured seconds when the class initializes.
     */
    public static final long COMPARE_WAIT_MULTI_RESULT;

    private static final String COMPARE_REPORT_CORE_THREAD_SIZE = "comparison.reportCoreThreadSize";

    //比对函数名称，支持自定义，始终追加 sysdate|current_date
    private static final String MULTI_IDENTIFIER_FUNCTION_NAMES = "comparison.identifier.function.names";

    public static String getMultiIdentifierFunctionNames() {
        return PROPERTIES.getProperty(MULTI_IDENTIFIER_FUNCTION_NAMES, "");
    }

    public static Pattern IDENTIFIER_FUNCTION_REGEX ;

    /**
     * Read once during class initialization, so later edits to the file do not change it.
     */
    public static final int REPORT_CORE_THREAD_SIZE;
    static{
        // The user.dir system property is the JVM working directory, so the file resolves to
        // <working dir>/config/jrescloud.properties.
        String configRootDir = System.getProperty(WORK_DIR) + File.separator + CONFIG;
        PROPERTIES = new Properties();
        String configPath = String.format(configRootDir + File.separator + "%s", JRESCLOUD_PROPERTIES);
        File configFile = new File(configPath);
        // 读取配置文件
        if (configFile.exists()) {
            // Try-with-resources closes the stream; any failure is logged and startup continues
            // with whatever PROPERTIES holds.
            try (InputStream input = new FileInputStream(configFile)) {
                PROPERTIES.load(input);
                if (log.isInfoEnabled()) {
                    log.info("比对配置文件加载成功 [{}]", configFile.getAbsolutePath());
                }
                // Only keys with the comparison. prefix are echoed to the log, even though every
                // key in the file is loaded.
                for (Map.Entry<Object, Object> entry : PROPERTIES.entrySet()) {
                    String key = entry.getKey().toString();
                    if (key.startsWith(COMPARSION_PROPERTY_PREFIX)) {
                        log.info("已加载比对服务配置，配置项名称 [{}] 配置项的值 [{}]", entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("比对配置文件解析失败 [{}]", e.getMessage());
                }
            }
        } else {
            if (log.isInfoEnabled()) {
                log.info("比对配置文件未找到 [{}]", configFile.getAbsolutePath());
            }
        }
        // Multiplying by 1,000,000,000 turns seconds into nanoseconds; the long literal makes the
        // product a long, so the default 10 gives 10,000,000,000 without int overflow.
        COMPARE_WAIT_MULTI_RESULT = getCompareWaitMultiResult() * 1000000000l;

        // 启动时校验配置项，配置错误时抛出异常
        getCompareResultPushErrorRetryTimes();
        getFastfailRetryLines();
        getCompareProgressRows();
        REPORT_CORE_THREAD_SIZE = getComparsionReportCoreThreadSize();

        String multiIdentifierFunctionNames =  getMultiIdentifierFunctionNames();

        // The configured names are used as raw regex alternatives; for example nvl|getdate becomes
        // nvl|getdate|sysdate|current_date, and a blank value leaves only sysdate|current_date.
        if (StringUtils.isNotBlank(multiIdentifierFunctionNames)) {
            multiIdentifierFunctionNames = multiIdentifierFunctionNames + "|";
        }
        multiIdentifierFunctionNames = multiIdentifierFunctionNames + "sysdate|current_date";

        IDENTIFIER_FUNCTION_REGEX = Pattern.compile("(" + multiIdentifierFunctionNames + ")\\s*\\(\\s*\\)", Pattern.CASE_INSENSITIVE);

        // Runs the compiled pattern once on a sample statement; a failure there is rethrown with
        // the configured value in the message.
        try{
            cleanColumnName("select sysdate( ),current_date() from dual");
        }catch (Exception e){
            throw new RuntimeException("multi.identifier.function.names 正则表达式配置错误:" + getMultiIdentifierFunctionNames(), e);
        }
    }

    /**
     * Drops the empty parentheses after any matched function name and keeps the name as written,
     * e.g. select sysdate( ),current_date() becomes select sysdate,current_date; matching ignores
     * case, so SYSDATE() becomes SYSDATE.
     */
    public static String cleanColumnName(String columnName){
        return IDENTIFIER_FUNCTION_REGEX.matcher(columnName).replaceAll("$1");
    }

    /**
     * Has no default, so it returns null when the key is absent.
     */
    public static String getCompareResultPushUrl() {
        return PROPERTIES.getProperty(COMPARE_RESULT_PUSH_URL);
    }

    /**
     * A blank value gives 3, a trimmed non-negative integer is returned as is (0 included), and a
     * negative or non-integer value throws IllegalArgumentException.
     */
    public static int getCompareResultPushErrorRetryTimes() {
        String property = PROPERTIES.getProperty(COMPARE_RESULT_PUSH_ERROR_RETRY_TIMES);
        if (StringUtils.isBlank(property)) {
            return COMPARE_RESULT_PUSH_ERROR_RETRY_TIMES_DEFAULT;
        }

        try {
            int times = Integer.parseInt(property.trim());
            if (times < 0) {
                throw new IllegalArgumentException(COMPARE_RESULT_PUSH_ERROR_RETRY_TIMES + " 配置参数必须为非负整数，实际配置为:" + property);
            }

            return times;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(COMPARE_RESULT_PUSH_ERROR_RETRY_TIMES + " 配置参数必须为非负整数，实际配置为:" + property);
        }
    }

    /**
     * The value is not trimmed before comparison, so anything other than exactly success or failed
     * (ignoring case) throws.
     */
    public static CompareReportStateEnum getSqlStmtCountMismatchDefaultResult() {
        String property = PROPERTIES.getProperty(SQL_STMT_COUNT_MISMATCH_DEFAULT_RESULT);
        if (StringUtils.isNotBlank(property)) {
            if ("success".equalsIgnoreCase(property)) {
                return CompareReportStateEnum.SUCCESS;
            } else if ("failed".equalsIgnoreCase(property)) {
                return CompareReportStateEnum.COMPARE_FAIL;
            } else {
                throw new IllegalArgumentException(SQL_STMT_COUNT_MISMATCH_DEFAULT_RESULT + " 配置项的值只能是 success 或 failed，当前错误值为 " + property);
            }
        }
        return CompareReportStateEnum.COMPARE_FAIL;
    }

    /**
     * Reparses on every call, so it throws for the same invalid values as getFastfailRetryLines.
     */
    public static boolean isFastfailEnabled() {
        int lines = getFastfailRetryLines();
        return lines > 0;
    }

    /**
     * A blank value gives 3; otherwise the trimmed integer must lie between 0 and 10 inclusive,
     * and 0 makes isFastfailEnabled return false.
     */
    public static int getFastfailRetryLines() {
        String property = PROPERTIES.getProperty(FASTFAIL_RETRY_LINES);
        if (StringUtils.isBlank(property)) {
            return FASTFAIL_RETRY_LINES_DEFAULT;
        }

        try {
            int minFastfailAllowed = 0;
            int maxFastfailAllowed = 10;
            int lines = Integer.parseInt(property.trim());
            if (lines < minFastfailAllowed || lines > maxFastfailAllowed) {
                throw new IllegalArgumentException(FASTFAIL_RETRY_LINES + " 配置参数必须为 1 到 " + maxFastfailAllowed + " 之间的整数，实际配置为:" + property);
            }

            return lines;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(FASTFAIL_RETRY_LINES + " 配置参数必须为整数，实际配置为:" + property);
        }
    }

    /**
     * 判断 数据比对进度输出 是否开启
     *
     * @return true 启用 false 不启用
     */
    public static boolean isCompareProgressRowsEnabled() {
        int lines = getCompareProgressRows();
        return lines > 0;
    }

    /**
     * 数据比对进度输出的间隔行数
     *
     * @return 中间输出的间隔
     */
    public static int getCompareProgressRows() {
        // A blank value gives 1000; 0 is accepted and turns progress output off through
        // isCompareProgressRowsEnabled, while a negative or non-integer value throws.
        String property = PROPERTIES.getProperty(COMPARE_PROGRESS_ROWS);
        if (StringUtils.isBlank(property)) {
            return COMPARE_PROGRESS_ROWS_DEFAULT;
        }
        try {
            int rows = Integer.parseInt(property.trim());
            if (rows < 0) {
                throw new IllegalArgumentException("comparison.compareeProgressRows 配置参数必须为非负整数，实际配置为:" + property);
            }
            return rows;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("comparison.compareeProgressRows 配置参数必须为整数，实际配置为:" + property);
        }
    }

    /**
     * Never throws. A value that is not all digits (null, a sign, spaces), is too large for int,
     * or is 0 falls back to 10 seconds; for example 30 returns 30.
     */
    public static int getCompareWaitMultiResult(){
        String compareWaitMultiResult = PROPERTIES.getProperty(COMPARE_WAIT_MULTI_RESULT_NAME);
        if(StringUtils.isNumeric(compareWaitMultiResult)){
            int seconds = 0;
            try {
                seconds = Integer.parseInt(compareWaitMultiResult);
            }catch (NumberFormatException e){
                return COMPARE_WAIT_MULTI_RESULT_DEFAULT;
            }

            if(seconds > 0){
                return seconds;
            }
        }
        return COMPARE_WAIT_MULTI_RESULT_DEFAULT;
    }

    /**
     * Follows the same lenient rules as getCompareWaitMultiResult, with a default of 100: 8 gives
     * 8, while 0, -5 or a value with spaces gives 100.
     */
    public static int getComparsionReportCoreThreadSize(){
        int size = 100;
        String coreThreadSize = PROPERTIES.getProperty(COMPARE_REPORT_CORE_THREAD_SIZE);
        if (StringUtils.isNumeric(coreThreadSize)) {
            try {
                int configSize = Integer.parseInt(coreThreadSize);
                if(configSize<=0){
                    return size;
                }
                return configSize;
            } catch (NumberFormatException e) {
                return size;
            }
        }
        return size;
    }

}
