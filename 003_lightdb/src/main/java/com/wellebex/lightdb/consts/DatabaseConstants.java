/*
 * Database type names as strings, most taken from DbType constants with name(), so each value is
 * the enum identifier itself: MYSQL80 holds "MYSQL_80" and LIGHTDB holds "LIGHTDB_ORACLE".
 * LIGHTDB_A instead uses DataBaseTypeEnum.getName().
 */
package com.wellebex.lightdb.consts;

import com.wellebex.lightdb.motion.enums.DataBaseTypeEnum;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

/**
 * 数据库常量
 *
 * Deprecated 大部分转至DbType定义，剩余废弃,请勿使用,
 */
@Deprecated
public class DatabaseConstants {
    public static final String MYSQL = DbType.MYSQL.name();

    public static final String MYSQL80 = DbType.MYSQL_80.name();

    public static final String ORACLE = DbType.ORACLE.name();

    public static final String GAUSSDB500_ORACLE = DbType.GAUSSDB500_ORACLE.name();

    public static final String GAUSSDB_ORACLE = DbType.GAUSSDB_ORACLE.name();

    /**
     * The field name differs from its value, which is "MITEREL_MYSQL".
     */
    public static final String GOLDEN_MYSQL = DbType.MITEREL_MYSQL.name();

    public static final String LIGHTDB = DbType.LIGHTDB_ORACLE.name();

    /**
     * Unlike the other fields, this value comes from getName() and not from an enum identifier.
     */
    public static final String LIGHTDB_A = DataBaseTypeEnum.LIGHTDB_A.getName();

    public static final String LIGHTDB_MYSQL = DbType.LIGHTDB_MYSQL.name();

    public static final String OCEAN_BASE_ORACLE = DbType.OCEAN_BASE_ORACLE.name();

    public static final String OCEAN_BASE_MYSQL = DbType.OCEAN_BASE_MYSQL.name();

    public static final String DM = DbType.DM.name();

}
