package com.wellebex.lightdb.base;

import com.wellebex.lightdb.base.log.annotation.InsertLog;
import com.wellebex.lightdb.base.log.annotation.UpdateLog;

import java.util.List;

/**
 * mybatis通用mapper
 *
 * @param <T>
 *            dto
 * @param <PK>
 *            主键类型
 */
public interface CommonMapper<T, PK> {

	/**
	 * 插入方法
	 *
	 * @param record
	 *            record
	 * @return int
	 */
	@InsertLog
	int insert(T record);

	/**
	 * 根据主键进行查询
	 *
	 * @param key
	 *            key
	 * @return T
	 */
	T selectByPrimaryKey(PK key);

	/**
	 * 根据主键更新记录
	 *
	 * @param record
	 *            record
	 * @return int
	 */
	@UpdateLog
	int updateByPrimaryKey(T record);

	/**
	 * 根据主键更新记录,空值不更新
	 *
	 * @param record
	 *            record
	 * @return int
	 */
	@UpdateLog
	int updateByPrimaryKeySelective(T record);

	/**
	 * 根据key删除记录
	 *
	 * @param key
	 *            key
	 * @return int
	 */
	int deleteByPrimaryKey(PK key);

	/**
	 * Mappers that do not override this throw on every call; unlike BaseMapper.insertBatch it
	 * carries no insert log annotation.
	 */
	default int insertBatch(List<T> record) {
		throw new UnsupportedOperationException();
	}

}
