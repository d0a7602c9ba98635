/*
 * Converts values between JDBC result sets and SQL text for several database dialects. A column
 * type name from ResultSetMetaData is looked up in ColumnTypeNameMapping to get a java.sql.Types
 * code, or one of two custom interval codes, and getResultSetValueBySqlTypeName uses that code to
 * choose a reader that turns the cell into a value such as a string, BigDecimal, epoch-millisecond
 * long, hex text or interval text. serializeToString works the other way: it renders a Java value
 * as a SQL literal or as a dialect-specific function call such as UNHEX, HEXTORAW or TO_TIMESTAMP.
 * A second, ordered map supplies the codes and names for comparison-rule column types. All state
 * is static and is built in static initializers when the class loads.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.constant.SystemConst;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UniSqlType;

import dm.jdbc.driver.DmdbIntervalDT;
import dm.jdbc.driver.DmdbIntervalYM;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.sql.rowset.serial.SerialBlob;

import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 不同数据库类型参数序列化
 */
public class DbTypeSerializeUtil {


    private static final Logger logger = LoggerFactory.getLogger(DbTypeSerializeUtil.class);


    /**
     * Pattern handleDate uses to format dates for the MYSQL, OCEAN_BASE_ORACLE and DM dialects, so
     * those values come out with a zeroed-or-actual time part instead of the driver's own
     * getString text.
     */
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 字符串表达形式
     */
    public static final String BPCHAR = "bpchar";
    /**
     * Each name below is registered in ColumnTypeNameMapping exactly as spelled, because that
     * lookup is case-sensitive; that is why several types appear in both a lower-case and an
     * upper-case form.
     */
    public static final String CHAR = "CHAR", VARCHAR_LOWER = "varchar", VARCHAR_UPPER = "VARCHAR", VARCHAR_2_LOWER = "varchar2", VARCHAR_2_UPPER = "VARCHAR2";

    public static final String NCHAR = "NCHAR";

    public static final String NVARCHAR_2_LOWER = "nvarchar2";

    public static final String NVARCHAR_2_UPPER = "NVARCHAR2";

    /**
     * Private, unlike its neighbours, and used only as a key in ColumnTypeNameMapping.
     */
    private static final String CHARACTER_VARYING = "CHARACTER VARYING";
    public static final String LONG = "LONG", TINYTEXT = "TINYTEXT", TEXT_LOWER = "text", TEXT_UPPER = "TEXT", MEDIUMTEXT = "MEDIUMTEXT", LONGTEXT = "LONGTEXT", JSON_UPPER = "JSON", JSON_LOWER = "json";

    /**
     * 数字表达形式
     */
    public static final String NUMERIC = "numeric", NUMBER = "NUMBER", DECIMAL = "DECIMAL";

    public static final String DOUBLE_PRECISION = "DOUBLE PRECISION";
    public static final String SMALLINT = "SMALLINT";
    public static final String BINARY_DOUBLE = "BINARY_DOUBLE";

    /**
     * Integer表达形式
     */
    public static final String INT_8 = "int8";
    public static final String INT = "INT", SERIAL_LOWER = "serial", INTEGER = "INTEGER";
    public static final String BIGINT = "BIGINT";
    public static final String BIGSERIAL = "bigserial";


    public static final String BIT_UPPER = "BIT", BIT_LOWER = "bit";


    public static final String TINYINT = "TINYINT", MEDIUMINT = "MEDIUMINT", INT_4 = "int4", INT_1 = "int1", INT_2 = "int2";


    public static final String BINARY_FLOAT = "BINARY_FLOAT";
    public static final String FLOAT_4 = "float4";

    public static final String FLOAT_8 = "float8";

    public static final String FLOAT = "FLOAT";

    public static final String DOUBLE = "DOUBLE";

    public static final String TIMESTAMP_LOWER = "timestamp", TIMESTAMP_UPPER = "TIMESTAMP", TIMESTAMP_WITH_TIME_ZONE = "TIMESTAMP WITH TIME ZONE", TIMESTAMP_WITH_LOCAL_TIME_ZONE = "TIMESTAMP WITH LOCAL TIME ZONE";

    public static final String DATETIME_WITH_TIME_ZONE = "DATETIME WITH TIME ZONE";

    public static final String TIMESTAMPTZ_LOWER = "timestamptz";

    public static final String DATETIME_LOWER = "datetime", DATETIME_UPPER = "DATETIME";


    public static final String DATE_LOWER = "date", DATE = "DATE";


    public static final String TIME_UPPER = "TIME", TIME_LOWER = "time";


    public static final String BLOB_LOWER = "blob", BLOB_UPPER = "BLOB";
    public static final String CLOB_LOWER = "clob", CLOB_UPPER = "CLOB";
    public static final String NCLOB_LOWER = "nclob", NCLOB_UPPER = "NCLOB";


    public static final String RAW_UPPER = "RAW", RAW_LOWER = "raw";

    public static final String BINARY = "BINARY", VARBINARY = "VARBINARY";

    public static final String BYTEA = "bytea";

    public static final String TINYBLOB = "TINYBLOB", MEDIUMBLOB = "MEDIUMBLOB", LONGBLOB = "LONGBLOB";


    public static final String INTERVAL = "interval";

    public static final String INTERVALYM = "INTERVALYM", INTERVAL_YEAR_TO_MONTH_UPPER = "INTERVAL YEAR TO MONTH";

    public static final String INTERVALDS = "INTERVALDS", INTERVAL_DAY_TO_SECOND_UPPER = "INTERVAL DAY TO SECOND";


    public static final String REAL = "REAL";


    public static final String OTHER = "OTHER";


    // 此处的为JDBC中未定义的，因此我们另行定义，作为特殊的类型。
    public static final int INTERVAL_YEAR_TO_MONTH = 9999;

    public static final int INTERVAL_DAY_TO_SECOND = 10000;

    /**
     * Function names that hexToRaw puts in front of a quoted hex string, chosen by target dialect.
     */
    public static final String UNHEX = "UNHEX", TEXTSEND = "TEXTSEND", HEXTORAW = "HEXTORAW";

    /**
     * Public, mutable and filled once by the static block below; keys are matched exactly, so
     * "Varchar" is not found even though "varchar" and "VARCHAR" are.
     */
    public static Map<String, Integer> ColumnTypeNameMapping = new HashMap<>();


    static {
        // Every character and text type collapses to VARCHAR, so getResultSetValueBySqlTypeName
        // reads them all with getString.
        ColumnTypeNameMapping.put(CHAR, Types.VARCHAR);
        ColumnTypeNameMapping.put(NCHAR, Types.VARCHAR);
        ColumnTypeNameMapping.put(BPCHAR, Types.VARCHAR);
        ColumnTypeNameMapping.put(VARCHAR_LOWER, Types.VARCHAR);
        ColumnTypeNameMapping.put(VARCHAR_UPPER, Types.VARCHAR);
        ColumnTypeNameMapping.put(VARCHAR_2_LOWER, Types.VARCHAR);
        ColumnTypeNameMapping.put(VARCHAR_2_UPPER, Types.VARCHAR);
        ColumnTypeNameMapping.put(NVARCHAR_2_LOWER, Types.VARCHAR);
        ColumnTypeNameMapping.put(NVARCHAR_2_UPPER, Types.VARCHAR);
        ColumnTypeNameMapping.put(CHARACTER_VARYING, Types.VARCHAR);
        ColumnTypeNameMapping.put(LONG, Types.VARCHAR);
        ColumnTypeNameMapping.put(TINYTEXT, Types.VARCHAR);
        ColumnTypeNameMapping.put(TEXT_LOWER, Types.VARCHAR);
        ColumnTypeNameMapping.put(TEXT_UPPER, Types.VARCHAR);
        ColumnTypeNameMapping.put(MEDIUMTEXT, Types.VARCHAR);
        ColumnTypeNameMapping.put(LONGTEXT, Types.VARCHAR);
        ColumnTypeNameMapping.put(JSON_LOWER, Types.VARCHAR);
        ColumnTypeNameMapping.put(JSON_UPPER, Types.VARCHAR);

        // Integer-like names such as BIT, TINYINT, INT and BIGINT map to DECIMAL rather than
        // INTEGER, so they are all read as BigDecimal by handleDecimal.
        ColumnTypeNameMapping.put(NUMERIC, Types.DECIMAL);
        ColumnTypeNameMapping.put(NUMBER, Types.DECIMAL);
        ColumnTypeNameMapping.put(DECIMAL, Types.DECIMAL);
        ColumnTypeNameMapping.put(BIT_LOWER, Types.DECIMAL);
        ColumnTypeNameMapping.put(BIT_UPPER, Types.DECIMAL);
        ColumnTypeNameMapping.put(SMALLINT, Types.DECIMAL);
        ColumnTypeNameMapping.put(TINYINT, Types.DECIMAL);
        ColumnTypeNameMapping.put(INT, Types.DECIMAL);
        ColumnTypeNameMapping.put(MEDIUMINT, Types.DECIMAL);
        ColumnTypeNameMapping.put(INTEGER, Types.DECIMAL);
        ColumnTypeNameMapping.put(BIGINT, Types.DECIMAL);
        ColumnTypeNameMapping.put(INT_1, Types.DECIMAL);
        ColumnTypeNameMapping.put(INT_2, Types.DECIMAL);
        ColumnTypeNameMapping.put(INT_4, Types.DECIMAL);
        ColumnTypeNameMapping.put(INT_8, Types.DECIMAL);
        ColumnTypeNameMapping.put(SERIAL_LOWER, Types.DECIMAL);
        ColumnTypeNameMapping.put(BIGSERIAL, Types.DECIMAL);



        // Floating-point names map to DOUBLE and are read by handleDouble, which also returns
        // BigDecimal rather than double.
        ColumnTypeNameMapping.put(FLOAT, Types.DOUBLE);
        ColumnTypeNameMapping.put(BINARY_FLOAT, Types.DOUBLE);
        ColumnTypeNameMapping.put(REAL, Types.DOUBLE);
        ColumnTypeNameMapping.put(FLOAT_4, Types.DOUBLE);
        ColumnTypeNameMapping.put(FLOAT_8, Types.DOUBLE);
        ColumnTypeNameMapping.put(DOUBLE, Types.DOUBLE);
        ColumnTypeNameMapping.put(BINARY_DOUBLE, Types.DOUBLE);
        ColumnTypeNameMapping.put(DOUBLE_PRECISION, Types.DOUBLE);

        // Both plain and time-zone-aware timestamp names share one code, so handleTimestamp has to
        // work out the concrete driver object at run time.
        ColumnTypeNameMapping.put(TIMESTAMP_LOWER, Types.TIMESTAMP);

        ColumnTypeNameMapping.put(TIMESTAMP_UPPER, Types.TIMESTAMP);
        ColumnTypeNameMapping.put(TIMESTAMP_WITH_TIME_ZONE, Types.TIMESTAMP);
        ColumnTypeNameMapping.put(DATETIME_WITH_TIME_ZONE, Types.TIMESTAMP);
        ColumnTypeNameMapping.put(TIMESTAMP_WITH_LOCAL_TIME_ZONE, Types.TIMESTAMP);

        ColumnTypeNameMapping.put(TIMESTAMPTZ_LOWER, Types.TIMESTAMP);

        ColumnTypeNameMapping.put(DATETIME_LOWER, Types.TIMESTAMP);
        ColumnTypeNameMapping.put(DATETIME_UPPER, Types.TIMESTAMP);

        ColumnTypeNameMapping.put(DATE, Types.DATE);
        ColumnTypeNameMapping.put(DATE_LOWER, Types.DATE);


        ColumnTypeNameMapping.put(TIME_LOWER, Types.TIME);
        ColumnTypeNameMapping.put(TIME_UPPER, Types.TIME);


        ColumnTypeNameMapping.put(BLOB_LOWER, Types.BLOB);
        ColumnTypeNameMapping.put(BLOB_UPPER, Types.BLOB);
        ColumnTypeNameMapping.put(TINYBLOB, Types.BLOB);
        ColumnTypeNameMapping.put(MEDIUMBLOB, Types.BLOB);
        ColumnTypeNameMapping.put(LONGBLOB, Types.BLOB);

        ColumnTypeNameMapping.put(CLOB_LOWER, Types.CLOB);
        ColumnTypeNameMapping.put(CLOB_UPPER, Types.CLOB);
        ColumnTypeNameMapping.put(NCLOB_LOWER, Types.CLOB);
        ColumnTypeNameMapping.put(NCLOB_UPPER, Types.CLOB);


        // Raw and binary names all map to BINARY, whose values are returned as hex text.
        ColumnTypeNameMapping.put(BINARY, Types.BINARY);
        ColumnTypeNameMapping.put(RAW_LOWER, Types.BINARY);
        ColumnTypeNameMapping.put(RAW_UPPER, Types.BINARY);
        ColumnTypeNameMapping.put(BYTEA, Types.BINARY);
        ColumnTypeNameMapping.put(VARBINARY, Types.BINARY);


        // interval 类型映射为自定义的类型编码
        ColumnTypeNameMapping.put(INTERVAL, INTERVAL_YEAR_TO_MONTH);
        ColumnTypeNameMapping.put(INTERVALYM, INTERVAL_YEAR_TO_MONTH);
        ColumnTypeNameMapping.put(INTERVAL_YEAR_TO_MONTH_UPPER, INTERVAL_YEAR_TO_MONTH);
        ColumnTypeNameMapping.put(INTERVALDS, INTERVAL_DAY_TO_SECOND);
        ColumnTypeNameMapping.put(INTERVAL_DAY_TO_SECOND_UPPER, INTERVAL_DAY_TO_SECOND);

    }

    public static int getTypeByColumnTypeName(String columnTypeName) {
        // Any name not in the map, including null, returns Types.OTHER; for example "INTEGER"
        // gives Types.DECIMAL while "Integer" gives Types.OTHER.
        return ColumnTypeNameMapping.getOrDefault(columnTypeName, Types.OTHER);
    }

    /**
     * Shared template for interval seconds: at least two and at most six fraction digits, so 5.0
     * prints as "5.00" and 1.2345678 as "1.234568". It is cloned before each use because
     * DecimalFormat is not thread-safe.
     */
    private static final DecimalFormat SECONDS_FORMAT = new DecimalFormat("0.00####");

    /**
     * Ordered map from type code to display name for comparison rules; LinkedHashMap keeps
     * insertion order, which fixes the order of getCodeByName matches and of
     * allValidColumnDataType entries.
     */
    public static final Map<Integer, String> COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING;

    public static boolean notValidColumnDataType(Integer columnDataType) {
        // A null or unknown code counts as not valid, since containsKey returns false for it.
        return !COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.containsKey(columnDataType);
    }

    public static final String getNameByCode(Integer columnDataType) {
        // Returns null for a code that is not in the map.
        return COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.get(columnDataType);
    }

    static {
        // Keys come from UniSqlType.getJdbcType(); if two entries share a key the later put
        // replaces the earlier name. Types.OTHER is added last with the name "OTHER".
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING = new LinkedHashMap<>();
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.VARCHAR.getJdbcType(), UniSqlType.VARCHAR.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.DECIMAL.getJdbcType(), UniSqlType.DECIMAL.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.DOUBLE.getJdbcType(), UniSqlType.DOUBLE.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.TIMESTAMP.getJdbcType(), UniSqlType.TIMESTAMP.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.DATE.getJdbcType(), UniSqlType.DATE.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.TIME.getJdbcType(), UniSqlType.TIME.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.CLOB.getJdbcType(), UniSqlType.CLOB.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.BLOB.getJdbcType(), UniSqlType.BLOB.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(UniSqlType.BINARY.getJdbcType(), UniSqlType.BINARY.getName());
        COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.put(Types.OTHER, OTHER);
    }

    /**
     * 比对规则字段类型名称（忽略大小写）对应的类型编码，未知名称返回 null
     */
    public static Integer getCodeByName(String name) {
        // Entries are scanned in insertion order and the first name that matches wins; a null name
        // never matches, so the loop ends and null is returned. For example " other " is trimmed,
        // compares equal ignoring case to "OTHER", and returns Types.OTHER.
        for (Map.Entry<Integer, String> entry : COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING.entrySet()) {
            if (name != null && entry.getValue().equalsIgnoreCase(name.trim())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static Map<Integer, String> allValidColumnDataType() {
        // A new map is built on every call, so callers may change it without touching the shared
        // mapping; key 0 with the label "全部" is put first so it leads the iteration order.
        Map<Integer, String> allValidColumnDataTypeMap = new LinkedHashMap<>();
        allValidColumnDataTypeMap.put(0, "全部");
        allValidColumnDataTypeMap.putAll(COMPARE_RULE_COLUMN_DATA_TYPE_MAPPING);
        return allValidColumnDataTypeMap;
    }


    /**
     * The reader is chosen from the column's type name, not from getColumnType's numeric JDBC
     * type. Types that no case handles, such as Types.OTHER, fall through to the generic getObject
     * at the end after a log entry.
     */
    public static Object getResultSetValueBySqlTypeName(String traceId, String transferredSql,
                                                        ResultSet resultSet, ResultSetMetaData resultSetMetaData, int columnIndex, DbType targetDialect) throws Exception {
        // 根据从源库获取到当前字段的类型，判定反序列化，拼接后插入表中。
        int columnDataType = 0;
        // Failures from getColumnType, including its RuntimeException wrapper, and from any
        // handler are logged with the trace id, SQL and column details and then rethrown
        // unchanged; columnDataType is still 0 in that log if the metadata lookup itself failed.
        try {
            columnDataType = getColumnType(resultSetMetaData, columnIndex);
            switch (columnDataType) {
                // VARCHAR2 VARCHAR TEXT
                case Types.VARCHAR:
                    // CLOB
                case Types.CLOB:
                    // TIME
                case Types.TIME:
                    // TIME columns are read as text too, so their layout is whatever the source
                    // driver's getString produces.
                    return resultSet.getString(columnIndex);
                // INT DECIMAL TINYINT BIGINT
                case Types.DECIMAL:
                    return handleDecimal(resultSet, columnIndex);
                // FLOAT DOUBLE
                case Types.DOUBLE:
                    return handleDouble(resultSet, columnIndex);
                // byte[]
                case Types.BINARY:
                    // Raw bytes are returned as hex text through Utils.encodeHex.
                    return Utils.encodeHex(resultSet.getBytes(columnIndex));
                //BLOB
                case Types.BLOB:
                    return handleBlob(resultSet, columnIndex, targetDialect);
                //DATE
                case Types.DATE:
                    return handleDate(resultSet, columnIndex, targetDialect);
                //TIMESTAMP
                case Types.TIMESTAMP:
                    return handleTimestamp(traceId, transferredSql, resultSet, resultSetMetaData, columnIndex, targetDialect);
                //INTERVAL_YEAR_TO_MONTH
                case INTERVAL_YEAR_TO_MONTH:
                    return handleIntervalYearToMonth(traceId, transferredSql, resultSet, resultSetMetaData, columnIndex, targetDialect, columnDataType);
                case INTERVAL_DAY_TO_SECOND:
                    return handleIntervalDayToSecond(resultSet, columnIndex, targetDialect);
                default:
                    break;
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("获取列值异常 traceId [{}] sql [{}] 目标方言[{}] 列名称[{}] 列类型名称[{}] 映射编码[{}]", traceId, transferredSql, targetDialect.name(), resultSetMetaData.getColumnName(columnIndex), resultSetMetaData.getColumnTypeName(columnIndex), columnDataType);
            }
            throw e;
        }
        if (logger.isWarnEnabled()) {
            logger.error("未映射的数据库java类型 traceId [{}] sql [{}] 目标方言[{}] 列名称[{}] 列类型名称[{}] 映射编码[{}]", traceId, transferredSql, targetDialect.name(), resultSetMetaData.getColumnName(columnIndex), resultSetMetaData.getColumnTypeName(columnIndex), columnDataType);
        }
        // The driver's own object is returned for unmapped types, so the caller receives a
        // driver-specific class.
        return resultSet.getObject(columnIndex);
    }

    private static Object handleDecimal(ResultSet resultSet, int columnIndex) throws SQLException {
        // Only a null check is made with getObject; the value is then read a second time as
        // BigDecimal, so INT, BIGINT or NUMBER columns all arrive as BigDecimal.
        Object object = resultSet.getObject(columnIndex);
        if (Objects.isNull(object)) {
            return null;
        }
        return resultSet.getBigDecimal(columnIndex);
    }

    private static Object handleDouble(ResultSet resultSet, int columnIndex) throws SQLException {
        Object value = resultSet.getObject(columnIndex);
        if (Objects.isNull(value)) {
            return null;
        }

        // Going through String.valueOf keeps the short decimal form: a Double 0.1 becomes
        // BigDecimal 0.1 rather than the long binary expansion new BigDecimal(0.1) would give. A
        // NaN or Infinity value makes the constructor throw NumberFormatException, which the
        // caller logs and rethrows.
        return new BigDecimal(String.valueOf(value));
    }

    private static Object handleDate(ResultSet resultSet, int columnIndex, DbType targetDialect) throws SQLException {
        // For these three dialects the value is read as a Date and formatted with TIMESTAMP_FORMAT
        // (yyyy-MM-dd HH:mm:ss); every other dialect gets the driver's getString text unchanged.
        if (targetDialect == DbType.MYSQL || targetDialect == DbType.OCEAN_BASE_ORACLE || targetDialect == DbType.DM) {
            Date date = resultSet.getDate(columnIndex);
            if (Objects.isNull(date)) {
                return null;
            }
            return DateFormatUtils.format(date, TIMESTAMP_FORMAT);
        } else {
            return resultSet.getString(columnIndex);
        }
    }

    private static Object handleTimestamp(String traceId, String transferredSql, ResultSet resultSet, ResultSetMetaData resultSetMetaData, int columnIndex, DbType targetDialect) throws SQLException {
        // 可识别的时间类型统一转为毫秒时间戳，其余按字符串返回
        Object value = resultSet.getObject(columnIndex);
        // SQL NULL returns null before any type checks.
        if (Objects.isNull(value)) {
            return null;
        }
        long epochMilli = 0L;
        // The checks run in order. java.sql.Timestamp is a subclass of Date, so it is handled by
        // the Date branch, while the Oracle TIMESTAMP object needs its own conversion through
        // timestampValue().
        if (value instanceof TIMESTAMP) {
            TIMESTAMP timestamp = (TIMESTAMP) value;
            epochMilli = timestamp.timestampValue().getTime();
        } else if (value instanceof Date) {
            Date date = (Date) value;
            epochMilli = date.getTime();
        } else if (value instanceof LocalDateTime) {
            LocalDateTime dateTime = (LocalDateTime) value;
            // A LocalDateTime has no zone, so it is read as a time in the JVM default zone before
            // it is turned into epoch milliseconds.
            ZonedDateTime zonedDateTime = dateTime.atZone(ZoneOffset.systemDefault());
            epochMilli = zonedDateTime.toInstant().toEpochMilli();
        } else if (value instanceof OffsetDateTime) {
            OffsetDateTime offsetDateTime = (OffsetDateTime) value;
            Instant instant = offsetDateTime.toInstant();
            epochMilli = instant.toEpochMilli();
        } else if (value instanceof TIMESTAMPLTZ) {
            //此处是Oracle中的timestamp带本地时区的数据类型
            OffsetDateTime odt = resultSet.getObject(columnIndex, OffsetDateTime.class);
            if (odt == null) {
                return 0L;
            }
            epochMilli = odt.toInstant().toEpochMilli();
        }
        // Only a positive millisecond count is returned. Instants at or before the epoch, and
        // object types none of the branches recognise, leave epochMilli at or below zero and fall
        // back to getString.
        if (epochMilli > 0) {
            return epochMilli;
        }
        return resultSet.getString(columnIndex);
    }

    private static Object handleBlob(ResultSet resultSet, int columnIndex, DbType targetDialect) throws SQLException {
        // 仅 LIGHTDB_ORACLE 按 Blob 读取，其余方言直接读取字节后转成hex
        if (targetDialect == DbType.ORACLE || targetDialect == DbType.OCEAN_BASE_ORACLE
                || targetDialect == DbType.GAUSSDB500_ORACLE || targetDialect == DbType.GAUSSDB_ORACLE
                || targetDialect == DbType.DM || targetDialect != DbType.LIGHTDB_ORACLE) {
            // Because the last condition accepts every dialect other than LIGHTDB_ORACLE, all
            // dialects except LIGHTDB_ORACLE take this direct getBytes path.
            return Utils.encodeHex(resultSet.getBytes(columnIndex));
        } else {
            Blob blob = resultSet.getBlob(columnIndex);
            if (Objects.isNull(blob)) {
                return null;
            }
            // A SerialBlob is read from position 1, since Blob positions are 1-based, for its full
            // length. The int cast limits this path to blobs shorter than 2^31 bytes.
            if (blob instanceof SerialBlob) {
                SerialBlob serialBlob = (SerialBlob) blob;
                return Utils.encodeHex(serialBlob.getBytes(1, (int) serialBlob.length()));
            }
            return Utils.encodeHex(resultSet.getBytes(columnIndex));
        }
    }

    private static Object handleIntervalYearToMonth(String traceId, String transferredSql, ResultSet resultSet,
                                                    ResultSetMetaData resultSetMetaData, int columnIndex, DbType targetDialect, int columnDataType) throws Exception {
        // SQL NULL returns null for every dialect; each branch below then casts the object to that
        // dialect's driver class, so a different class raises ClassCastException, which the caller
        // logs and rethrows.
        Object result = resultSet.getObject(columnIndex);
        if (Objects.isNull(result)) {
            return null;
        }
        // Oracle中的interval类型，拆分出年、月后按统一格式拼接。
        if (targetDialect == DbType.ORACLE) {
            // The sign is removed before splitting on "-", because otherwise a leading minus would
            // yield an empty first element. For example "-1-2" gives sign "-" and parts "1" and
            // "2", and the result is "-1 years -2 mons 0 days 0 hours 0 mins 0.00 secs".
            INTERVALYM oracleInterval = (INTERVALYM) result;
            String str = oracleInterval.stringValue();
            // Expects "years-months" text, optionally led by a minus sign that applies to both parts.
            // Element 0 is used as years and element 1 as months.
            String sign = str.startsWith("-") ? "-" : "";
            String[] yearMonth = str.substring(sign.length()).split("-");
            return formatInterval(sign + yearMonth[0], sign + yearMonth[1]);
        }
        if (targetDialect == DbType.OCEAN_BASE_ORACLE) {
            // The OceanBase driver's INTERVALYM is parsed the same way as the Oracle one: split
            // into years and months and sign-prefixed.
            com.oceanbase.jdbc.extend.datatype.INTERVALYM ob = (com.oceanbase.jdbc.extend.datatype.INTERVALYM) result;
            String str = ob.stringValue();
            String sign = str.startsWith("-") ? "-" : "";
            String[] yearMonth = str.substring(sign.length()).split("-");
            return formatInterval(sign + yearMonth[0], sign + yearMonth[1]);
        }
        if (targetDialect == DbType.GAUSSDB500_ORACLE
                || targetDialect == DbType.GAUSSDB_ORACLE || targetDialect == DbType.LIGHTDB_ORACLE) {
            // 通过反射调用 getValue 获取值
            Class<?> clazz = result.getClass();
            // The value from the driver's public getValue method is returned as it is, so its type
            // depends on that driver.
            Method getValue = clazz.getMethod("getValue");
            getValue.setAccessible(true);
            return getValue.invoke(result);
        }


        if (targetDialect == DbType.TDSQL_PG_ORACLE) {
            Class<?> clazz = result.getClass();
            try {

                // All six getters are looked up before any is called, so a missing method leads to
                // the getString fallback without a partial result.
                Method getYears = clazz.getMethod("getYears");
                Method getMonths = clazz.getMethod("getMonths");
                Method getDays = clazz.getMethod("getDays");
                Method getHours = clazz.getMethod("getHours");
                Method getMinutes = clazz.getMethod("getMinutes");
                Method getSeconds = clazz.getMethod("getSeconds");

                getYears.setAccessible(true);
                getMonths.setAccessible(true);
                getDays.setAccessible(true);
                getHours.setAccessible(true);
                getMinutes.setAccessible(true);
                getSeconds.setAccessible(true);

                // The casts unbox the reflected results, so the getters must return int and
                // double; any other return type raises ClassCastException, which is not in the
                // catch list below and reaches the caller.
                int years = (int) getYears.invoke(result);
                int months = (int) getMonths.invoke(result);
                int days = (int) getDays.invoke(result);
                int hours = (int) getHours.invoke(result);
                int minutes = (int) getMinutes.invoke(result);
                double seconds = (double) getSeconds.invoke(result);
                // Locale.ROOT keeps the %d output locale-neutral. For example 1 year, 2 months and
                // 3.5 seconds give "1 years 2 mons 0 days 0 hours 0 mins 3.50 secs".
                return String.format(Locale.ROOT, "%d years %d mons %d days %d hours %d mins %s secs",
                        years, months, days, hours, minutes, ((DecimalFormat) SECONDS_FORMAT.clone()).format(seconds));
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                if (logger.isWarnEnabled()) {
                    logger.warn("INTERVAL类型通过反射获取实际精度值异常，走默认逻辑，traceId [{}] sql [{}] 目标方言[{}] 列名称[{}] 列类型名称[{}] 映射编码[{}]",
                            traceId, transferredSql, targetDialect.name(), resultSetMetaData.getColumnName(columnIndex), resultSetMetaData.getColumnTypeName(columnIndex), columnDataType);
                }
                return resultSet.getString(columnIndex);
            }

        } else if (targetDialect == DbType.DM) {
            //返回的是DmdbIntervalYM类型
            DmdbIntervalYM dmIntervalYm = (DmdbIntervalYM) result;
            // The DM driver exposes years and months directly, so no string parsing is needed
            // here.
            int years = dmIntervalYm.getYear();
            int months = dmIntervalYm.getMonth();
            return formatInterval(String.valueOf(years), String.valueOf(months));
        }

        // Dialects with no branch above return the driver's text form unchanged.
        return resultSet.getString(columnIndex);
    }

    private static Object handleIntervalDayToSecond(ResultSet resultSet, int columnIndex, DbType targetDialect) throws SQLException {
        // Like the year-to-month reader, SQL NULL returns null and each dialect branch casts to
        // its own driver class.
        Object result = resultSet.getObject(columnIndex);
        if (Objects.isNull(result)) {
            return null;
        }
        // Oracle中的interval类型，拆分出天和时间后按统一格式拼接。
        if (targetDialect == DbType.ORACLE) {
            INTERVALDS ob = (INTERVALDS) result;
            String stringValue = ob.stringValue();
            return timeToInterval(stringValue);
        } else if (targetDialect == DbType.OCEAN_BASE_ORACLE) {
            com.oceanbase.jdbc.extend.datatype.INTERVALDS ob = (com.oceanbase.jdbc.extend.datatype.INTERVALDS) result;
            String stringValue = ob.stringValue();
            return timeToInterval(stringValue);
        } else if (targetDialect == DbType.DM) {
            // dm的日期为 DmdbIntervalDT 类型
            DmdbIntervalDT dmIntervalDt = (DmdbIntervalDT) result;
            int days = dmIntervalDt.getDay();
            int hour = dmIntervalDt.getHour();
            int minute = dmIntervalDt.getMinute();
            int second = dmIntervalDt.getSecond();
            int msec = dmIntervalDt.getMsec();
            // msec is converted as microseconds: 810200 becomes 810,200,000 ns, or 0.8102 s.
            // LocalTime.of throws DateTimeException if hour, minute or second is out of range or
            // the nanosecond count reaches one second.
            LocalTime time = LocalTime.of(hour, minute, second, (int) TimeUnit.MICROSECONDS.toNanos(msec));
            return formatInterval(days, time);
        }
        // Other dialects return the driver's getString text.
        return resultSet.getString(columnIndex);
    }

    // stringValue 返回的格式为：10 10:01:58.810200
    private static String timeToInterval(String stringValue) {
        // Parsing depends on a single space between days and time and on exactly three
        // colon-separated time fields; any other layout throws ArrayIndexOutOfBoundsException or
        // NumberFormatException.
        String[] split = stringValue.split(" ");
        String[] timeStr = split[1].split(":");
        // BigDecimal keeps the fraction exact, so "58.810200" is split into 58 whole seconds and
        // 0.8102 s without floating-point error.
        BigDecimal totalSeconds = new BigDecimal(timeStr[2]);

        // 获取秒数的整数部分
        BigDecimal secondsBig = totalSeconds.setScale(0, BigDecimal.ROUND_DOWN);
        int seconds = secondsBig.intValue();

        // 获取纳秒
        BigDecimal fractionalPart = totalSeconds.subtract(secondsBig);
        BigDecimal nanosBig = fractionalPart.multiply(new BigDecimal("1000000000"));
        // The fraction is scaled to nanoseconds and rounded half-up: 0.810200 × 1e9 gives
        // 810200000 ns.
        int nanoseconds = nanosBig.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        LocalTime time = LocalTime.of(Integer.parseInt(timeStr[0]), Integer.parseInt(timeStr[1]), seconds, nanoseconds);
        // Traced with the sample input, days 10 and time 10:01:58.8102 give "0 years 0 mons 10
        // days 10 hours 1 mins 58.8102 secs".
        return formatInterval(Integer.parseInt(split[0]), time);
    }

    public static String formatInterval(String years, String months) {
        // Builds the year-to-month text with every smaller unit fixed at zero; for example ("1",
        // "2") gives "1 years 2 mons 0 days 0 hours 0 mins 0.00 secs". The parts are concatenated
        // as given, so callers add their own sign.
        return years + " years " + months + " mons 0 days 0 hours 0 mins 0.00 secs";
    }

    public static String formatInterval(int days, LocalTime time) {
        // Builds the day-to-second text with years and months fixed at zero. Seconds and
        // nanoseconds are combined into one decimal number: 58 s plus 810200000 ns is 58.8102,
        // printed as "58.8102", while a whole 0 s prints as "0.00".
        return "0 years 0 mons "
                + days + " days "
                + time.getHour() + " hours "
                + time.getMinute() + " mins "
                +
                // SECONDS.toNanos(秒) 得到秒对应的纳秒数，
                // 之后加上“纳秒”，除以10亿就能够变成小数表示的秒了。
                ((DecimalFormat) DECIMAL_FORMAT.clone()).format((TimeUnit.SECONDS.toNanos(time.getSecond()) + time.getNano()) / (1000 * 1000 * 1000.0))
                + " secs";

    }

    /**
     * Same pattern as SECONDS_FORMAT; formatInterval clones it on each call because DecimalFormat
     * instances are not thread-safe. It is declared after the method that uses it, which is fine
     * because it is set during class initialisation, before any call.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00####");

    /**
     * The doubled %% survives String.format as a single %, so the SQL keeps MySQL's %Y, %m and %d
     * specifiers; the %s slot receives formatted date text with no quotes in it.
     */
    private static String MYSQL_TO_DATE = "STR_TO_DATE('%s','%%Y-%%m-%%d')";
    private static String MYSQL_TO_TIMESTAMP = "STR_TO_DATE('%s','%%Y-%%m-%%d %%H:%%i:%%s.%%f')";
    private static String ORACLE_TO_DATE = "TO_TIMESTAMP('%s','YYYY-MM-DD')";
    private static String ORACLE_TO_DATETIME = "TO_TIMESTAMP('%s','YYYY-MM-DD HH24:MI:SS')";
    /**
     * FF6 and MYSQL_TO_TIMESTAMP's %f both expect the six fraction digits that TIMESTAMP_FORMATTER
     * writes.
     */
    private static String ORACLE_TO_TIMESTAMP = "TO_TIMESTAMP('%s','YYYY-MM-DD HH24:MI:SS.FF6')";
    /**
     * Produces a function call on a quoted argument, for example HEXTORAW('0a1b').
     */
    private static String FUNCTION_CALL = "%s('%s')";

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; the
     * DateTimeFormatter fields below are immutable and can be shared.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMATTER = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIMESTAMP_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS");

    /**
     * Holds DbType enum names because serializeToString receives the target dialect as a String;
     * membership is exact and case-sensitive.
     */
    private static final Set<String> MYSQL_SERIAL = new HashSet<>();

    static {
        MYSQL_SERIAL.add(DbType.MYSQL.name());
        MYSQL_SERIAL.add(DbType.OCEAN_BASE_MYSQL.name());
    }

    /**
     * 序列化所有对象至String，主要有下述三个要素：
     * 1、sqlDataType：即字段类型
     * 2、arg：需要序列化的对象
     * 3、targetDialect：目标方言枚举name
     */
    public static String serializeToString(int sqlDataType, Object arg, String targetDialect) throws SQLException, IOException {
        // 对 null 特殊进行判断
        if (Objects.isNull(arg)) {
            // The unquoted keyword NULL is returned, so a null argument is written as SQL NULL
            // rather than as the text 'null'.
            return "NULL";//统一返回NULL，避免返回null。
        }

        switch (sqlDataType) {
            // 字符串类型用单引号括起来
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.NVARCHAR:
            case Types.NCHAR:
                // Quotes inside the value are escaped before wrapping, so it cannot end the
                // literal early.
                return wrapSingleQuote(arg.toString());
            // 数字类型直接返回即可。
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.BIGINT:
            case Types.TINYINT:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.REAL:
                // Numbers are written unquoted with toString, so the caller must pass a value
                // whose text is a valid SQL number.
                return arg.toString();
            // 对null进行序列化时，不需要加引号
            case Types.NULL:
                return "NULL";
            // 二进制类型转为hex后按目标方言的函数还原
            case Types.BINARY:
            case Types.VARBINARY:
                // A byte[] becomes a hex string passed through the dialect's decode function; any
                // other object is written as quoted text.
                if (arg instanceof byte[]) {
                    String encodeHex = Utils.encodeHex((byte[]) arg);
                    return hexToRaw(targetDialect, encodeHex);
                } else {
                    return wrapSingleQuote(arg.toString());
                }
            case Types.CLOB:
                if (arg instanceof Clob) {
                    // clob 要获取其中字符串的值
                    Clob clob = (Clob) arg;
                    // Clob positions start at 1; the int cast limits this to clobs shorter than
                    // 2^31 characters.
                    int length = (int) clob.length();
                    return wrapSingleQuote(clob.getSubString(1, length));
                }
                return wrapSingleQuote(arg.toString());
            case Types.BLOB:
                if (arg instanceof Blob) {
                    Blob blob = (Blob) arg;
                    long blobLength = blob.length();
                    // A zero-length blob keeps the empty hex string, so the output is an empty
                    // call such as HEXTORAW('').
                    String encodeHex = "";
                    // 有可能会是0字节的空数据情况。
                    if (blobLength > 0) {
                        // blob 要获取其中字节流的值
                        byte[] bytes = blob.getBytes(1, (int) blobLength);
                        encodeHex = Utils.encodeHex(bytes);
                    }
                    return hexToRaw(targetDialect, encodeHex);
                }
                return wrapSingleQuote(arg.toString());
            case Types.TIMESTAMP:
                // Only java.sql.Timestamp values are converted, with microsecond precision; any
                // other object leaves the switch and goes to the fallback after it.
                if (MYSQL_SERIAL.contains(targetDialect) && arg instanceof Timestamp) {
                    Timestamp timestamp = (Timestamp) arg;
                    return String.format(MYSQL_TO_TIMESTAMP, TIMESTAMP_FORMATTER.format(timestamp.toLocalDateTime()));
                } else if (arg instanceof Timestamp) {
                    Timestamp timestamp = (Timestamp) arg;
                    return String.format(ORACLE_TO_TIMESTAMP, TIMESTAMP_FORMATTER.format(timestamp.toLocalDateTime()));
                }
                break;
            case Types.TIME:
                // For ORACLE_19C and OCEAN_BASE_ORACLE a time value is prefixed with the epoch
                // date and parsed as a full timestamp; other dialects get the time as quoted text.
                if (DbType.ORACLE_19C.name().equals(targetDialect)
                        || DbType.OCEAN_BASE_ORACLE.name().equals(targetDialect)) {
                    return String.format(ORACLE_TO_TIMESTAMP, escapeSingleQuote("1970-01-01 " + arg.toString()));
                }
                return wrapSingleQuote(arg.toString());
            case Types.DATE:
                // java.sql.Date also passes the Date check. MySQL-family dialects get STR_TO_DATE
                // on a date-only string, OCEAN_BASE_ORACLE gets a date-only TO_TIMESTAMP, and
                // every other dialect gets TO_TIMESTAMP including hours, minutes and seconds in
                // the JVM default zone.
                if (MYSQL_SERIAL.contains(targetDialect) && arg instanceof Date) {
                    return String.format(MYSQL_TO_DATE, DATE_FORMATTER.get().format((Date) arg));
                } else if (arg instanceof Date) {
                    Date date = (Date) arg;
                    if (DbType.OCEAN_BASE_ORACLE.name().equals(targetDialect)) {
                        return String.format(ORACLE_TO_DATE, DATE_FORMATTER.get().format((Date) arg));
                    } else {
                        return String.format(ORACLE_TO_DATETIME, DATE_TIME_FORMATTER.format(Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime()));
                    }
                }
                break;
            case Types.BOOLEAN:
                // Booleans are handled by the fallback after the switch.
                break;
            default:
                // Any type code not listed is written as an escaped, quoted string.
                return wrapSingleQuote(arg.toString());
        }

        // 布尔值在 Oracle 系方言下转为 1/0，数字按是否大于0转为 true/false
        if ((DbType.OCEAN_BASE_ORACLE.name().equals(targetDialect) || DbType.ORACLE_19C.name().equals(targetDialect)
                || DbType.ORACLE.name().equals(targetDialect)) && arg instanceof Boolean) {
            // For the three Oracle-family dialect names, true is written as "1" and false as "0".
            return ((Boolean) arg) ? "1" : "0";
        }
        if (arg instanceof Number) {
            // Numbers are truncated with intValue before the sign test: 2 gives "true", while 0.5,
            // 0 and -1 all give "false".
            return ((Number) arg).intValue() > 0 ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
        }
        // A Boolean for a non-Oracle dialect, or any other object, is written with toString
        // unquoted, for example "true".
        return arg.toString();
    }

    private static String hexToRaw(String targetDialect, String encodeHex) {
        // mysql 系列(mysql, ob-mysql)使用 UNHEX，lightdb 的 mysql、oracle 使用 TEXTSEND，其余按照 oracle 的方式使用 HEXTORAW。
        if (MYSQL_SERIAL.contains(targetDialect)) {
            // Example: MYSQL with hex "0a1b" gives UNHEX('0a1b'), LIGHTDB_ORACLE gives
            // TEXTSEND('0a1b'), and any other name, including an unknown one, gives
            // HEXTORAW('0a1b').
            return String.format(FUNCTION_CALL, UNHEX, encodeHex);
        } else if (DbType.LIGHTDB_MYSQL.name().equals(targetDialect) || DbType.LIGHTDB_ORACLE.name().equals(targetDialect)) {
            return String.format(FUNCTION_CALL, TEXTSEND, encodeHex);
        }

        return String.format(FUNCTION_CALL, HEXTORAW, encodeHex);
    }

    /**
     * 将字符串使用单引号括起来
     */
    private static String wrapSingleQuote(String input) {
        // Expects a non-null input; escapeSingleQuote calls indexOf on it.
        return "'" + escapeSingleQuote(input) + "'";
    }

    /**
     * 将单引号转化为可以直接拼接进入sql中的字符串
     */
    private static String escapeSingleQuote(String input) {
        // 查找是否有单引号
        if (input.indexOf("'") >= 0) {
            // Every single quote is replaced with SystemConst.GLOBAL_MARK_DOUBLE_SINGLE_QUOTE; the
            // indexOf check skips creating a new string when there is nothing to replace.
            return input.replace("'", SystemConst.GLOBAL_MARK_DOUBLE_SINGLE_QUOTE);
        }
        return input;
    }

    /**
     * Maps the column's type name, not its numeric JDBC type, through getTypeByColumnTypeName, so
     * unknown names give Types.OTHER.
     */
    public static int getColumnType(ResultSetMetaData metaData, int index) {
        String columnTypeName;
        try {
            columnTypeName = metaData.getColumnTypeName(index);
            return getTypeByColumnTypeName(columnTypeName);
        } catch (SQLException e) {
            // The checked SQLException is wrapped unchecked with its cause kept, so callers
            // without a throws clause can use this method; getResultSetValueBySqlTypeName still
            // catches it as an Exception.
            throw new RuntimeException(e);
        }

    }


}
