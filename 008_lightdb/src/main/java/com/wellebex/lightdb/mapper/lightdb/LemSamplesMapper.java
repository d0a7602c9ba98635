/*
 * Adds a batch insert of sample rows, bound as list, to CommonMapper's operations keyed by
 * Integer.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.CommonMapper;
import com.wellebex.lightdb.model.sample.LemSamples;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemSamplesMapper extends CommonMapper<LemSamples, Integer> {

    void batchInsert(@Param("list") List<LemSamples> samplesList);
}
