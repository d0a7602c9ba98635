/*
 * Enumerates the supported database kinds, each with a fixed integer code. It converts either a
 * constant name or a stored code back to its constant by a linear search over values().
 */
package com.wellebex.lightdb.unisql.proxy.jdbc;

/**
 * Codes are distinct (the same as 026's bean.DbType), and of(int) resolves constants by them, so changing a code changes
 * what a stored code resolves to.
 */
public enum DbType {

    LIGHTDB_MYSQL(1),

    LIGHTDB_ORACLE(2),

    LIGHTDB_POSTGRESQL(3),

    DM(4),

    MYSQL(5),

    TDSQL_MYSQL(6),

    MYSQL_80(7),

    OCEAN_BASE_MYSQL(8),

    OCEAN_BASE_ORACLE(9),

    OPENGAUSS(10),

    ORACLE(11),

    POSTGRESQL(12),

    MITEREL_MYSQL(13),

    MITEREL_ORACLE(14),

    GAUSSDB_MYSQL(15),

    GAUSSDB_ORACLE(16),

    SQLSVR(17),

    TDSQL_PG_ORACLE(18),

    GAUSSDB500_ORACLE(19),

    SQLITE(20),

    LTMEMDB(21),

    ORACLE_19C(22),

    GAUSSDB_MYSQL_B(23),

    TDSQL_PG(24),

    OPENGAUSS_MYSQL(25),

    GAUSSDB_PG(26),

    KINGBASE_ORACLE(27),

    TSDB(34),

    ;

    /**
     * The numeric identifier returned by getDbTypeCode and matched by of(int).
     */
    private final int code;

    DbType(int code) {
        this.code = code;
    }

    public int getDbTypeCode() {
        return code;
    }

    /**
     * Matches the constant name case-insensitively, so "lightdb_mysql" gives LIGHTDB_MYSQL. A null
     * or unknown name matches no constant and throws IllegalArgumentException.
     */
    public static DbType of(String arg) {
        for (DbType v : values()) {
            if (v.name().equalsIgnoreCase(arg)) {
                return v;
            }
        }
        throw new IllegalArgumentException("invalid DbType value " + arg);
    }

    /**
     * Any code outside 1 to 27 and 34 belongs to no constant and throws, so of(30) fails.
     */
    public static DbType of(int arg) {
        for (DbType v : values()) {
            if (v.getDbTypeCode() == arg) {
                return v;
            }
        }
        throw new IllegalArgumentException("invalid DbType value " + arg);
    }

}
