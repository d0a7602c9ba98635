package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.dto.LemUserLogMenu;

import org.apache.ibatis.annotations.Mapper;

/**
 *
 * Mapper
 */
@Mapper
public interface UserLogMenuMapper {

    /**
     * 记录查询操作的用户日志
     * @param logMenu
     */
    void insertUserLogMenu(LemUserLogMenu logMenu);
}
