/*
 * Adds a batch insert of statement samples, bound as list, to CommonMapper's operations keyed by
 * Long.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.CommonMapper;
import com.wellebex.lightdb.model.sample.LemSampleStatements;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemSampleStatementsMapper extends CommonMapper<LemSampleStatements, Long> {

    void batchInsert(@Param("list") List<LemSampleStatements> samplesList);

}
