package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.pagedesinger.dto.TaButtonDTO;
import com.wellebex.lightdb.pagedesinger.model.Button;
import com.wellebex.lightdb.pagedesinger.model.ButtonExample;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 系统设置-功能与按钮设置-按钮基本信息设置
 */
public interface ButtonMapper extends BaseMapper<Button, ButtonExample, Long> {

     /**
      * 根据功能code查询是否有对应的按钮
      *
      * @param taCode 功能code
      * @return 按钮
      */
     Button selectButtonsByTabCode(String taCode);

     /**
      * 新增按钮
      *
      * @param button 按钮
      * @return 影响行数
      */
     int addShowButton(Button button);

     /**
      * 查询其他按钮(不在模板中)
      *
      * @param button 按钮
      * @return 按钮ID列表
      */
     List<Long> selectOtherButtons(Button button);

     /**
      * 查询功能包含的所有按钮的嵌套信息
      *
      * @param taButtonDTO 查询条件
      * @return 按钮列表
      */
     List<TaButtonDTO> selectButtonsRecursive(TaButtonDTO taButtonDTO);

     /**
      * 根据菜单code查询对应功能下所有按钮
      *
      * @param taButtonDTO 查询条件
      * @return 按钮列表
      */
     List<TaButtonDTO> selectButtonsByMenuCode(TaButtonDTO taButtonDTO);

     List<Map<String, Object>> queryButtonsTagGroup(@Param("tabCode") String tabCode);
}
