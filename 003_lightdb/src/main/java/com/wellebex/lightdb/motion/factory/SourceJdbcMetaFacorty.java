/*
 * Builds the source-side JDBC metadata object for a database type string, passing it the DbConfig.
 * It uses the same DbType switch as the fetcher factory, so for the same type string the two
 * factories pick matching classes. That pairing matters, because the fetcher is built from this
 * metadata.
 */
package com.wellebex.lightdb.motion.factory;

import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.source.goldenmysql.GoldenMysqlSourceJdbcMeta;
import com.wellebex.lightdb.core.source.lightdb.LightdbSourceJdbcMeta;
import com.wellebex.lightdb.core.source.mysql.MysqlSourceJdbcMeta;
import com.wellebex.lightdb.core.source.oracle.OracleSourceJdbcMeta;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SourceJdbcMetaFacorty {

	static final Logger log = LoggerFactory.getLogger(SourceJdbcMetaFacorty.class);

	public static SourceJdbcMeta getSourceJdbcMeta(String dataBaseType,DbConfig dbConfig) {

		SourceJdbcMeta sourceJdbcMeta = null;
		
		DbType dbType = DbType.of(dataBaseType);
        switch(dbType) {
			case ORACLE:
				 //原数据库为oracle
		        sourceJdbcMeta = new OracleSourceJdbcMeta(dbConfig);
				break;
			case LIGHTDB_ORACLE:
				 //原数据库为lightdb-oracle
		        sourceJdbcMeta = new LightdbSourceJdbcMeta(dbConfig);
				break;
			case MYSQL:
				//原数据库为mysql
		        sourceJdbcMeta = new MysqlSourceJdbcMeta(dbConfig);
				break;
			case MITEREL_MYSQL:
				// 原数据库为GoldenDB
				sourceJdbcMeta = new GoldenMysqlSourceJdbcMeta(dbConfig);
				break;
			// An unsupported type is only logged, not thrown. The method returns null, which then
			// flows into SourceFetcherFacorty.getSourceFetcher if the caller does not check it.
			default:
				if (log.isErrorEnabled()) {
					log.error("不支持的数据库类型{}", dataBaseType);
				}
				break;
		}
		return sourceJdbcMeta;
	}
}
