/*
 * Declares how comparison records are stored and queried. There is an insert, a paged report list
 * and a matching total that take the same filter entity, a detail lookup by entity, and a lookup
 * by a trace id string.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.bean.RecordResultEntity;

import java.util.List;

public interface RecordResultService {
    public void insertRecordResult(RecordResultEntity compareRecordEntity);
    public List<RecordResultEntity> getCompareReportList(RecordResultEntity compareRecordEntity, Integer pageNum , Integer pageSize);
    public Integer getCompareReportTotal(RecordResultEntity compareRecordEntity);
    public List<RecordResultEntity> getCompareReportDetail(RecordResultEntity compareRecordEntity);
    public List<RecordResultEntity> getCompareReportByTraceId(String traceId);

}
