/*
 * Lists the database types the upgrade tool knows, each with a fixed numeric code from 1 to 25.
 * The two of methods look a type up either by name, ignoring case, or by code. Both scan values()
 * in order and throw IllegalArgumentException when nothing matches, which includes a null name.
 */
package com.wellebex.lightdb.unisql.upgrade;

public enum DbType {
	/**
	 * 数据库类型
	 */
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
	OPENGAUSS_MYSQL(25);

	private final int code;

	DbType(int code) {
		this.code = code;
	}

	public int getDbTypeCode() {
		return this.code;
	}

	public static DbType of(String arg) {
		for (DbType v : DbType.values()) {
			if (v.name().equalsIgnoreCase(arg)) {
				return v;
			}
		}
		throw new IllegalArgumentException("invalid DbType value " + arg);
	}

	public static DbType of(int arg) {
		for (DbType v : DbType.values()) {
			if (v.getDbTypeCode() == arg) {
				return v;
			}
		}
		throw new IllegalArgumentException("invalid DbType value " + arg);
	}
}
