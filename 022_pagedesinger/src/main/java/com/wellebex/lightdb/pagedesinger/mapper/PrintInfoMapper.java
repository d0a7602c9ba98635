/*
 * Mapper for PrintInfo records keyed by Long that adds nothing to the generic operations inherited
 * from BaseMapper.
 */
package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.pagedesinger.model.PrintInfo;
import com.wellebex.lightdb.pagedesinger.model.PrintInfoExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PrintInfoMapper extends BaseMapper<PrintInfo, PrintInfoExample, Long> {
}
