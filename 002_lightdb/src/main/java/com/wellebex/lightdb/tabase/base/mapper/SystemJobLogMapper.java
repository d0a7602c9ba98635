/*
 * MyBatis mapper for system job log records, with String as its third BaseMapper type argument and
 * only the generic operations.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.base.model.SystemJobLog;
import com.wellebex.lightdb.base.model.SystemJobLogExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SystemJobLogMapper extends BaseMapper<SystemJobLog, SystemJobLogExample, String> {
}
