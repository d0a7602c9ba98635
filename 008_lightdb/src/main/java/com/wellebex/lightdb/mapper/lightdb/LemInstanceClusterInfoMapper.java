/*
 * MyBatis mapper for LemInstanceClusterInfo records that declares nothing itself and inherits all
 * operations from BaseMapper with Integer keys.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemInstanceClusterInfo;
import com.wellebex.lightdb.model.database.LemInstanceClusterInfoExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemInstanceClusterInfoMapper extends BaseMapper<LemInstanceClusterInfo,LemInstanceClusterInfoExample,Integer>{

}
