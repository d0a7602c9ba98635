/*
 * Reads physical write figures as column maps, batch-inserts detail rows, and fetches the detail
 * and summary stored at the previous sample time.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbPhysicalWriteDetail;
import com.wellebex.lightdb.model.database.LemDbPhysicalWriteSummary;

import java.util.List;
import java.util.Map;

public interface LemDbPhysicalWriteCustomMapper {
  List<Map<String, Object>> getPhysicalWriteInfo();

  int batchInsertPysicalWriteDetail(List<LemDbPhysicalWriteDetail> list);

  List<LemDbPhysicalWriteDetail> getLastSampleTimePhysicalWriteDetail();

  List<LemDbPhysicalWriteSummary> getLastSampleTimePhysicalWriteSummary();
}
