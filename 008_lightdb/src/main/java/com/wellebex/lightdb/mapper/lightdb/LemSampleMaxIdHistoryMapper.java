/*
 * Adds to CommonMapper's Integer-keyed operations a list of max-id history rows for one instance,
 * selected by its IP and port together.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.CommonMapper;
import com.wellebex.lightdb.model.sample.LemSampleMaxIdHistory;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemSampleMaxIdHistoryMapper extends CommonMapper<LemSampleMaxIdHistory, Integer> {

    List<LemSampleMaxIdHistory> getList(@Param("instanceIp") String instanceIp, @Param("instancePort") Integer instancePort);

}
