/*
 * Data access for system parameters: insert and update, lookups by example or by map,
 * display-class queries and batch updates. updateBatchSysParameterByMap is logged through
 * selectByMapItem, so that query must accept the same map.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.log.annotation.UpdateLog;
import com.wellebex.lightdb.tabase.base.model.SysParameter;

import java.util.List;
import java.util.Map;

/**
 * 系统参数mapper类
 *
 */
public interface SysParameterDao {
	/**
	 * Both return the affected row count, as updateSysParameter does.
	 */
	int insert(SysParameter sysParameter);
    int update(SysParameter sysParameter);
    
    /**
     * 更新系统参数
     * @param sysParameter 系统参数对象
     * @return int 行数
     */
    int updateSysParameter(SysParameter sysParameter);
    
    List<SysParameter> selectByExample(SysParameter sysParameter);
    List<SysParameter> selectPageByExample(SysParameter sysParameter);
    /**
     * Returns a raw List, and selectSysParameter returns raw maps, so element types are not
     * checked at compile time.
     */
    List selectShowClass(Map params);
    List<Map> selectSysParameter(Map showClass);
    
    /**
     * 根据Map中的Item或showItem字段查询
     */
    List<SysParameter> selectByMap(Map recq);
    
    /**
     * 根据Map中的Item字段包含showItem字段查询
     */
    List<SysParameter> selectByMapItem(Map recq);
    
    /**
     * 根据SysParameter对象中字段精确匹配
     * @param recq SysParameter对象
     */ 
	List<SysParameter> selectByItem(SysParameter recq);
	
	/**
     * 批量更新系统参数
     * @param recq 参数对象
     */
    void updateBatchSysParameter(Map recq);
    
    /**
     * 批量更新
     * @param recq 参数Map
     */
    @UpdateLog(value = "selectByMapItem")
	void updateBatchSysParameterByMap(Map recq);
}
