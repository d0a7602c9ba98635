package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.base.model.SystemLogDetail;
import com.wellebex.lightdb.base.model.SystemLogDetailExample;

import java.math.BigDecimal;

import org.apache.ibatis.annotations.Mapper;

/**
 * 日志详细Mapper
 *
 */
@Mapper
public interface SystemLogDetailMapper extends BaseMapper<SystemLogDetail, SystemLogDetailExample, BigDecimal> {
}
