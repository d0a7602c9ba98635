/*
 * MyBatis mapper for bloat data outside the generic base mapper: a ratio query per inspection
 * report, a selective insert marked @InsertLog, and a single-row count read.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.log.annotation.InsertLog;
import com.wellebex.lightdb.dto.database.LemDbAgeDto;
import com.wellebex.lightdb.model.database.LemDbAge;
import com.wellebex.lightdb.model.database.LemDbBloatDetail;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbBloatCustomMapper {
    /**
     * The single Integer is the whole parameter, so the statement may reference it by any name.
     * Rows come back as maps from column to value.
     */
    List<Map<String, Object>> getDeadTupRatioInfo(Integer inspectionReportId);

    @InsertLog
    int insertSelective(LemDbBloatDetail record);

    LemDbAge getDbBloatNum(LemDbAgeDto lemDbAgeDto);
}
