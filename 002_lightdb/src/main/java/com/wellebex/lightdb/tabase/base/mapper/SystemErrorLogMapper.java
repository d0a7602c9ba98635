/*
 * MyBatis mapper for system error log records, with String as its third BaseMapper type argument
 * and only the generic operations.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.base.model.SystemErrorLog;
import com.wellebex.lightdb.base.model.SystemErrorLogExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SystemErrorLogMapper extends BaseMapper<SystemErrorLog, SystemErrorLogExample, String> {
}
