/*
 * Declares the chart-setting operations: filtered listing by a ChartSettingReqDto query, a bulk
 * insert used to seed chart templates, and an update of one setting.
 */
package com.wellebex.lightdb.manager;

import com.wellebex.lightdb.backman.dto.ChartSettingReqDto;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.ChartSettingModel;

import java.util.List;

public interface ChartSettingService {

    ResultModel<List<ChartSettingModel>> listChartSetting(TaBaseQuery<ChartSettingReqDto> query);

    /**
     * 根据条件返回所有chart
     * @param query
     * @return
     */
    ResultModel<List<ChartSettingModel>> listAllChartSettingByQuery(TaBaseQuery<ChartSettingReqDto> query);

    /**
     * 批量插入，用于初始化chart模板
     * @param list
     */
    void batchInsertChartSettings(List<ChartSettingModel> list);

    /**
     * The result is typed as Object, so this signature does not fix what a caller receives on
     * success.
     */
    ResultModel<Object> updateChartSetting(ChartSettingModel chartSettingModel);
}
