package com.wellebex.lightdb.base;

import com.wellebex.lightdb.base.log.annotation.DeleteLog;
import com.wellebex.lightdb.base.log.annotation.InsertLog;
import com.wellebex.lightdb.base.log.annotation.UpdateLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * mybatis基础mapper
 * 
 * @param <T>
 *            dto
 * @param <E>
 *            example对象
 * @param <PK>
 *            主键类型
 */
public interface BaseMapper<T, E, PK> {
	/**
	 * The six names below match the select method names of this interface and are passed as the
	 * value of the log annotations, so renaming one of those methods must change its constant too.
	 */
	String SELECT_FOR_INSERT_PK = "selectForInsertPK";
	String SELECT_FOR_DELETE_PK = "selectForDeletePK";
	String SELECT_FOR_UPDATE_PK = "selectForUpdatePK";
	String SELECT_FOR_INSERT_EXAMPLE = "selectForInsertExample";
	String SELECT_FOR_DELETE_EXAMPLE = "selectForDeleteExample";
	String SELECT_FOR_UPDATE_EXAMPLE = "selectForUpdateExample";

	/**
	 * 查询方法
	 * 
	 * @param pk
	 *            主键
	 * @return T
	 */
	T selectByPrimaryKey(PK pk);

	/**
	 * 查询方法
	 * 
	 * @param example
	 *            example
	 * @return List[T]
	 */
	List<T> selectByExample(E example);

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
	 * 选择性插入方法
	 * 
	 * @param record
	 *            record
	 * @return int
	 */
	@InsertLog
	int insertSelective(T record);

	/**
	 * 选择性更新方法
	 * 
	 * @param record
	 *            record
	 * @return int
	 */
	@UpdateLog
	int updateByPrimaryKeySelective(T record);

	/**
	 * 所有字段更新
	 * 
	 * @param record
	 *            record
	 * @return int
	 */
	@UpdateLog
	int updateByPrimaryKey(T record);

	/**
	 * 根据主键更新，原子性自增
	 * 
	 * @param record
	 *            record
	 * @return int
	 */
	@UpdateLog
	int updateByDigitIncr(T record);

	/**
	 * example更新
	 * 
	 * @param record
	 *            record
	 * @param example
	 *            example
	 * @return int
	 */
	@UpdateLog(SELECT_FOR_UPDATE_EXAMPLE)
	int updateByExampleSelective(@Param("record") T record, @Param("example") E example);

	/**
	 * 根据主键删除
	 * 
	 * @param primaryKey
	 *            primaryKey
	 * @return int
	 */
	int deleteByPrimaryKey(PK primaryKey);

	/**
	 * example删除
	 * 
	 * @param example
	 *            example
	 * @return int
	 */
	@DeleteLog(SELECT_FOR_DELETE_EXAMPLE)
	int deleteByExample(E example);

	/**
	 * Insert logging here points at SELECT_FOR_INSERT_EXAMPLE, unlike insert and insertSelective,
	 * which use the annotation default.
	 */
	@InsertLog(SELECT_FOR_INSERT_EXAMPLE)
	default int insertBatch(List<T> record) {
		// Mappers that do not override this throw on every call, including an empty list.
		throw new UnsupportedOperationException();
	}

	/**
	 * 截断表
	 * 
	 * @return int
	 */
	int truncate();

	/**
	 * 插入时选择主键
	 * 
	 * @param param
	 *            参数
	 * @return 选择的主键
	 */
	T selectForInsertPK(T param);

	/**
	 * 使用主键更新时选择主键
	 * 
	 * @param param
	 *            参数
	 * @return 选择的主键
	 */
	T selectForUpdatePK(T param);

	/**
	 * 使用主键删除时选择主键
	 * 
	 * @param param
	 *            参数
	 * @return 选择的主键
	 */
	T selectForDeletePK(PK param);

	/**
	 * 插入时选择example
	 * 
	 * @param example
	 *            example
	 * @return 选择的记录
	 */
	List<T> selectForInsertExample(E example);

	/**
	 * 使用example更新时选择example
	 * 
	 * @param example
	 *            example
	 * @return 选择的记录
	 */
	List<T> selectForUpdateExample(E example);

	/**
	 * 使用example删除时选择example
	 * 
	 * @param example
	 *            example
	 * @return 选择的记录
	 */
	List<T> selectForDeleteExample(E example);
}
