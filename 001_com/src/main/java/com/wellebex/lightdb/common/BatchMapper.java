/*
 * Deprecated contract for running one mapped statement over a list of parameters as insert, update
 * or delete. Overloads take the statement name with the list, plus an optional SqlSession or Class
 * argument. operate selects the action by DbOperType. jdbcBatchCUD takes raw SQL with a max, and
 * one insert takes raw SQL with column types and map rows.
 */
package com.wellebex.lightdb.common;

import com.wellebex.lightdb.common.cnst.DbOperType;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;

/**
 *
 * 批量CRUD，因为oracle会报错
 * SQL Error: ORA-01745: 无效的主机/绑定变量名，所以无法通过xml定义如下批量语句：
 * <delete id="batchDelete">
     <foreach collection="list" index="index" item="item" separator=";">
       delete from test_table where id = #{item}
     </foreach>
   </delete>
 *
 *
 */
@Deprecated
public interface BatchMapper {

	/**
	 * Interface field, so implicitly public static final and shared by every implementation.
	 */
	final int BATCH_OPR_SIZE = 20000;

	<T> void insert(String sqlName, List<T> sqlParams, Class<?> SqlSession);

	<T> void insert(String sqlName, List<T> sqlParams);

	<T> void insert(SqlSession sqlSession, String sqlName, List<T> sqlParams);

	/**
	 * Each row is a column-name-to-value map. colType maps column names to type codes for binding.
	 */
	void insert(String insertSql, Map<String, Integer> colType, List<Map<String, Object>> list);

	<T> void update(String sqlName, List<T> sqlParams, Class<?> SqlSession);
	<T> void update(String sqlName, List<T> sqlParams);
	<T> void update(SqlSession sqlSession, String sqlName, List<T> sqlParams);

	<T> void delete(String sqlName, List<T> sqlParams, Class<?> SqlSession);

	<T> void delete(String sqlName, List<T> sqlParams);

	<T> void delete(SqlSession sqlSession, String sqlName, List<T> sqlParams);

	<T> void operate(DbOperType operType, String sqlName, List<T> sqlParams);

	<T> void operate(SqlSession sqlSession, DbOperType operType, String sqlName, List<T> sqlParams);

	<T> void  jdbcBatchCUD(String sql, List<T> sqlParams,  int max);

}
