/*
 * MyBatis mapper that reads one String value, getSyschronousState, for an application name. It
 * also lists cluster or distribution info rows for an instance id.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.database.vo.LemInstanceClusterOrDistributeInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemInstanceClusterInfoCustomMapper {
	
	String getSyschronousState(@Param("applicationName")String applicationName);
	
	List<LemInstanceClusterOrDistributeInfoVO> listClusterInfo(@Param("instanceId")Integer instanceId);
	
}
