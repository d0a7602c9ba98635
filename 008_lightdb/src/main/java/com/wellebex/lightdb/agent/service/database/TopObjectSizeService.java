/*
 * Declares three chart queries over object sizes, for databases, tables and indexes. Each takes a
 * TaBaseQuery around a TopObjectChartRequestDto and returns a ResultModel of
 * TopObjectChartResponseVo.
 */
package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.TopObjectChartRequestDto;
import com.wellebex.lightdb.model.database.LemInstanceStatisticIndexSize;
import com.wellebex.lightdb.model.database.LemInstanceStatisticTableSize;
import com.wellebex.lightdb.model.database.vo.TopObjectChartResponseVo;

public interface TopObjectSizeService {
   /**
    * 数据库大对象接口
    * @param taBaseQuery 查询条件
    * @return 返回TopObjectChartResponseVo
    */
    ResultModel<TopObjectChartResponseVo> getChartDatabase(TaBaseQuery<TopObjectChartRequestDto<String>> taBaseQuery);
    /**
     * Table variant, whose request DTO is typed with LemInstanceStatisticTableSize instead of
     * String.
     */
    ResultModel<TopObjectChartResponseVo> getChartTable(TaBaseQuery<TopObjectChartRequestDto<LemInstanceStatisticTableSize>> taBaseQuery);
    /**
     * Index variant, typed with LemInstanceStatisticIndexSize.
     */
    ResultModel<TopObjectChartResponseVo> getChartIndex(TaBaseQuery<TopObjectChartRequestDto<LemInstanceStatisticIndexSize>> taBaseQuery);

}
