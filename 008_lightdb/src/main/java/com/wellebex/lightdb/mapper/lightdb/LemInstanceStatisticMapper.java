/*
 * Maps instance statistic rows with a Long key and LemInstanceStatisticExample criteria, and adds
 * a lookup that reads the IP and port from a record object.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemInstanceStatistic;
import com.wellebex.lightdb.model.host.LemInstanceStatisticExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemInstanceStatisticMapper extends BaseMapper<LemInstanceStatistic, LemInstanceStatisticExample, Long> {

    /**
     * 根据IP与端口查询统计信息
     *
     * @param record
     * @return
     */
    LemInstanceStatistic selectByInstanceIPAndPort(LemInstanceStatistic record);
}
