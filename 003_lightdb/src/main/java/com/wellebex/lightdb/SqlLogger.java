/*
 * Logs a labelled SQL statement at INFO level, but only when the global configuration's showSql
 * flag is on; otherwise it returns at once.
 */
package com.wellebex.lightdb;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 集中式SQL日志打印器
 */
public class SqlLogger {
	
	static final Logger log = LoggerFactory.getLogger(SqlLogger.class);

	public static void printSql(String mark,String sql){
		boolean showSql = MotionEtlGlobalCtx.getInstance().getGlobalConfig().showSql;
		if(!showSql){
			return;
		}
		if(log.isInfoEnabled()){
			log.info("{} {}", mark,sql);
		}
	}
}
