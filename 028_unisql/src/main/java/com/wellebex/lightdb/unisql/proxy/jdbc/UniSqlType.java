/*
 * Describes SQL column types from several dialects as SQLType constants, each pairing a display
 * name with a JDBC type code and the Java class its values map to, or null. getByName turns a
 * free-form column type string into a constant by uppercasing it, dropping any parameter list and
 * testing substrings in a fixed order. The first match wins, so a longer name has to be tested
 * before any shorter name it contains. getByJdbcType maps a JDBC code to one representative
 * constant. Because several constants share a code, the two lookups are not inverses of each
 * other.
 */
package com.wellebex.lightdb.unisql.proxy.jdbc;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.SQLType;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public enum UniSqlType implements SQLType {


    /* The labeled enum values are mapped to the most appropriate standard JDBC type code.
     * Enum names which do not have JDBCType values are mapped to closest fitting JDBC type code.
     */
    DECIMAL("DECIMAL", 3, BigDecimal.class),
    DEC("DEC", 3, BigDecimal.class),
    DECIMAL_UNSIGNED("DECIMAL UNSIGNED", 3, BigDecimal.class),
    TINYINT("TINYINT", -6, Integer.class),
    TINYINT_UNSIGNED("TINYINT UNSIGNED", -6, Integer.class),
    BOOLEAN("BOOLEAN", 16, Boolean.class), // LightDB
    BOOL("BOOL", 16, Boolean.class), // LightDB
    SMALLINT("SMALLINT", 5, Integer.class), // LightDB 的 smallint 对应 Java 的int
    SMALLINT_UNSIGNED("SMALLINT UNSIGNED", 5, Integer.class),
    INT("INT", 4, Integer.class),
    /**
     * Long rather than Integer, because an unsigned 32-bit value can reach 4294967295, which is
     * above Integer.MAX_VALUE.
     */
    INT_UNSIGNED("INT UNSIGNED", 4, Long.class),
    FLOAT("FLOAT", 6, Float.class),
    FLOAT_UNSIGNED("FLOAT UNSIGNED", 6, Float.class),
    DOUBLE("DOUBLE", 8, Double.class),
    DOUBLE_UNSIGNED("DOUBLE UNSIGNED", 8, Double.class),
    NULL("NULL", 0, Object.class),
    TIMESTAMP("TIMESTAMP", 93, Timestamp.class),
    BIGINT("BIGINT", -5, Long.class),
    /**
     * BigInteger, because an unsigned 64-bit value can exceed Long.MAX_VALUE.
     */
    BIGINT_UNSIGNED("BIGINT UNSIGNED", -5, BigInteger.class),
    MEDIUMINT("MEDIUMINT", 4, Integer.class),
    MEDIUMINT_UNSIGNED("MEDIUMINT UNSIGNED", 4, Integer.class),
    DATE("DATE", 91, Date.class),
    TIME("TIME", 92, Time.class),
    DATETIME("DATETIME", 93, LocalDateTime.class),
    YEAR("YEAR", 91, Date.class),
    VARCHAR("VARCHAR", 12, String.class), // LightDB
    VARBINARY("VARBINARY", -3, null), // LightDB
    BIT("BIT", -7, Boolean.class), // LightDB
    TEXT("TEXT", -1, String.class), // LightDB
    JSON("JSON", -1, String.class), // LightDB
    CHAR("CHAR", 1, String.class), // LightDB
    CHARACTER("CHARACTER", 1, String.class), // LightDB
    ENUM("ENUM", 1, String.class), // LightDB
    SET("SET", 1, String.class), // LightDB
    TINYBLOB("TINYBLOB", -3, null), // LightDB
    TINYTEXT("TINYTEXT", 12, String.class), // LightDB
    LONGBLOB("LONGBLOB", -4, null), // LightDB
    MEDIUMBLOB("MEDIUMBLOB", -4, null), // LightDB
    MEDIUMTEXT("MEDIUMTEXT", -1, String.class), // LightDB
    LONGTEXT("LONGTEXT", -1, String.class), // LightDB
    BLOB("BLOB", 2004, null), // LightDB
    BINARY("BINARY", -2, null), // LightDB
    GEOMETRY("GEOMETRY", -2, null), // LightDB
    VARCHAR2("VARCHAR2", 12, String.class),
    NVARCHAR("NVARCHAR", -9, String.class),
    NUMBER("NUMBER", 3, BigDecimal.class), // Oracle
    LONG("LONG", -1, String.class), // Oracle VARCHAR 的加强版本，最大长度 2GB，这个类型已经废弃，被 LOB 取代
    BINARY_FLOAT("BINARY_FLOAT", 6, Float.class), // Oracle
    BINARY_DOUBLE("BINARY_DOUBLE", 8, Double.class), // Oracle
    TIMESTAMP_WITH_TIME_ZONE("TIMESTAMP WITH TIME ZONE", 2014, Timestamp.class), // LightDB,Oracle
    TIMESTAMP_WITH_LOCAL_TIME_ZONE("TIMESTAMP WITH LOCAL TIME ZONE", 93, Timestamp.class), // Oracle
    INTERVAL_YEAR_TO_MONTH("INTERVAL YEAR TO MONTH", -103, null), // Oracle 区间数据类型，用来描述两个时间之间相差的年或月的数值
    INTERVAL_DAY_TO_SECOND("INTERVAL DAY TO SECOND", -104, null), // Oracle 区间数据类型，用来描述两个时间之间相差的天、小时、分钟、秒和秒的一小部分的数值
    RAW("RAW", -2, null), // Oracle 基于字节的数据结构，允许存储变长二进制数据，最大长度为 2000 字节，该数据结构与 BLOB 不同的是, RAW 类型的文件存储在数据库内
    LONG_RAW("LONG RAW", -4, null),
    ROWID("ROWID", -8, null),
    UROWID("UROWID", -8, null),
    NCHAR("NCHAR", -15, String.class),
    CLOB("CLOB", 2005, String.class),
    NCLOB("NCLOB", 2011, String.class),
    BFILE("BFILE", -13, null),
    OBJECT("OBJECT", 2002, null),
    REF("REF", 2006, null),
    VARRAY("VARRAY", 12, null),
    XMLTYPE("XMLTYPE", 2009, null),
    UNKNOWN("UNKNOWN", 1111, null);

    /**
     * Display name, which may contain spaces (e.g. "DECIMAL UNSIGNED" for DECIMAL_UNSIGNED).
     * getName returns it and getByName searches for it, so editing it changes what getByName
     * matches.
     */
    private final String name;
    /**
     * Not unique per constant. TIMESTAMP, DATETIME and TIMESTAMP_WITH_LOCAL_TIME_ZONE all carry
     * 93, so the code alone cannot tell them apart.
     */
    protected final int jdbcType;
    /**
     * Null for the binary-style constants; getClassName then reports a byte array.
     */
    protected final Class<?> javaClass;

    /**
     * Returns UNKNOWN when no test matches, including for an empty string, while a null argument
     * fails at toUpperCase with NullPointerException. Every test is a case-insensitive substring
     * search, so reordering the tests changes results.
     */
    public static UniSqlType getByName(final String fullUniSqlTypeName) {
        String typeName = "";
        // Locale.ROOT keeps the uppercasing the same whatever the JVM's default locale is.
        String theName = fullUniSqlTypeName.toUpperCase(Locale.ROOT);
        // Only the part before the first "(" is searched for type words, so "ENUM('int','x')"
        // yields ENUM instead of hitting the INT test. The UNSIGNED checks still read the full
        // string: "decimal(10,2) unsigned" gives typeName "DECIMAL" and, with UNSIGNED found in
        // theName, returns DECIMAL_UNSIGNED.
        if (theName.contains("(")) {
            typeName = theName.substring(0, theName.indexOf("(")).trim();
        } else {
            typeName = theName;
        }
        // This test and the DEC, NUMBER, NUMERIC and FIXED tests after it all resolve to DECIMAL,
        // or to DECIMAL_UNSIGNED when UNSIGNED appears anywhere in the input.
        if (StringUtils.indexOfIgnoreCase(typeName, DECIMAL.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DECIMAL_UNSIGNED;
            return DECIMAL;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, DEC.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DECIMAL_UNSIGNED;
            return DECIMAL;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, NUMBER.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DECIMAL_UNSIGNED;
            return DECIMAL;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, JDBCType.NUMERIC.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DECIMAL_UNSIGNED;
            return DECIMAL;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, "FIXED") != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DECIMAL_UNSIGNED;
            return DECIMAL;
        }
        // TINYBLOB and TINYTEXT are tested before the BLOB and TEXT tests far below, so they keep
        // their own constants.
        if (StringUtils.indexOfIgnoreCase(typeName, TINYBLOB.getName()) != -1)
            return TINYBLOB; // LIGHTDB 对应的是 bytea。因为了实现 mysql 的 blob 数据类型，而开发的数据类型，现有的类型均不能满足
        if (StringUtils.indexOfIgnoreCase(typeName, TINYTEXT.getName()) != -1) return TINYTEXT;
        // BIGINT, SERIAL and INT8 come before the INT tests, which would otherwise catch BIGINT
        // and INT8. Any name containing SERIAL, such as "BIGSERIAL" or "SMALLSERIAL", also gives
        // BIGINT.
        if (StringUtils.indexOfIgnoreCase(typeName, BIGINT.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return BIGINT_UNSIGNED;
            return BIGINT;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, "SERIAL") != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return BIGINT_UNSIGNED;
            return BIGINT;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, "INT8") != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return BIGINT_UNSIGNED;
            return BIGINT;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, "POINT") != -1) return GEOMETRY;
        // DOUBLE, REAL and FLOAT8 all give DOUBLE. FLOAT8 is tested before FLOAT, so "float8"
        // gives DOUBLE while "float4" falls through to FLOAT.
        if (StringUtils.indexOfIgnoreCase(typeName, DOUBLE.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DOUBLE_UNSIGNED;
            return DOUBLE;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, "REAL") != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DOUBLE_UNSIGNED;
            return DOUBLE;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, BINARY_DOUBLE.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DOUBLE_UNSIGNED;
            return DOUBLE;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, "FLOAT8") != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return DOUBLE_UNSIGNED;
            return DOUBLE;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, FLOAT.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return FLOAT_UNSIGNED;
            return FLOAT;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, BINARY_FLOAT.getName()) != -1) {
            if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return FLOAT_UNSIGNED;
            return FLOAT;
        }
        if (StringUtils.indexOfIgnoreCase(typeName, INTERVAL_YEAR_TO_MONTH.getName()) != -1)
            return INTERVAL_YEAR_TO_MONTH;
        if (StringUtils.indexOfIgnoreCase(typeName, INTERVAL_DAY_TO_SECOND.getName()) != -1)
            return INTERVAL_DAY_TO_SECOND;
        // every integer flavour and any remaining UNSIGNED type is reported as INT. Tested after the
        // BIGINT, INT8, POINT, interval and floating names above, which contain INT or UNSIGNED.
        if (StringUtils.indexOfIgnoreCase(typeName, TINYINT.getName()) != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, INT.getName()) != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, JDBCType.INTEGER.getName()) != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, "INT1") != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, SMALLINT.getName()) != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, "INT2") != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, MEDIUMINT.getName()) != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, "INT24") != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, "INT3") != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, "MIDDLEINT") != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(typeName, "INT4") != -1) return INT;
        if (StringUtils.indexOfIgnoreCase(theName, "UNSIGNED") != -1) return INT;
        // NULL is tested only after the integer group, so a name containing both INT and NULL
        // resolves to INT.
        if (StringUtils.indexOfIgnoreCase(typeName, NULL.getName()) != -1) return NULL;
        // The zone variants and TIMESTAMPTZ precede plain TIMESTAMP, and TIMESTAMP and DATETIME
        // precede DATE and TIME, which they contain. For example "datetime(6)" strips to
        // "DATETIME" and returns DATETIME, not DATE.
        if (StringUtils.indexOfIgnoreCase(typeName, TIMESTAMP_WITH_LOCAL_TIME_ZONE.getName()) != -1)
            return TIMESTAMP_WITH_LOCAL_TIME_ZONE;
        if (StringUtils.indexOfIgnoreCase(typeName, TIMESTAMP_WITH_TIME_ZONE.getName()) != -1)
            return TIMESTAMP_WITH_TIME_ZONE;
        if (StringUtils.indexOfIgnoreCase(typeName, "TIMESTAMPTZ") != -1) return TIMESTAMP_WITH_TIME_ZONE;
        if (StringUtils.indexOfIgnoreCase(typeName, TIMESTAMP.getName()) != -1) return TIMESTAMP;
        if (StringUtils.indexOfIgnoreCase(typeName, DATETIME.getName()) != -1) return DATETIME;
        if (StringUtils.indexOfIgnoreCase(typeName, DATE.getName()) != -1) return DATE;
        if (StringUtils.indexOfIgnoreCase(typeName, TIME.getName()) != -1) return TIME;
        if (StringUtils.indexOfIgnoreCase(typeName, YEAR.getName()) != -1) return YEAR;
        // The compound LONG, MEDIUM and LONG RAW names are tested before plain LONG and before the
        // later VARBINARY, VARCHAR, BLOB and TEXT tests. So "LONG RAW" returns BLOB, while a bare
        // "LONG" reaches the MEDIUMTEXT test below.
        if (StringUtils.indexOfIgnoreCase(typeName, LONGBLOB.getName()) != -1) return LONGBLOB;
        if (StringUtils.indexOfIgnoreCase(typeName, LONGTEXT.getName()) != -1) return LONGTEXT;
        if (StringUtils.indexOfIgnoreCase(typeName, MEDIUMBLOB.getName()) != -1) return MEDIUMBLOB;
        if (StringUtils.indexOfIgnoreCase(typeName, "LONG VARBINARY") != -1) return MEDIUMBLOB;
        if (StringUtils.indexOfIgnoreCase(typeName, MEDIUMTEXT.getName()) != -1) return MEDIUMTEXT;
        if (StringUtils.indexOfIgnoreCase(typeName, "LONG VARCHAR") != -1) return MEDIUMTEXT;
        if (StringUtils.indexOfIgnoreCase(typeName, LONG_RAW.getName()) != -1) return BLOB;
        if (StringUtils.indexOfIgnoreCase(typeName, LONG.getName()) != -1) return MEDIUMTEXT;
        // NVARCHAR and NATIONAL VARCHAR already contain VARCHAR and stop at the VARCHAR test.
        // CHARACTER VARYING has to be tested here, before the CHAR tests would claim it.
        if (StringUtils.indexOfIgnoreCase(typeName, VARCHAR2.getName()) != -1) return VARCHAR;
        if (StringUtils.indexOfIgnoreCase(typeName, VARCHAR.getName()) != -1) return VARCHAR;
        if (StringUtils.indexOfIgnoreCase(typeName, NVARCHAR.getName()) != -1) return VARCHAR;
        if (StringUtils.indexOfIgnoreCase(typeName, "NATIONAL VARCHAR") != -1) return VARCHAR;
        if (StringUtils.indexOfIgnoreCase(typeName, "CHARACTER VARYING") != -1) return VARCHAR;
        // VARBINARY precedes BINARY, and "CHAR BYTE" maps to BINARY only because it is tested
        // before the CHAR test.
        if (StringUtils.indexOfIgnoreCase(typeName, VARBINARY.getName()) != -1) return VARBINARY;
        if (StringUtils.indexOfIgnoreCase(typeName, BINARY.getName()) != -1) return BINARY;
        if (StringUtils.indexOfIgnoreCase(typeName, "CHAR BYTE") != -1) return BINARY;
        if (StringUtils.indexOfIgnoreCase(typeName, RAW.getName()) != -1) return BINARY;
        // LINESTRING is checked before the generic STRING test, which would otherwise turn it into
        // CHAR.
        if (StringUtils.indexOfIgnoreCase(typeName, "LINESTRING") != -1) return GEOMETRY;
        if (StringUtils.indexOfIgnoreCase(typeName, "STRING") != -1) return CHAR;
        // NCHAR, NATIONAL CHAR and CHARACTER all contain CHAR, so in practice they stop at this
        // test.
        if (StringUtils.indexOfIgnoreCase(typeName, CHAR.getName()) != -1) return CHAR;
        if (StringUtils.indexOfIgnoreCase(typeName, NCHAR.getName()) != -1) return CHAR;
        if (StringUtils.indexOfIgnoreCase(typeName, "NATIONAL CHAR") != -1) return CHAR;
        if (StringUtils.indexOfIgnoreCase(typeName, CHARACTER.getName()) != -1) return CHAR;
        // BOOL is contained in BOOLEAN, and both names return BOOLEAN.
        if (StringUtils.indexOfIgnoreCase(typeName, BOOLEAN.getName()) != -1) return BOOLEAN;
        if (StringUtils.indexOfIgnoreCase(typeName, BOOL.getName()) != -1) return BOOLEAN;
        if (StringUtils.indexOfIgnoreCase(typeName, BIT.getName()) != -1) return BIT;
        if (StringUtils.indexOfIgnoreCase(typeName, JSON.getName()) != -1) return JSON;
        if (StringUtils.indexOfIgnoreCase(typeName, ENUM.getName()) != -1) return ENUM;
        if (StringUtils.indexOfIgnoreCase(typeName, SET.getName()) != -1) return SET;
        if (StringUtils.indexOfIgnoreCase(typeName, BLOB.getName()) != -1) return BLOB;
        if (StringUtils.indexOfIgnoreCase(typeName, TEXT.getName()) != -1) return TEXT;
        if (StringUtils.indexOfIgnoreCase(typeName, "GEOM") != -1) return GEOMETRY;
        if (StringUtils.indexOfIgnoreCase(typeName, "POINT") != -1) return GEOMETRY;
        if (StringUtils.indexOfIgnoreCase(typeName, "POLYGON") != -1) return GEOMETRY;
        if (StringUtils.indexOfIgnoreCase(typeName, CLOB.getName()) != -1) return CLOB;
        if (StringUtils.indexOfIgnoreCase(typeName, NCLOB.getName()) != -1) return NCLOB;
        if (StringUtils.indexOfIgnoreCase(typeName, ROWID.getName()) != -1) return ROWID;
        // Reached by any name that none of the tests above recognise.
        return UNKNOWN;
    }

    /**
     * Maps standard java.sql.Types codes to one representative constant and returns UNKNOWN for
     * codes not listed, such as 1111 or -103. Several constants share a code, so the round trip is
     * lossy: DATETIME.getJdbcType() is 93, which comes back as TIMESTAMP, and TINYINT_UNSIGNED's
     * -6 comes back as TINYINT.
     */
    public static UniSqlType getByJdbcType(final int jdbcType) {
        switch (jdbcType) {
            // Covers LONGNVARCHAR, LONGVARCHAR, CLOB and NCLOB.
            case -16:
            case -1:
            case 2005:
            case 2011:
                return TEXT;
            case -15:
            case 1:
                return CHAR;
            // Covers NVARCHAR, VARCHAR, DATALINK and SQLXML.
            case -9:
            case 12:
            case 70:
            case 2009:
                return VARCHAR;
            case -7:
                return BIT;
            case -6:
                return TINYINT;
            case -5:
                return BIGINT;
            // Covers LONGVARBINARY, JAVA_OBJECT and BLOB.
            case -4:
            case 2000:
            case 2004:
                return BLOB;
            case -3:
                return VARBINARY;
            case -2:
                return BINARY;
            case 0:
                return NULL;
            // NUMERIC and DECIMAL both map to DECIMAL.
            case 2:
            case 3:
                return DECIMAL;
            case 4:
                return INT;
            case 5:
                return SMALLINT;
            // FLOAT and REAL both map to FLOAT.
            case 6:
            case 7:
                return FLOAT;
            case 8:
                return DOUBLE;
            case 16:
                return BOOLEAN;
            case 91:
                return DATE;
            case 92:
                return TIME;
            case 93:
                return TIMESTAMP;
            case 2014:
                return TIMESTAMP_WITH_TIME_ZONE;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Private constructor
     *
     * @param uniSqlTypeName
     * @param jdbcType
     * @param javaClass
     */
    UniSqlType(final String uniSqlTypeName, final int jdbcType, final Class<?> javaClass) {
        this.name = uniSqlTypeName;
        this.jdbcType = jdbcType;
        this.javaClass = javaClass;
    }

    /**
     * Returns the display name, which can differ from name(). For example, INTERVAL_DAY_TO_SECOND
     * gives "INTERVAL DAY TO SECOND".
     */
    @Override
    public String getName() {
        return name;
    }

    public int getJdbcType() {
        return jdbcType;
    }

    /**
     * Return the Java class name.
     *
     * @return the class name.
     */
    public String getClassName() {
        if (javaClass == null)
            return "[B"; // if this is not specified, we can assume that it is byte[], and this is the JVM's string
        // representation of that class.

        return javaClass.getName();
    }

    /**
     * Returns the same vendor string for every constant.
     */
    @Override
    public String getVendor() {
        return "UNISQL DATABASE";
    }

    /**
     * Returns the same shared JDBC code as getJdbcType, boxed. Like that code, the vendor number
     * does not identify a single constant.
     */
    @Override
    public Integer getVendorTypeNumber() {
        return jdbcType;
    }
}
