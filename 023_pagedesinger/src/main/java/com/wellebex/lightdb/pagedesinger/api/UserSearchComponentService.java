/*
 * Declares per-user search component settings keyed by a type, a user id, a codes string and a
 * menu code. It covers a listing, an id lookup, a replace that also takes component ids and a
 * width map keyed by Long, and a delete. Replace and delete return an Integer in ResultModel,
 * while the lookups return bare lists.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearch;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearchDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserWidthDTO;

import java.util.List;
import java.util.Map;

public interface UserSearchComponentService {

    /**
     * 查询用户组件
     *
     * @param actionQuery
     * @return
     */
    @CloudFunction(desc = "查询用户组件")
    List<ComponentUserSearch> queryUserSearchComponents(TaBaseParameter<ComponentUserSearchDTO> actionQuery);

    /**
     * 查询用户组件ID
     *
     * @param userId
     * @param codes
     * @return
     */
    @CloudFunction(desc = "查询用户组件ID")
    List<String> queryUserSearchComponentIds(Integer type, Long userId, String codes, String menuCode);


    /**
     * 替换用户组件
     *
     * @param userId
     * @param componentIds
     * @return
     */
    @CloudFunction(desc = "替换用户组件")
    ResultModel<Integer> insertUserSearchComponents(Integer type, Long userId, String codes, String menuCode, List<Long> componentIds, Map<Long, String> widths);

    /**
     * 删除用户组件
     *
     * @param userId
     * @param codes
     * @return
     */
    @CloudFunction(desc = "删除用户组件")
    ResultModel<Integer> deleteUserSearchComponent(Integer type, Long userId, String codes, String menuCode);

    /**
     * Handles widths alone and takes one DTO instead of the four key parameters the other writes
     * use.
     */
    @CloudFunction(desc = "替换用户宽度组件")
    ResultModel<Integer> insertUserSearchComponentWidth(ComponentUserWidthDTO componentUserWidth);
}
