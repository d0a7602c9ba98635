/*
 * Declares top SQL statistics access: a list of TopSqlStatisticsDTO rows filtered by
 * TopSqlStatisticsQuery, and an instance dictionary as string maps filtered by LemBaseDbDto, each
 * wrapped in a ResultModel.
 */
package com.wellebex.lightdb.manager.database.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.LemBaseDbDto;
import com.wellebex.lightdb.dto.database.TopSqlStatisticsDTO;
import com.wellebex.lightdb.model.TopSqlStatisticsQuery;

import java.util.List;
import java.util.Map;

public interface TopSqlStatisticsService {
    ResultModel<List<TopSqlStatisticsDTO>> list(TaBaseQuery<TopSqlStatisticsQuery> taBaseQuery);

    /**
     * 获取 实例
     *
     * @param taBaseQuery
     * @return
     */
    ResultModel<List<Map<String, String>>> getInstanceListDict(TaBaseQuery<LemBaseDbDto> taBaseQuery);
}
