/*
 * Declares add, modify, delete and listing operations for saved query conditions held as
 * PageQuery. Add returns a Long and modify and delete return an Integer, each in ResultModel. The
 * two listings return bare lists from a TaBaseParameter or a paged TaBaseQuery.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.pagedesinger.dto.PageQuery;
import com.wellebex.lightdb.pagedesinger.dto.PageQueryDTO;

import java.util.List;

public interface UserQueryConditionService  {

    @CloudFunction(desc = "增加用户查询条件")
    ResultModel<Long> addQueryCondition(PageQuery query);

    @CloudFunction(desc = "修改用户查询条件")
    ResultModel<Integer> modifyQueryCondition(PageQuery query);

    @CloudFunction(desc = "删除通用查询条件")
    ResultModel<Integer> deleteQueryConditionByPrimaryKey(PageQuery query);

    @CloudFunction(desc = "查询用户查询条件")
    List<PageQuery> queryQueryConditions(TaBaseParameter<PageQueryDTO> query);

    @CloudFunction(desc = "查询通用查询")
    List<PageQuery> queryGeneralQueryConditions(TaBaseQuery<PageQueryDTO> query);

    @CloudFunction(desc = "删除用户查询条件")
    ResultModel<Integer> delQueryCondition(Long id, Long userId, String tabCode);

    /**
     * Shares its desc text with delQueryCondition but is keyed by user id, menu code and type
     * instead of id, user id and tab code, and returns void.
     */
    @CloudFunction(desc = "删除用户查询条件")
    void delUserQuery(Long userId, String menuCode, String type);
}
