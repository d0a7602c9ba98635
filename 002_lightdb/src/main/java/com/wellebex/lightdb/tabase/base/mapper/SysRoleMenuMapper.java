/*
 * MyBatis mapper for role-menu links. Its third BaseMapper type argument is Integer rather than
 * the Long used by the other BaseMapper mappers here. It adds deletion of a role's links, batch
 * creation and a listing by a list of role ids.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.base.model.SysRoleMenu;
import com.wellebex.lightdb.tabase.base.model.SysRoleMenuExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysRoleMenuMapper extends BaseMapper<SysRoleMenu, SysRoleMenuExample, Integer> {
    void deleteByRoleId(SysRoleMenu sysRoleMenu);

    void batchCreate(List<SysRoleMenu> sysRoleMenus);

    List<SysRoleMenu> listRoleMenu(List<Long> longs);
}
