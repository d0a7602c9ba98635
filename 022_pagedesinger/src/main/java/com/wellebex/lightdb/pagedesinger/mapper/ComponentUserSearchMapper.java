package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.base.log.annotation.Nologging;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearch;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserWidthDTO;
import com.wellebex.lightdb.pagedesinger.model.ComponentUserSearchExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@Nologging
public interface ComponentUserSearchMapper extends BaseMapper<ComponentUserSearch, ComponentUserSearchExample, Long> {

    /**
     * 批量保存用户搜索组件设置
     *
     * @param componentUserSearches 用户搜索组件对象
     */
    void batchSaveUserSearchComponents(List<ComponentUserSearch> componentUserSearches);

    /**
     * 查询用户搜索组件设置
     *
     * @param profileCustomType profileCustomType
     * @param userId userId
     * @param tabCode tabCode
     * @param tenantCode tenantCode
     * @return List<String>
     */
    List<String> queryUserSearchComponents(@Param("profileCustomType") Integer profileCustomType, @Param("userId") Long userId, @Param("tabCode") String tabCode, @Param("tenantCode") String tenantCode);

    /**
     * 查询用户搜索组件宽度设置
     *
     * @param profileCustomType profileCustomType
     * @param userId userId
     * @param tabCode tabCode
     * @param tenantCode tenantCode
     * @return List<ComponentUserWidthDTO>
     */
    List<ComponentUserWidthDTO> queryUserSearchComponentsWidth(@Param("profileCustomType") Integer profileCustomType, @Param("userId") Long userId, @Param("tabCode") String tabCode, @Param("tenantCode") String tenantCode);
}
