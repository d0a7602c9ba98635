/*
 * A thin service over RecordResultEntityMapper that saves comparison records and answers report
 * queries. The list and total queries take the same filter entity, and both first turn "&amp;" in
 * its keyword back into "&", so a page and its count see the same search text.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.github.pagehelper.PageHelper;
import com.wellebex.lightdb.comparison.bean.RecordResultEntity;
import com.wellebex.lightdb.comparison.dao.RecordResultEntityMapper;
import com.wellebex.lightdb.comparison.service.RecordResultService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecordResultServiceImpl implements RecordResultService {

    @Autowired
    private RecordResultEntityMapper recordResultEntityMapper;

    @Override
    public void insertRecordResult(RecordResultEntity compareRecordEntity) {
        recordResultEntityMapper.insertRecordResult(compareRecordEntity);
    }

    @Override
    public List<RecordResultEntity> getCompareReportList(RecordResultEntity recordResultEntity,Integer pageNum, Integer pageSize) {
        // PageHelper pages the next MyBatis query run on this thread. startPage must therefore
        // stay directly before the mapper query; the keyword edit between them runs no query.
        PageHelper.startPage(pageNum, pageSize);
        // 将关键字中的 &amp; 还原为 &
        recordResultEntity.setKeyWord(recordResultEntity.getKeyWord().replace("&amp;", "&"));
        // By now the keyword has been unescaped on the caller's own entity, e.g. "a&amp;b" is
        // searched as "a&b". A null keyword throws NullPointerException before this query runs.
        return recordResultEntityMapper.getCompareReportList(recordResultEntity);
    }

    @Override
    public Integer getCompareReportTotal(RecordResultEntity recordResultEntity) {
        // 将关键字中的 &amp; 还原为 &
        recordResultEntity.setKeyWord(recordResultEntity.getKeyWord().replace("&amp;", "&"));
        // The keyword is rewritten the same way as in the list query, so the total counts the rows
        // the pages show. A null keyword also throws here.
        return recordResultEntityMapper.getCompareReportTotal(recordResultEntity);
    }

    @Override
    public List<RecordResultEntity> getCompareReportDetail(RecordResultEntity compareRecordEntity) {
        return recordResultEntityMapper.getCompareReportDetail(compareRecordEntity);
    }

    @Override
    public List<RecordResultEntity> getCompareReportByTraceId(String traceId) {
        return recordResultEntityMapper.getCompareReportByTraceId(traceId);
    }
}
