/*
 * Maps each supported database kind to a fixed integer code and resolves a kind from either its
 * constant name or that code. Both lookups scan every constant in declaration order and throw
 * IllegalArgumentException when nothing matches, so callers never get null back.
 */
package com.wellebex.lightdb.ukagent.bean;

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
    INFLUXDB1(28),
    INFLUXDB3(29),
    CLICKHOUSE(30),
    TDENGINE(31),
    DOLPHINDB(32),
    DORIS(33),
    TSDB(34),
    GAUSSDB503_ORACLE(35);

    private final int code;

    DbType(int code) {
        this.code = code;
    }

    public int getDbTypeCode() {
        return code;
    }

    /**
     * The name match ignores case, so "mysql" and "MySQL" both give MYSQL; a null argument matches
     * no constant and throws.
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
     * Codes run from 1 to 35 with no gaps and one per constant, so 12 gives POSTGRESQL while 0 or
     * 36 throws.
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
