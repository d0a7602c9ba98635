/*
 * Enumerates column data type names drawn from several database dialects and resolves a type name
 * string to its constant.
 */
package com.wellebex.lightdb.motion.enums;

public enum DataTypeEnum {

    DEC("dec"),
    DECIMAL("decimal"),
    NULL("null"),
    INTERVAL("interval"),
    TIME("time"),
    TIMESTAMP("timestamp"),
    TIMESTAMPTZ("timestamptz"),
    UROWID("urowid"),
    NVARCHAR2("nvarchar2"),
    LONG("long"),
    NCLOB("nclob"),
    NCHAR("nchar"),
    CLOB("clob"),
    FLOAT("float"),
    DOUBLE("double"),
    /**
     * Names may contain spaces or parentheses, as here and in "long raw" and "timestamp(6)"; of()
     * matches them literally.
     */
    DOUBLE_PRECISION("double precision"),
    BINARY_DOUBLE("binary_double"),
    REAL("real"),
    BINARY_FLOAT("binary_float"),
    NUMBER("number"),
    ZONE("zone"),
    VARCHAR("varchar"),
    CHAR("char"),
    TEXT("text"),
    FLOAT4("float4"),
    FLOAT8("float8"),
    NUMERIC("numeric"),
    SECOND("second"),
    INT8("int8"),
    INT4("int4"),
    INT1("int1"),
    BIT("bit"),
    JSON("json"),
    DATE("date"),
    DATETIME("datetime"),
    LONGTEXT("longtext"),
    MEDIUMTEXT("mediumtext"),
    BLOB("blob"),
    TINYBLOB("tinyblob"),
    MEDIUMBLOB("mediumblob"),
    LONGBLOB("longblob"),
    VARBINARY("varbinary"),
    INT("int"),
    INTEGER("integer"),
    ORACLE_TIMESTAMP_6("timestamp(6)"),
    VARCHAR2("varchar2"),
    BIGINT("bigint"),
    SMALLINT("smallint"),
    MEDIUMINT("mediumint"),
    TINYINT("tinyint"),
    CHARACTER("character"),
    BPCHAR("bpchar"),
    BYTEA("bytea"),
    LONGRAW("long raw"),
    ROWID("rowid"),
    TID("tid"),
    OTHER("other"),
    XMLTYPE("xmltype"),
    RAW("raw"),
    LRAW("lraw");

    private final String name;

    DataTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans values() in declaration order and matches names ignoring case, so "VARCHAR2" resolves
     * to VARCHAR2 and "Timestamp(6)" to ORACLE_TIMESTAMP_6. Apart from case the name must match
     * exactly: "varchar(20)" or " int" with a leading space is rejected. Unknown or null input
     * throws IllegalArgumentException instead of returning null.
     */
    public static DataTypeEnum of(String arg) {
        for (DataTypeEnum v : DataTypeEnum.values()) {
            if (v.getName().equalsIgnoreCase(arg)) {
                return v;
            }
        }
        throw new IllegalArgumentException("invalid DataTypeEnum value " + arg);
    }
}
