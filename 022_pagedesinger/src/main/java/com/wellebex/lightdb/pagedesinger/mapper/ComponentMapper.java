package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.pagedesinger.model.Component;
import com.wellebex.lightdb.pagedesinger.model.ComponentExample;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ComponentMapper extends BaseMapper<Component, ComponentExample, Long> {
    /**
     * 查询所有可用组件
     */
    List<Component> queryComponents(Component component);

    /**
     * 用于根据功能查不在该功能下的组件
     * @param component 组件
     * @return 组件ID列表
     */
    List<Long> selectOtherComponents(Component component);

    /**
     * 新增组件
     * @param component 组件
     * @return 影响行数
     */
    int addShowComponent(Component component);

    /**
     * 查询当前功能下被隐藏的搜索框
     * @param tabCode 功能编码
     * @param userId 用户ID
     * @return 组件列表
     */
    List<String> selectHidComponents(@Param("tabCode") String tabCode, @Param("userId") Long userId);
    /**
     * Each row is a column-name map; the statement binds the parameter by the name tabCode.
     */
    List<Map<String, Object>> queryComponentsTagGroup(@Param("tabCode") String tabCode);
}
