package com.wellebex.lightdb.motion.dao;

/**
 * Generic DAO contract shared by every mapper; keys are always passed as String, so each entity's
 * primary key column must map to a string.
 */
public interface BaseDao<T> {

    /**
     * 保存一个实体，null的属性也会保存，不会使用数据库默认值
     * @param entity
     * @return
     */
    int insert(T entity);

    /**
     * 保存一个实体,null的属性不会保存,会使用数据库默认值
     * @param entity
     * @return
     */
    int insertSelective(T entity);

    /**
     * 根据指定主键字段查询实体
     * @param id
     * @return
     */
    T selectByPrimaryKey(String id);

    /**
     * 删除记录
     * @param id
     * @return
     */
    int deleteByPrimaryKey(String id);

    /**
     * 以entity不为空的属性更新主键对应的记录
     * @param entity
     * @return
     */
    int updateByPrimaryKeySelective(T entity);
}
