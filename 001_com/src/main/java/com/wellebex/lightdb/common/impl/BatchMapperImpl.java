/*
 * Runs batched inserts, updates and deletes, either one mapped MyBatis statement per bean or as
 * plain JDBC batches. The mapper-based overloads either qualify an id with the mapper class name
 * or use it as given, then pass it to one of two operate methods. One operate opens its own BATCH
 * session without auto-commit and commits in chunks; the other only queues statements on a session
 * the caller owns. The map-based insert builds an INSERT from column names and binds values
 * through setStatementParam. jdbcBatchCUD reuses the SQL of a mapped statement, bound once, for
 * every bean.
 */
package com.wellebex.lightdb.common.impl;

import com.wellebex.lightdb.common.BatchMapper;
import com.wellebex.lightdb.common.cnst.DbOperType;
import com.wellebex.lightdb.utils.TaJdbcUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.type.JdbcType;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository
public class BatchMapperImpl implements BatchMapper {
	/**
	 * Each method that opens its own session gets it from this template's SqlSessionFactory.
	 */
	@Autowired
	SqlSessionTemplate sqlSessionTemplate;
	Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 批量新增操作
	 *
	 * @param insertId
	 * @param beans
	 * @param mapperClz
	 */
	@Deprecated
	@Override
	public <T> void insert(String insertId, List<T> beans, Class<?> mapperClz) {
		// Builds the full statement id: mapper class a.B with insertId save gives a.B.save.
		StringBuilder statement = new StringBuilder(mapperClz.getName());
		statement.append(".").append(insertId);

		operate(DbOperType.INSERT, statement.toString(), beans);
	}

	/**
	 * 批量新增操作
	 *
	 * @param mapperId
	 * @param beans
	 */
	@Deprecated
	@Override
	public <T> void insert(String mapperId, List<T> beans) {
		operate(DbOperType.INSERT, mapperId, beans);
	}

	/**
	 * 批量新增操作
	 * @param session
	 * @param mapperId
	 * @param beans
	 */
	@Override
	public <T> void insert (SqlSession session, String mapperId, List<T> beans) {
		// Only queues statements on the caller's session; nothing is committed, rolled back or
		// closed here.
		operate(session, DbOperType.INSERT, mapperId, beans);
	}

	/**
	 * Inserts raw row maps into tableName. columnTypes gives both the column order and each
	 * column's java.sql.Types code. Empty records return before the other arguments are checked.
	 */
	@Override
	public void insert(String tableName, Map<String, Integer> columnTypes,
			List<Map<String, Object>> dataRecords) {
		if (CollectionUtils.isEmpty(dataRecords)) {
			logger.info("没有任何数据需要批量插入，直接退出！");
			return;
		}
		if (StringUtils.isBlank(tableName)
				|| CollectionUtils.isEmpty(columnTypes)) {
			throw new IllegalArgumentException("批量插入数据表，参数不正确！");
		}

		StringBuilder sbFields = new StringBuilder();
		StringBuilder sbParams = new StringBuilder();

		boolean firstColumn = true;
		String columnName = null;
		// The column list and the placeholders come from one pass over the key set, so keys a, b
		// give (a, b) and (?, ?). Binding walks the key set again, so its iteration order must not
		// change between the two passes.
		for (Iterator<String> iter = columnTypes.keySet().iterator(); iter
				.hasNext();) {
			if (!firstColumn) {
				sbFields.append(", ");
				sbParams.append(", ");
			} else {
				firstColumn = false;
			}
			columnName = iter.next();
			sbFields.append(columnName);
			sbParams.append("?");
		}

		StringBuilder sbInsert = new StringBuilder();
		sbInsert.append(" insert into ").append(tableName).append("(");
		sbInsert.append(sbFields.toString()).append(") ");
		sbInsert.append(" values (").append(sbParams.toString());
		sbInsert.append(") ");

		// The statement is prepared directly on the session's connection, so rows are batched by
		// JDBC rather than by MyBatis.
		SqlSession session = sqlSessionTemplate.getSqlSessionFactory()
				.openSession(ExecutorType.BATCH, false);
		Connection conn = null;
		try {
			conn = session.getConnection();

			@SuppressWarnings("resource")
			PreparedStatement statement = conn.prepareStatement(sbInsert
					.toString());
			Map<String, Object> record = null;
			int index;
			for (Iterator<Map<String, Object>> iterRecord = dataRecords
					.iterator(); iterRecord.hasNext();) {
				// JDBC parameter indices start at 1, so index is reset for each record and
				// incremented before each bind.
				index = 0;
				record = iterRecord.next();
				for (Iterator<String> iter = columnTypes.keySet()
						.iterator(); iter.hasNext();) {
					index++;
					columnName = iter.next();
					// A column missing from the record reads as null and is bound as SQL NULL.
					setStatementParam(statement, index,
							columnTypes.get(columnName), columnName, record);
				}
				statement.addBatch();
			}

			// All rows go into a single executeBatch and one commit, with no chunking.
			statement.executeBatch();
			statement.clearBatch();
			conn.commit();

			statement.close();
		} catch (Exception ex) {
			// Any failure rolls back the whole insert, logs the original exception and throws a
			// new RuntimeException.
			session.rollback(true);
			logger.error("批量插入出错", ex);
			throw new RuntimeException("批量插入错误");
		} finally {
			// The connection is closed before the session, and a close error is swallowed so the
			// session is still closed.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {

				}
			}

			session.close();
		}
	}

	/**
	 * Binds one value by its Types code. String types use toString. INTEGER parses toString, so
	 * any value whose text is an integer is accepted. TIME, DATE, DECIMAL/NUMERIC, FLOAT and
	 * DOUBLE cast directly, so a value of another class throws ClassCastException. Any other code
	 * falls back to setObject.
	 */
	private void setStatementParam(PreparedStatement statement, int index,
			int type, String columnName, Map<String, Object> record)
			throws SQLException {
		Object paramValue = record.get(columnName);
		if (paramValue != null) {
			switch (type) {
				case Types.VARCHAR:
				case Types.NVARCHAR:
				case Types.LONGVARCHAR:
				case Types.LONGNVARCHAR:
				case Types.CHAR:
				case Types.NCHAR:
					statement.setString(index, paramValue.toString());
					break;
				case Types.TIME:
					statement.setTime(index, (Time) paramValue);
					break;
				case Types.DATE:
					statement.setDate(index, (Date) paramValue);
					break;
				case Types.DECIMAL:
				case Types.NUMERIC:
					statement.setBigDecimal(index, (BigDecimal) paramValue);
					break;
				case Types.INTEGER:
					statement.setInt(index,
							Integer.valueOf(paramValue.toString()));
					break;
				case Types.FLOAT:
					statement.setFloat(index, (Float) paramValue);
					break;
				case Types.DOUBLE:
					statement.setDouble(index, (Double) paramValue);
					break;
				default:
					statement.setObject(index, paramValue);
					break;
			}
		} else {
			// Null values are bound as NULL of the declared column type.
			statement.setNull(index, type);
		}
	}

	/**
	 * 批量修改操作
	 *
	 * @param updateId
	 * @param beans
	 * @param mapperClz
	 */
	@Override
	public <T> void update(String updateId, List<T> beans, Class<?> mapperClz) {
		StringBuilder statement = new StringBuilder(mapperClz.getName());
		statement.append(".").append(updateId);

		// Builds the id as mapper class name plus "." plus updateId, then uses the self-managed
		// session path.
		operate(DbOperType.UPDATE, statement.toString(), beans);
	}

	/**
	 * 批量修改操作
	 *
	 * @param mapperId
	 * @param beans
	 */
	@Override
	public <T> void update(String mapperId, List<T> beans) {
		operate(DbOperType.UPDATE, mapperId, beans);
	}

	/**
	 * 批量修改操作
	 * @param session
	 * @param mapperId
	 * @param beans
	 */
	@Override
	public <T> void update(SqlSession session, String mapperId, List<T> beans) {
		// Uses the caller's session, so committing the updates is left to the caller.
		operate(session, DbOperType.UPDATE, mapperId, beans);
	}

	/**
	 * 批量删除操作
	 *
	 * @param deleteId
	 * @param beans
	 * @param mapperClz
	 */
	@Override
	public <T> void delete(String deleteId, List<T> beans, Class<?> mapperClz) {
		StringBuilder statement = new StringBuilder(mapperClz.getName());
		statement.append(".").append(deleteId);

		operate(DbOperType.DELETE, statement.toString(), beans);
	}

	/**
	 * 批量删除操作
	 *
	 * @param mapperId
	 * @param beans
	 */
	@Override
	public <T> void delete(String mapperId, List<T> beans) {
		operate(DbOperType.DELETE, mapperId, beans);
	}

	/**
	 * 批量删除操作
	 * @param session
	 * @param mapperId
	 * @param beans
	 */
	@Override
	public <T> void delete(SqlSession session, String mapperId, List<T> beans) {
		// Uses the caller's session, so committing the deletes is left to the caller.
		operate(session, DbOperType.DELETE, mapperId, beans);
	}

	/**
	 * 批量操作
	 *
	 * @param operType 操作类型
	 * @param mapperId 数据库id
	 * @param beans 操作的内容
	 */
	@Override
	public <T> void operate(DbOperType operType, String mapperId, List<T> beans) {
		if (CollectionUtils.isEmpty(beans)) {
			logger.info("没有任何数据需要批量操作，直接退出！");
			return;
		}

		SqlSession session = sqlSessionTemplate.getSqlSessionFactory()
				.openSession(ExecutorType.BATCH, false);
		try {
			for (int i = 0; i < beans.size(); i++) {
				if (operType == DbOperType.INSERT) {
					session.insert(mapperId, beans.get(i));
				} else if (operType == DbOperType.UPDATE) {
					session.update(mapperId, beans.get(i));
				} else if (operType == DbOperType.DELETE) {
					session.delete(mapperId, beans.get(i));
				} else {
					logger.error("批量操作类型不支持{}！", operType);
					throw new IllegalArgumentException("批量操作类型不支持！");
				}

				//每20000条提交一次并清理缓存
				if ((i + 1) % 20000 == 0) {
					session.commit();
					session.clearCache();
				}
			}
			session.commit();
		} catch (Exception e) {
			// Rollback only reaches work after the last chunk commit, so chunks that were already
			// committed stay in the database.
			session.rollback();
			logger.error("批量执行{}出错：{}", mapperId, e.getMessage());
			throw new RuntimeException("批量操作错误");
		} finally {
			session.close();
		}
	}

	/**
	 * 批量操作
	 * @param session 数据库session
	 * @param operType 操作类型
	 * @param mapperId 数据库id
	 * @param beans 操作的内容
	 */
	@Override
	public <T> void operate(SqlSession session, DbOperType operType, String mapperId, List<T> beans) {
		if (CollectionUtils.isEmpty(beans)) {
			logger.info("没有任何数据需要批量操作，直接退出！");
			return;
		}

		for (int i = 0; i < beans.size(); i++) {
			if (operType == DbOperType.INSERT) {
				session.insert(mapperId, beans.get(i));
			} else if (operType == DbOperType.UPDATE) {
				session.update(mapperId, beans.get(i));
			} else if (operType == DbOperType.DELETE) {
				session.delete(mapperId, beans.get(i));
			} else {
				logger.error("批量操作类型不支持{}！", operType);
				throw new IllegalArgumentException("批量操作类型不支持！");
			}
		}
	}

	@Override
	public <T> void jdbcBatchCUD(String mapperId, List<T> beans, int batchSize) {
		if (CollectionUtils.isEmpty(beans)) {
			logger.warn("批量插入数据为空,mapperId={}",mapperId);
			return;
		}
		Connection conn = null;
		SqlSession sqlSession = null;
		PreparedStatement ps = null;
		try {
			SqlSessionFactory sqlSessionFactory = this.sqlSessionTemplate.getSqlSessionFactory();
			BoundSql boundSql = sqlSessionFactory.getConfiguration().getMappedStatement(mapperId).getBoundSql(beans.get(0));
			String executeSql = boundSql.getSql();// 获取执行的SQL
			sqlSession = sqlSessionFactory.openSession(ExecutorType.BATCH, false);// 重新开启批量session
			conn = sqlSession.getConnection();
			ps = conn.prepareStatement(executeSql);// 获取批量执行SQLps
			int index = 0;
			int j = beans.size();
			for (int i = 0; i < j; i++) {
				T t = beans.get(i);
				// Parameter values are read as bean properties through a cglib BeanMap.
				BeanMap map = BeanMap.create(t);

				int pmSize  = boundSql.getParameterMappings().size();// 查询参数,获取参数
				for (int ii = 1, paramCount = pmSize; ii <= paramCount; ii++) {
					ParameterMapping parameterMapping = boundSql.getParameterMappings().get(ii - 1);
					String name = parameterMapping.getProperty();// 属性名
					Object value = map.get(name);// 赋值
					// Parameters generated by a MyBatis foreach, whose names contain
					// __frch_value_, are not bean properties. When such a value is null, it is
					// looked up in the bean's dataMap property under a key taken from the bound
					// SQL's additional parameters.
					if (value==null && StringUtils.containsIgnoreCase(name, "__frch_value_")){
						int lastUnderline = StringUtils.lastIndexOf(name,"");
						int valIndex = Integer.parseInt(StringUtils.substring(name,lastUnderline+1));
						int keyIndex = valIndex-pmSize;
						String keyName = StringUtils.substringBeforeLast(StringUtils.replace(name, "value", "key"),"").concat("").concat(String.valueOf(keyIndex));
						String mapKey = TaStringUtil.obj2Str(boundSql.getAdditionalParameter(keyName));
						value = ((Map<String,Object>)map.get("dataMap")).get(mapKey);
					}
					// 将Date类型统一转为Timestamp
					if(null != value
							&& value instanceof Date) {
						Timestamp  date =  new Timestamp(((Date) value).getTime());
						value = date;
					}
					// When the mapping declares no JDBC type, one is derived through
					// TaJdbcUtil.class2JdbcType.
					JdbcType jdbcType = parameterMapping.getJdbcType();
					if (jdbcType == null) {
						jdbcType = JdbcType.forCode(TaJdbcUtil.class2JdbcType(parameterMapping.getClass()));
					}
					// A CLOB is streamed from a StringReader, and a null value is written as an
					// empty string rather than NULL.
					if(JdbcType.CLOB.equals(jdbcType)){
						StringReader sr =new  StringReader(null==value?"":value.toString());
						ps.setClob(ii, sr);
					} else{
						ps.setObject(ii, value, jdbcType.TYPE_CODE);// 设置参数
					}
				}
				ps.addBatch();

				// index counts rows queued since the last flush. With batchSize 2, the first flush
				// fires after the fourth row is queued; index then resets to 0 and is incremented
				// to 1 for that row.
				if (index > batchSize) {// 执行到BATCH_SIZE条记录时
					try {
						ps.executeBatch();// 执行
						conn.commit();
						ps.clearBatch();// 清理
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("批量添加异常"+e.getMessage());
					}
					// 重置已捕获数目
					index = 0;
				}
				index++;
			}
			// Executes and commits the rows queued after the last flush inside the loop.
			if (index > 0) {
				ps.executeBatch();
				conn.commit();
			}
			ps.clearBatch();
			ps.close();// 执行完成后，关闭资源
		} catch (SQLException e) {
			// Only SQLException reaches this rollback.
			sqlSession.rollback(true);
			logger.error(e.getMessage(), e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}

			// sqlSession stays null if the mapped statement lookup failed before the session was
			// opened.
			if (sqlSession != null) {
				sqlSession.close();
			}
		}
	}

}
