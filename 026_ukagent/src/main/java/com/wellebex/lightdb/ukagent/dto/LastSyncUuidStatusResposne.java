/*
 * Response that adds an integer sync status to what BaseResponse carries.
 */
package com.wellebex.lightdb.ukagent.dto;

/**
 * ClassName:LastSyncUuidStatusResposne
 * Package:com.wellebex.lightdb.ukagent.dto
 *
 */
public class LastSyncUuidStatusResposne extends BaseResponse {
    int syncStatus;

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
