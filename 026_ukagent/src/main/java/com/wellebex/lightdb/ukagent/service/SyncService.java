/*
 * Contract for applying source-side change data to targets: single records, traced batches of
 * column values per table, starting a sync by trace id, a status check, and registering a table's
 * existing rows.
 */
package com.wellebex.lightdb.ukagent.service;

import com.wellebex.lightdb.ukagent.dto.SyncDataFromSourceRequest;
import com.wellebex.lightdb.ukagent.dto.SyncTableColumnDataRequest;
import com.wellebex.lightdb.ukagent.exception.BizException;

/**
 * 负责管理源端CDC被修改的数据
 */
public interface SyncService {

    public Boolean syncOneRecordDataByTable(SyncDataFromSourceRequest syncDataFromSourceRequest) throws BizException;

    public Boolean beginSyncRecord(String recordGlobalId) throws BizException;

    public Boolean syncMutilUuidByTraceId(SyncTableColumnDataRequest syncTableColumnDataRequest) throws BizException;
    public Boolean lastSyncUuidStatus() throws BizException;
    public Boolean initOneTable(String schema, String table, String cols) throws BizException;
}
