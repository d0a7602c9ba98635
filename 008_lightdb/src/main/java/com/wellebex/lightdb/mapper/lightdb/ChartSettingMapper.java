/*
 * Declares chart-setting listing, batch insert, update and id lookup for MyBatis. It has no
 * @Mapper annotation, so it is bound only where mapper scanning or registration includes it.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.ChartSettingModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ChartSettingMapper {

	List<ChartSettingModel> listChartSetting(ChartSettingModel scope);

	List<ChartSettingModel> listAllChartSettingByQuery(ChartSettingModel queryModel);
	
	/**
	 * The batch is bound under the name list, which is the name the statement must iterate over.
	 */
	void batchInsertChartSettings(@Param("list")List<ChartSettingModel> chartSettingModelList);

	void updateChartSetting(ChartSettingModel model);

	ChartSettingModel queryById(@Param("id")Integer id);

	List<ChartSettingModel> listChartSettingToolTips();
}
