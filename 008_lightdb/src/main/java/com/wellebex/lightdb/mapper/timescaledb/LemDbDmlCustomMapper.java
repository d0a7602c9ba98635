/*
 * Reads DML detail, plus the statistics and detail stored for the previous sample point, and
 * inserts detail records. Every method except the insert takes no parameter.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbDmlDetail;
import com.wellebex.lightdb.model.database.LemDbDmlStatistics;

import java.util.List;

public interface LemDbDmlCustomMapper {
    List<LemDbDmlDetail> getDmlInfo();

    /**
     * 批量新增dml数据详情
     * @param record
     * @return
     */
    int batchInsertDmlDetail(LemDbDmlDetail record);
    /**
     * 获取上一个采样点dml统计数据
     * @return
     */
    List<LemDbDmlStatistics> getLastSampleTimeDmlStatistics();

    /**
     * 获取上一个采样点dml详细数据
     * @return
     */
    List<LemDbDmlDetail> getLastSampleTimeDmlDetail();

}
