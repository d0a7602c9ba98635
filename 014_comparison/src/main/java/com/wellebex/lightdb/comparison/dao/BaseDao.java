package com.wellebex.lightdb.comparison.dao;

/**
 * Generic base for mappers keyed by a single String code; each int return is the affected row
 * count reported by MyBatis.
 */
public interface BaseDao<T> {

    /**
     * 根据主键删除数据库的记录
     *
     * @param code
     */
    int deleteByPrimaryKey(String code);

    /**
     * 插入全部字段的数据
     *
     * @param record
     */
    int insert(T record);

    /**
     * 插入指定字段的数据
     *
     * @param record
     */
    int insertSelective(T record);

    /**
     * 更新指定字段的数据
     *
     * @param record
     */
    int updateByPrimaryKeySelective(T record);


    /**
     * Returns null when no row matches the given code.
     */
    T selectByPrimaryKey(String code);
}
