/*
 * Routes MyBatis work for the current thread to per-datasource SqlSessions that are cached in
 * thread-local maps. getMapper and the commit, rollback and closeSession overloads look up a
 * cached session by a key built in getFinalTargetDataSource from the datasource name and an
 * optional BATCH executor type. The autonomous-session methods open fresh sessions from the shared
 * SqlSessionFactory and register them under the current target, so that closeSession can close
 * them later. Several methods temporarily switch DBContextHolder's target and restore it in
 * finally, so a caller's target survives even when lookup or opening fails.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.utils.RedisUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * service基类，提供获取mybatis mapper以及管理线程内SqlSession的功能。
 */

public abstract class BusinessService extends BusinessMinService implements GlobalCons {
	/**
	 * Volatile covers only the map reference; the HashMap itself has no synchronization.
	 */
	public static volatile Map<String, Integer> taCode2DbNoMap = new HashMap<String, Integer>();

	/**
	 * Starts as null in every thread until a value is set.
	 */
	public static ThreadLocal<String> dictArr = new ThreadLocal<String>() {
		protected String initialValue() {
			return null;
		}
	};
	@Lazy
	@Autowired
	protected RedisUtil redisUtil;
	/**
	 * Fetched from the Spring context on the first prefixed lookup and reused after that.
	 */
	private static DynamicDataSourceConfig config = null;

	/**
	 * Throws TaException SP-1037 when no session is cached for the resolved key, instead of
	 * returning a mapper.
	 */
	public <T> T getMapper(Class<T> clazz, String datasource, Object... execType) {
		// 临时切换到指定数据源，结束后恢复原数据源
		String dataSourceName = DBContextHolder.getTargetDataSource();
		DBContextHolder.setTargetDataSource(datasource,getExecutorType(execType));
		try {
			// The key is built with originData true, so no taCode prefix is added; for example
			// target "default" with BATCH gives "defaultBATCH".
			SqlSession sqlSession = sqlSessions.get()
					.get(getFinalTargetDataSource(DBContextHolder.getTargetDataSource(), true, execType));
			if (sqlSession == null) {
				logger.error("为数据源" + datasource + "获取Mapper失败，找不到数据源"
						+ getFinalTargetDataSource(DBContextHolder.getTargetDataSource(), true, execType) + "的SqlSession本地缓存");
				throw new TaException("SP-1037",
						"找不到数据源" + getFinalTargetDataSource(DBContextHolder.getTargetDataSource(), true, execType)
								+ "的SqlSession本地缓存");
			}
			return sqlSession.getMapper(clazz);
		} finally {
			DBContextHolder.setTargetDataSource(dataSourceName);
		}
	}

	/**
	 * Opened with autocommit off and registered under the current target so that
	 * closeSession(boolean) closes it with the thread's other sessions.
	 */
	public SqlSession getAutonomousSqlSession() {
		SqlSession session = SpringContextHolder.getBean(SqlSessionTemplate.class).getSqlSessionFactory().openSession(false);
		// 预先获取连接
		session.getConnection();
		autoSqlSessions.get().putIfAbsent(DBContextHolder.getTargetDataSource(), new ArrayList<SqlSession>());
		autoSqlSessions.get().get(DBContextHolder.getTargetDataSource()).add(session);
		return session;
	}

	/**
	 * Returns null if the connection cannot be configured, so callers must check the result.
	 */
	public SqlSession getBatchAutonomousSqlSession() {
		SqlSession session = SpringContextHolder.getBean(SqlSessionTemplate.class).getSqlSessionFactory()
				.openSession(ExecutorType.BATCH, false);
		try {
			session.getConnection().setAutoCommit(false);
			autoSqlSessions.get().putIfAbsent(DBContextHolder.getTargetDataSource(), new ArrayList<SqlSession>());
			autoSqlSessions.get().get(DBContextHolder.getTargetDataSource()).add(session);
		} catch (SQLException e) {
			logger.error("获取SqlSession失败", e);
			return null;
		}
		return session;
	}

	/**
	 * On SQLException the stack trace is printed and the session is still returned, but it may not
	 * have been registered for closing.
	 */
	public SqlSession getAutonomousSqlSession(boolean commit) {
		SqlSession session =SpringContextHolder.getBean(SqlSessionTemplate.class).getSqlSessionFactory().openSession();
		try {
			session.getConnection().setAutoCommit(commit);
			autoSqlSessions.get().putIfAbsent(DBContextHolder.getTargetDataSource(), new ArrayList<SqlSession>());
			autoSqlSessions.get().get(DBContextHolder.getTargetDataSource()).add(session);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return session;
	}

	/**
	 * The connection is requested while the switched target is in effect, and the session is
	 * registered under that target before the original one is restored.
	 */
	public SqlSession getAutonomousSqlSession(String datasource) {
		// 临时切换到指定数据源，结束后恢复原数据源
		String dataSourceName = DBContextHolder.getTargetDataSource();
		DBContextHolder.setTargetDataSource(datasource);
		try {
			SqlSession session = SpringContextHolder.getBean(SqlSessionTemplate.class).getSqlSessionFactory().openSession(ExecutorType.SIMPLE, false);
			session.getConnection().setAutoCommit(false);
			autoSqlSessions.get().putIfAbsent(DBContextHolder.getTargetDataSource(), new ArrayList<SqlSession>());
			autoSqlSessions.get().get(DBContextHolder.getTargetDataSource()).add(session);
			return session;
		} catch (SQLException e) {
			logger.error("获取SqlSession失败", e);
			return null;
		} finally {
			DBContextHolder.setTargetDataSource(dataSourceName);
		}
	}

	/**
	 * Same as the single-datasource overload but with a BATCH executor, so statements are queued
	 * until flushed or committed.
	 */
	public SqlSession getBatchAutonomousSqlSession(String datasource) {
		// 临时切换到指定数据源，结束后恢复原数据源
		String dataSourceName = DBContextHolder.getTargetDataSource();
		DBContextHolder.setTargetDataSource(datasource);
		try {
			SqlSession session = SpringContextHolder.getBean(SqlSessionTemplate.class).getSqlSessionFactory().openSession(ExecutorType.BATCH, false);
			session.getConnection().setAutoCommit(false);
			autoSqlSessions.get().putIfAbsent(DBContextHolder.getTargetDataSource(), new ArrayList<SqlSession>());
			autoSqlSessions.get().get(DBContextHolder.getTargetDataSource()).add(session);
			return session;
		} catch (SQLException e) {
			logger.error("获取SqlSession失败", e);
			return null;
		} finally {
			DBContextHolder.setTargetDataSource(dataSourceName);
		}
	}

	/**
	 * Unlike the other datasource overloads, this uses the factory's default openSession and then
	 * sets autocommit from the flag.
	 */
	public SqlSession getAutonomousSqlSession(String datasource, boolean commit) {
		// 临时切换到指定数据源，结束后恢复原数据源
		String dataSourceName = DBContextHolder.getTargetDataSource();
		DBContextHolder.setTargetDataSource(datasource);
		try {
			SqlSession session =SpringContextHolder.getBean(SqlSessionTemplate.class).getSqlSessionFactory().openSession();
			try {
				session.getConnection().setAutoCommit(commit);
				autoSqlSessions.get().putIfAbsent(DBContextHolder.getTargetDataSource(), new ArrayList<SqlSession>());
				autoSqlSessions.get().get(DBContextHolder.getTargetDataSource()).add(session);
			} catch (SQLException e) {
				logger.error("获取SqlSession失败", e);
				return null;
			}
			return session;
		} finally {
			DBContextHolder.setTargetDataSource(dataSourceName);
		}
	}

	/**
	 * Has no null check, so a session for the resolved key must already be cached or sessionless
	 * lookup fails on getMapper.
	 */
	public <T> T getMapper(Class<T> clazz, Object... execType) {
		SqlSession sqlSession = sqlSessions.get()
				.get(getFinalTargetDataSource(DBContextHolder.getTargetDataSource(), true, execType));
		return sqlSession.getMapper(clazz);
	}

	/**
	 * Uses the raw current target as the key, without a prefix or executor suffix.
	 */
	public void commit() {
		sqlSessions.get().get(DBContextHolder.getTargetDataSource()).commit(true);
	}

	/**
	 * The datasource name gets the taCode prefix unless it is "default"; with taCode "A", "ds1"
	 * and BATCH, the key becomes "A ds1BATCH" without the space.
	 */
	public void commit(String datasource, Object... execType) {
		sqlSessions.get().get(getFinalTargetDataSource(datasource, false, execType)).commit(true);
	}

	/**
	 * Commits every cached session of this thread; the flag only selects this overload.
	 */
	public void commit(boolean context) {
		for (SqlSession sqlSession : sqlSessions.get().values()) {
			sqlSession.commit(true);
		}
	}

	public void rollback() {
		sqlSessions.get().get(DBContextHolder.getTargetDataSource()).rollback(true);
	}

	/**
	 * Uses the same prefixed key as commit(String, Object...).
	 */
	public void rollback(String datasource, Object... execType) {
		sqlSessions.get().get(getFinalTargetDataSource(datasource, false, execType)).rollback(true);
	}

	public void rollback(boolean context) {
		for (SqlSession sqlSession : sqlSessions.get().values()) {
			sqlSession.rollback(true);
		}

	}

	/**
	 * Static so it can run without a service instance, but it still sees only the calling thread's
	 * maps.
	 */
	static public void closeSession(boolean autoIfNeeded) {
		for (SqlSession sqlSession : BusinessService.sqlSessions.get().values()) {
			sqlSession.clearCache();
			sqlSession.close();
		}
		// Clearing the map keeps closed sessions from being handed out again by getMapper on this
		// thread.
		BusinessService.sqlSessions.get().clear();

		// Autonomous sessions are closed as well, and then their lists are dropped.
		if (autoSqlSessions.get() != null) {
			for (List<SqlSession> sqlSessions : autoSqlSessions.get().values()) {
				for (SqlSession sqlSession : sqlSessions) {
					sqlSession.clearCache();
					sqlSession.close();
				}
			}
			autoSqlSessions.get().clear();
		}
	}

	static public void closeSession(SqlSession sqlSession) {
		sqlSession.clearCache();
		sqlSession.close();
	}

	/**
	 * Closes the cached session for the prefixed key and removes it, then closes any autonomous
	 * sessions listed under that same key.
	 */
	public void closeSession(String datasource, Object... execType) {
		String targetDataSource = getFinalTargetDataSource(datasource, false, execType);
		sqlSessions.get().get(targetDataSource).clearCache();
		sqlSessions.get().get(targetDataSource).close();
		sqlSessions.get().remove(targetDataSource);
		if (autoSqlSessions.get().get(targetDataSource) != null) {
			for (SqlSession sqlSession : autoSqlSessions.get().get(targetDataSource)) {
				sqlSession.clearCache();
				sqlSession.close();
			}
		}
	}

	/**
	 * Operates on the current target as is, so it must match the key that the session was cached
	 * under.
	 */
	public void closeSession() {
		sqlSessions.get().get(DBContextHolder.getTargetDataSource()).clearCache();
		sqlSessions.get().get(DBContextHolder.getTargetDataSource()).close();
		sqlSessions.get().remove(DBContextHolder.getTargetDataSource());
		if (autoSqlSessions.get().get(DBContextHolder.getTargetDataSource()) != null) {
			for (SqlSession sqlSession : autoSqlSessions.get().get(DBContextHolder.getTargetDataSource())) {
				sqlSession.clearCache();
				sqlSession.close();
			}
		}
	}

	/**
	 * When originData is false, a non-"default" name is prefixed with config.getTaCode(). A single
	 * BATCH argument appends its name, any other single argument throws SP-1056, and zero or
	 * several arguments leave the key unchanged.
	 */
	private String getFinalTargetDataSource(String targetDataSource, boolean originData, Object... execType) {
		if (!originData) {
			if (config == null) {
				config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
			}
			if (!targetDataSource.equals("default")) {
				targetDataSource = config.getTaCode() + targetDataSource;
			}
		}

		if (execType != null && execType.length == 1) {
			if (execType[0] == ExecutorType.BATCH) {
				return targetDataSource + execType[0];
			}
			throw new TaException("SP-1056", "目前仅支持传递ExecutorType参数且值必须为BATCH");
		}

		return targetDataSource;
	}

	/**
	 * Returns null when there are no arguments or more than one, and BATCH for a single BATCH
	 * argument; any other single value throws.
	 */
	public ExecutorType getExecutorType(Object... execType) {
		if (execType != null && execType.length == 1) {
			if (execType[0] == ExecutorType.BATCH) {
				return (ExecutorType) execType[0];
			}
			throw new TaException("SP-1056", "目前仅支持传递ExecutorType参数且值必须为BATCH");
		}
		return null;
	}

	/**
	 * An InheritableThreadLocal, so threads created by this thread start with its value.
	 */
	public static ThreadLocal<String> oracleClientInfo = new InheritableThreadLocal<String>() {
		public String initialValue() {
			return null;
		}
	};

	/**
	 * Also inheritable, so a child thread starts out sharing the parent's SqlSession object.
	 */
	public static ThreadLocal<SqlSession> sqlSession = new InheritableThreadLocal<SqlSession>() {
		public SqlSession initialValue() {
			return null;
		}
	};

	/**
	 * Not inheritable, so each thread gets its own empty map and never sees another thread's
	 * cached sessions.
	 */
	public static final ThreadLocal<Map<String, SqlSession>> sqlSessions = new ThreadLocal<Map<String, SqlSession>>() {
		protected Map<String, SqlSession> initialValue() {
			return new HashMap<String, SqlSession>();
		}
	};

	/**
	 * Holds autonomous sessions in lists keyed by the target that was active when each session was
	 * opened.
	 */
	public static final ThreadLocal<Map<String, List<SqlSession>>> autoSqlSessions = new ThreadLocal<Map<String, List<SqlSession>>>() {
		protected Map<String, List<SqlSession>> initialValue() {
			return new HashMap<String, List<SqlSession>>();
		}
	};

}
