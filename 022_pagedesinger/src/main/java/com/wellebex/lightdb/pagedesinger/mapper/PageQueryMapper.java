/*
 * Mapper for PageQuery records keyed by Long: besides the inherited BaseMapper operations, it adds
 * an insert for a user's saved query condition.
 */
package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.pagedesinger.dto.PageQuery;
import com.wellebex.lightdb.pagedesinger.model.PageQueryExample;

public interface PageQueryMapper extends BaseMapper<PageQuery, PageQueryExample, Long> {
    /**
     * 插入用户查询条件(查询方案)
     *
     * @param pageQuery 查询条件
     * @return 影响行数
     */
    int insertUserQueryCondition(PageQuery pageQuery);
}
