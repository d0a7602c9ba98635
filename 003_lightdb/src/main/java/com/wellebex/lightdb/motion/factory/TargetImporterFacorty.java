/*
 * Chooses the target importer for a database type string. Each importer receives both the target
 * and the source JDBC metadata, so it can read from the source and write to the target. The
 * lightdb-a name is matched by text before DbType resolution. Every other type goes through a
 * DbType switch that mirrors TargetJdbcMetaFactory.
 */
package com.wellebex.lightdb.motion.factory;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.core.target.goldenmysql.GoldenMysqlTargetImporter;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetImporter;
import com.wellebex.lightdb.core.target.lightdbpostgresql.LightdbPostgresqlTargetImporter;
import com.wellebex.lightdb.core.target.mysql.MysqlTargetImporter;
import com.wellebex.lightdb.core.target.oceanbase.OceanBaseTargetImporter;
import com.wellebex.lightdb.core.target.oracle.OracleTargetImporter;
import com.wellebex.lightdb.motion.enums.DataBaseTypeEnum;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetImporterFacorty {

	static final Logger log = LoggerFactory.getLogger(TargetImporterFacorty.class);

	public static TargetImporter getTargetImporter(String dataBaseType,TargetJdbcMeta targetJdbcMeta,SourceJdbcMeta sourceJdbcMeta) {

		TargetImporter targetImporter = null;
		
		
		// This case-insensitive name check runs before DbType.of, so lightdb-a gets an importer
		// without needing a DbType constant. It returns early with the same importer class as
		// LIGHTDB_ORACLE. A null dataBaseType throws NullPointerException here, before any switch.
		if(dataBaseType.equalsIgnoreCase(DataBaseTypeEnum.LIGHTDB_A.getName())) {
			//lightdb-a
			return new LightdbTargetImporter(targetJdbcMeta,sourceJdbcMeta);
		}
		
		DbType dbType = DbType.of(dataBaseType);
        switch(dbType) {
			case ORACLE:
				targetImporter = new OracleTargetImporter(targetJdbcMeta,sourceJdbcMeta);
				break;
			case LIGHTDB_ORACLE:
				//lightdb-oracle
				targetImporter = new LightdbTargetImporter(targetJdbcMeta,sourceJdbcMeta);
				break;
			case LIGHTDB_POSTGRESQL:
				//lightdb-postgresql
				targetImporter = new LightdbPostgresqlTargetImporter(targetJdbcMeta,sourceJdbcMeta);
				break;
			// Both OceanBase modes share one importer class. Any difference between the MySQL and
			// Oracle modes has to be handled inside that importer or its metadata.
			case OCEAN_BASE_MYSQL:
			case OCEAN_BASE_ORACLE:
				//oceanbase-mysql|ocean-base-oracle
				targetImporter = new OceanBaseTargetImporter(targetJdbcMeta,sourceJdbcMeta);
				break;
			case MYSQL:
				//mysql
				targetImporter = new MysqlTargetImporter(targetJdbcMeta,sourceJdbcMeta);
				break;
			case MITEREL_MYSQL:
				//miterel-mysql
				targetImporter = new GoldenMysqlTargetImporter(targetJdbcMeta,sourceJdbcMeta);
				break;
			// An unlisted type is logged and the method returns null.
			default:
				if (log.isErrorEnabled()) {
					log.error("不支持的数据库类型{}", dataBaseType);
				}
				break;
		}
		return targetImporter;
	}
}
