/*
 * Produces chart rows for the largest databases, tables or indexes. All three methods take the
 * same request type and differ only in its type argument: String for databases, table-size
 * statistics for tables and index-size statistics for indexes.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.TopObjectChartRequestDto;
import com.wellebex.lightdb.model.database.LemInstanceStatisticIndexSize;
import com.wellebex.lightdb.model.database.LemInstanceStatisticTableSize;
import com.wellebex.lightdb.model.database.vo.TopObjectChartVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemObjectTopSizeMapper {

    List<TopObjectChartVO> getDatabaseChart(TopObjectChartRequestDto<String> requestVo);

    List<TopObjectChartVO> getTableChart(TopObjectChartRequestDto<LemInstanceStatisticTableSize> requestVo);

    List<TopObjectChartVO> getIndexChart(TopObjectChartRequestDto<LemInstanceStatisticIndexSize> requestVo);

}
