/*
 * Mapper for PageButtonExtand records keyed by Long: it inherits the generic BaseMapper operations
 * and adds one lookup that takes a loose parameter map.
 */
package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.pagedesinger.model.PageButtonExtand;
import com.wellebex.lightdb.pagedesinger.model.PageButtonExtandExample;

import java.util.Map;

public interface PageButtonExtandMapper extends BaseMapper<PageButtonExtand, PageButtonExtandExample, Long> {
    /**
     * 用于查询按钮是否需要复核
     * @param params 查询参数
     * @return 查询到的ID
     */
    Long selectShowByRecheckEnable(Map params);
}
