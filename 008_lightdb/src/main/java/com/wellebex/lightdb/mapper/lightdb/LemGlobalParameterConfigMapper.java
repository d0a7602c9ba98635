/*
 * MyBatis mapper for global parameter config on CommonMapper with Integer keys. It adds filtered
 * selection into DTOs or entities, an existence lookup and a filtered delete, each driven by one
 * config object.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.CommonMapper;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;
import com.wellebex.lightdb.model.LemGlobalParameterConfigDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemGlobalParameterConfigMapper extends CommonMapper<LemGlobalParameterConfig, Integer> {


    List<LemGlobalParameterConfigDto> selectListDynamically(LemGlobalParameterConfig lemGlobalParameterConfig);


    List<LemGlobalParameterConfig> selectListSelective(LemGlobalParameterConfig lemGlobalParameterConfig);


    List<LemGlobalParameterConfig> selectExistsSelective(LemGlobalParameterConfig lemGlobalParameterConfig);

    /**
     * Returns the number of rows deleted.
     */
    int deleteListSelective(LemGlobalParameterConfig lemGlobalParameterConfig);
}
