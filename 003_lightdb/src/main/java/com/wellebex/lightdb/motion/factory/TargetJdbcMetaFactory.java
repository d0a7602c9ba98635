/*
 * Builds the target-side JDBC metadata for a database type string from a DbConfig. Its cases match
 * TargetImporterFacorty one for one, so the metadata built here suits the importer chosen there
 * for the same DbType. There is one exception: the lightdb-a name is matched by the importer
 * factory only, so it reaches this switch only if DbType.of accepts it.
 */
package com.wellebex.lightdb.motion.factory;

import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.core.target.goldenmysql.GoldenMysqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;
import com.wellebex.lightdb.core.target.lightdbpostgresql.LightdbPostgresqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.mysql.MysqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.oceanbase.OceanBaseTargetJdbcMeta;
import com.wellebex.lightdb.core.target.oracle.OracleTargetJdbcMeta;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetJdbcMetaFactory {

	static final Logger log = LoggerFactory.getLogger(TargetJdbcMetaFactory.class);

	public static TargetJdbcMeta getTargetJdbcMeta(String dataBaseType,DbConfig dbConfig) {

		TargetJdbcMeta targetJdbcMeta = null;
		
		DbType dbType = DbType.of(dataBaseType);
        switch(dbType) {
			case ORACLE:
				//oracle
				targetJdbcMeta = new OracleTargetJdbcMeta(dbConfig);
				break;
			case LIGHTDB_ORACLE:
				//lightdb-oracle
				targetJdbcMeta = new LightdbTargetJdbcMeta(dbConfig);
				break;
			case LIGHTDB_POSTGRESQL:
				//lightdb-postgresql
				targetJdbcMeta = new LightdbPostgresqlTargetJdbcMeta(dbConfig);
				break;
			// Both OceanBase modes fall through to a single metadata class, as they do in
			// TargetImporterFacorty.
			case OCEAN_BASE_MYSQL:
			case OCEAN_BASE_ORACLE:
				//oceanbase-mysql|ocean-base-oracle
				targetJdbcMeta = new OceanBaseTargetJdbcMeta(dbConfig);
				break;
			case MYSQL:
				//mysql
				targetJdbcMeta = new MysqlTargetJdbcMeta(dbConfig);
				break;
			case MITEREL_MYSQL:
				//miterel-mysql
				targetJdbcMeta = new GoldenMysqlTargetJdbcMeta(dbConfig);
				break;
			// Unsupported types are logged and produce a null result rather than an exception.
			default:
				if (log.isErrorEnabled()) {
					log.error("不支持的数据库类型{}", dataBaseType);
				}
				break;
		}
		return targetJdbcMeta;
	}
}
