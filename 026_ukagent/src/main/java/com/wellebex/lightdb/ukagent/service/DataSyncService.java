/*
 * Contract for accepting a data sync request and returning its response.
 */
package com.wellebex.lightdb.ukagent.service;

import com.wellebex.lightdb.ukagent.dto.DataSyncRequest;
import com.wellebex.lightdb.ukagent.dto.DataSyncResponse;

public interface DataSyncService {
    public DataSyncResponse postSyncData(DataSyncRequest dataSyncRequest);
}
