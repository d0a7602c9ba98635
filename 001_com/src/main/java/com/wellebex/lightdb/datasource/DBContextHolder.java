/*
 * Turns a logical data source id into the routing key for the current thread and stores it in
 * contextHolder, where DynamicDataSource reads it back through getTargetDataSource. The key is
 * built from the id and the taCode of a DynamicDataSourceConfig that is fetched from Spring on the
 * first call and then shared through a static field. When ta.enableSqlSessionThrough is true, each
 * key also gets a MyBatis SqlSession cached in the thread's BusinessService.sqlSessions map, which
 * clearTargetDataSource(true) closes and removes again.
 */
package com.wellebex.lightdb.datasource;

import com.wellebex.lightdb.base.AbstractDBContextHolder;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.metadata.cons.GlobalCons;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBContextHolder extends AbstractDBContextHolder implements GlobalCons {
	static Logger logger = LoggerFactory.getLogger(DBContextHolder.class);
	/**
	 * Null until the first setTargetDataSource call and again after setConfigToNull; once loaded
	 * it is reused by every later call on any thread.
	 */
	private static DynamicDataSourceConfig config;

	public static void setTargetDataSource(String id) {
		setTargetDataSource(id, null);
	}

	public static void setConfigToNull() {
		config = null;
	}

	public static void setTargetDataSource(String id, ExecutorType executorType) {
		String afterConcatTa = "";
		if (config == null) {
			//SpringContextHolder有可能还初始化，需要延时获取
			config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
			if (BusinessMinService.isSingleTa()) {
				if (id.indexOf("") > 0 && !id.startsWith("")) {
					afterConcatTa += id.substring(id.indexOf('_'));
				}
			}
		}

		// The ids default, shardingDataSource and batch are used as given; in the other branch
		// every id gets the configured taCode as prefix, and a warning is logged when the thread
		// has no session bean.
		if (
				id.equals("default") || id.indexOf("") > 0 ||
						id.equals("shardingDataSource") || id.equals("batch")) {
			afterConcatTa = id;
		} else {
			if (BusinessMinService.threadLocal.get() == null ||
					BusinessMinService.threadLocal.get().getSessionBean() == null) {

				afterConcatTa = config.getTaCode() + id;
				if (logger.isWarnEnabled()) {
					logger.warn("切换到数据源" + id + "，会话信息为空！");
				}
			} else {
				if (BusinessMinService.processThreadLocal.get() != null
						&& BusinessMinService.processThreadLocal.get().getSessionBean() != null &&
						StringUtils.equalsIgnoreCase(id, "default") && !BusinessMinService.isAop()) {
					afterConcatTa = config.getTaCode() + id;
				} else {
					afterConcatTa = config.getTaCode() + id;
				}
			}
		}
		//防止先后参数设置错误，进行纠错
		if ("null_default".equals(afterConcatTa)) {
			logger.warn("数据源切换:null_default的转global");
			afterConcatTa = "default";
		} else if ("TA_default".equals(afterConcatTa)) {
			logger.warn("数据源切换:TA_default的转global");
			afterConcatTa = "default";
		}
		// null_query is rewritten to TA_query so that the prefix strip below turns it into query.
		if ("null_query".equals(afterConcatTa)) {
			afterConcatTa = "TA_query";
		}

		// Example: taCode TA_ with id default gives TA_default, which the check above maps to
		// default; taCode TA_ with id query gives TA_query, which becomes query here.
		if (afterConcatTa.startsWith("TA_")) {
			afterConcatTa = afterConcatTa.substring(3);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("切换到数据源afterConcatTa=" + afterConcatTa + "，id=" + id + "，config.getTaCode()=" + config.getTaCode());
		}
		contextHolder.set(afterConcatTa);
		if ("true".equals(BaseConfig.getConfig("ta.enableSqlSessionThrough", "false"))) {
			//尝试在这里获取SqlSession
			SqlSession sqlSession = BusinessService.sqlSessions.get().get(afterConcatTa);
			// Example: key query with ExecutorType.BATCH is cached as queryBATCH, the form
			// clearTargetDataSource removes.
			if (executorType != null) {
				sqlSession = BusinessService.sqlSessions.get().get(afterConcatTa + executorType);
			}
			// A new session is opened with autocommit off and cached with putIfAbsent; calling
			// getConnection at once makes a connection failure surface here, logged with the key
			// and taCode before it is rethrown.
			if (sqlSession == null) {
				if (executorType == null) {
					sqlSession = SpringContextHolder.getBean(SqlSessionTemplate.class).getSqlSessionFactory().openSession(false);
					BusinessService.sqlSessions.get().putIfAbsent(afterConcatTa, sqlSession);
				} else {
					sqlSession = SpringContextHolder.getBean(SqlSessionTemplate.class).getSqlSessionFactory().openSession(executorType, false);
					BusinessService.sqlSessions.get().putIfAbsent(afterConcatTa + executorType, sqlSession);
				}
				try {
					sqlSession.getConnection();
				} catch (Exception e) {
					logger.error("切换数据源到[afterConcatTa=" + afterConcatTa + "]发生异常，config.getTaCode()=" + config.getTaCode() + "，id=" + id);
					throw e;
				}
			}
		}
	}

	/**
	 * When alsoReleaseConn is true, closes and removes from the thread's map every session cached
	 * for the current key, including those opened with an executor type.
	 */
	public static void clearTargetDataSource(boolean alsoReleaseConn) {
		if (alsoReleaseConn) {
			if (logger.isDebugEnabled()) {
				logger.debug("释放连接" + DBContextHolder.getTargetDataSource());
			}
			String key = DBContextHolder.getTargetDataSource();
			SqlSession sqlSession = BusinessService.sqlSessions.get().remove(key);
			if (sqlSession != null) {
				sqlSession.clearCache();
				sqlSession.close();
			}
			// Example: key query also removes querySIMPLE, queryREUSE and queryBATCH, the keys
			// setTargetDataSource builds for typed sessions.
			for (ExecutorType type : ExecutorType.values()) {
				SqlSession typed = BusinessService.sqlSessions.get().remove(key + type);
				if (typed != null) {
					typed.clearCache();
					typed.close();
				}
			}
		}
		// Runs in both cases and only after the session lookup, since that lookup needs the key
		// still set.
		clearTargetDataSource();
	}


	/**
	 * Needs config loaded by an earlier setTargetDataSource call; names come back in the order of
	 * config.getDatasources().
	 */
	public static List<String> getAllDataSourceName() {
		List<String> result = new ArrayList<>();
		List<DynamicDataSourceConfig.DataSource> list = config.getDatasources();
		for (DynamicDataSourceConfig.DataSource ds : list) {
			result.add(ds.getName());
		}
		return result;
	}
}
