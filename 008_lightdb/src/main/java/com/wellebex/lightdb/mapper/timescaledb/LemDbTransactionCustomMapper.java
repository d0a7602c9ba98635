/*
 * Reads transaction data either as column-to-value maps or as typed records, and writes a whole
 * list of records in one call.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbTransaction;

import java.util.List;
import java.util.Map;

public interface LemDbTransactionCustomMapper {

    List<Map<String,Object>> getTransactionInfo();

    void batchInsertDbTransaction(List<LemDbTransaction> list);

    List<LemDbTransaction> getLastSampleTimeTransaction ();
}
