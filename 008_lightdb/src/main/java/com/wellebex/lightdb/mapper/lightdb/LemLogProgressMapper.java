/*
 * Adds two queries to CommonMapper's Integer-keyed operations on log progress rows: a filtered
 * list and a lookup by business id.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.CommonMapper;
import com.wellebex.lightdb.dto.logprogress.LemLogProgressDto;
import com.wellebex.lightdb.model.logprogress.LemLogProgress;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemLogProgressMapper extends CommonMapper<LemLogProgress, Integer> {

    List<LemLogProgress> selectListDynamically(LemLogProgressDto lemLogProgressDto);

    /**
     * Returns null if no row matches and throws if several do.
     */
    LemLogProgress getLastDoingLogProgressByBusinessId(String businessId);
}
