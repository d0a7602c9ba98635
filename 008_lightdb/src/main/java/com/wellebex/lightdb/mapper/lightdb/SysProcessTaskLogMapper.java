/*
 * Exposes only the inherited BaseMapper operations for task log rows, keyed by Long and filtered
 * through SysProcessTaskLogExample.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.SysProcessTaskLog;
import com.wellebex.lightdb.model.SysProcessTaskLogExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysProcessTaskLogMapper extends BaseMapper<SysProcessTaskLog, SysProcessTaskLogExample, Long> {

}
