/*
 * Picks the source fetcher class for a database type string and builds it around the given source
 * JDBC metadata. The string is resolved through DbType.of and switched on. Oracle, lightdb-oracle,
 * MySQL and miterel-mysql each map to their own fetcher.
 */
package com.wellebex.lightdb.motion.factory;

import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.source.goldenmysql.GoldenMysqlSourceFetcher;
import com.wellebex.lightdb.core.source.lightdb.LightdbSourceFetcher;
import com.wellebex.lightdb.core.source.mysql.MysqlSourceFetcher;
import com.wellebex.lightdb.core.source.oracle.OracleSourceFetcher;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SourceFetcherFacorty {

	static final Logger log = LoggerFactory.getLogger(SourceFetcherFacorty.class);

	public static SourceFetcher getSourceFetcher(String dataBaseType,SourceJdbcMeta sourceJdbcMeta) {
		
		SourceFetcher sourceFetcher = null;
		
		DbType dbType = DbType.of(dataBaseType);
        switch(dbType) {
			case ORACLE:
				//oracle
				sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
				break;
			case LIGHTDB_ORACLE:
				//lightdb
				sourceFetcher = new LightdbSourceFetcher(sourceJdbcMeta);
				break;
			case MYSQL:
				//mysql
				sourceFetcher = new MysqlSourceFetcher(sourceJdbcMeta);
				break;
			case MITEREL_MYSQL:
				//miterel-mysql
				sourceFetcher = new GoldenMysqlSourceFetcher(sourceJdbcMeta);
				break;
			// Any DbType with no case above is logged at error level and leaves sourceFetcher
			// null. Callers get null back and must check it before use.
			default:
				if (log.isErrorEnabled()) {
					log.error("不支持的数据库类型{}", dataBaseType);
				}
				break;
		}
		return sourceFetcher;
	}
}
