/*
 * Data access for extension parameters: query by example, update, and a per-tenant count.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.ExtParameter;

import java.util.List;

/**
 * 扩展参数mapper类
 *
 */
public interface ExtParameterDao {
	
	/**
	 * 根据扩展参数对象查询扩展参数
	 * @param extParameter 扩展参数对象
	 * @return List<ExtParameter> 扩展参数集合
	 */
	List<ExtParameter> selectByExample(ExtParameter extParameter);

    /**
     * 更新扩参数
     */
    void update(ExtParameter extParameter);
    
    /**
     * Count query that takes the same ExtParameter filter type as selectByExample and returns a
     * boxed Integer.
     */
    Integer selectParamCountByTenant(ExtParameter extParameter);

}
