package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.dto.LemMenuAction;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 菜单动作mapper类
 *
 */
@Mapper
public interface MenuActionMapper {
	
	/**
	 * 查询管菜单动作
	 * @return List<LemMenuAction> 菜单动作集合
	 */
    List<LemMenuAction> getMenuAction();
}
