/*
 * MyBatis mapper for host configuration rows over BaseMapper with Long keys. It adds a single
 * insert, a per-host count, a per-host delete and a detail read.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemHostNomalConfig;
import com.wellebex.lightdb.model.host.LemHostNomalConfigCustom;
import com.wellebex.lightdb.model.host.LemHostNomalConfigExample;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemHostNomalConfigMapper extends BaseMapper<LemHostNomalConfig, LemHostNomalConfigExample, Long> {


    /**
     * The Java argument hostId is bound under the name id, so the statement must use id.
     */
    LemHostNomalConfigCustom selectIncludeOpenTime(@Param("id") Integer hostId);

    int insertLemHostNomalConfig(LemHostNomalConfig lemHostNomalConfigs);

    int countLemHostNomalConfigByHostId(Integer hostId);

    void deleteByHostId(Integer hostId);
}
