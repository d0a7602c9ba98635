/*
 * Writes one operation-log record per call and returns nothing, so a failure surfaces only as an
 * exception.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.dto.database.LemUserLogMenu;

import org.apache.ibatis.annotations.Mapper;

/**
 * 操作日志记录持久层接口
 */
@Mapper
public interface LemUserLogMenuMapper {

    void insertUserLogMenu(LemUserLogMenu lemUserLogMenu);
}
