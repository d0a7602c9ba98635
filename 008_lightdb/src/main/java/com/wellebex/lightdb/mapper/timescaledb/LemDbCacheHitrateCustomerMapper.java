/*
 * Reads cache hit data as column maps and batch-inserts detail rows; the statement sees the
 * unannotated List as list.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbCacheHitrateDetail;

import java.util.List;
import java.util.Map;

public interface LemDbCacheHitrateCustomerMapper {
    List<Map<String, Object>> getCachHitInfo();

    int batchInsertLemDbCachHitRateDetail(List<LemDbCacheHitrateDetail> list);
}
