/*
 * Extends BaseMapper for host network records with a Long key. It adds a list insert and a read of
 * network summary rows.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemHostNetwork;
import com.wellebex.lightdb.model.host.LemHostNetworkExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemHostNetworkMapper extends BaseMapper<LemHostNetwork, LemHostNetworkExample, Long> {

    void insertNetworkList(@Param("list") List<LemHostNetwork> list);

    List<LemHostNetwork> getLastSampleTimeHostNetworkSummary();

    int insertSelective(LemHostNetworkMapper record);
}
