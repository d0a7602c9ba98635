package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.base.model.VerifyEnable;
import com.wellebex.lightdb.tabase.base.model.VerifyEnableExample;

import org.apache.ibatis.annotations.Mapper;

/**
 * 验证码开关表Mapper
 *
 */
@Mapper
public interface VerifyEnableMapper extends BaseMapper<VerifyEnable, VerifyEnableExample, Long> {
}
