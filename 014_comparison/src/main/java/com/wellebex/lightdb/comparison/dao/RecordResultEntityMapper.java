/*
 * Declares data-access calls for comparison report records: list, count, detail and insert each
 * take a RecordResultEntity, and one more call looks records up by trace id.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.bean.RecordResultEntity;

import java.util.List;

public interface RecordResultEntityMapper {
    List<RecordResultEntity> getCompareReportList(RecordResultEntity recordResultEntity);

    void insertRecordResult(RecordResultEntity recordResultEntity);

    int getCompareReportTotal(RecordResultEntity recordResultEntity);

    List<RecordResultEntity> getCompareReportDetail(RecordResultEntity recordResultEntity);

    List<RecordResultEntity> getCompareReportByTraceId(String traceId);
}
