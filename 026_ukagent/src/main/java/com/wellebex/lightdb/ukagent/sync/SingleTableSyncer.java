package com.wellebex.lightdb.ukagent.sync;

/**
 * Declares five operations, each except getSyncerName taking a SyncContext; only doSync declares a
 * checked Exception.
 */
public interface SingleTableSyncer {

    String getTableName(SyncContext context);

    Integer order(SyncContext context);

    void doSync(SyncContext context) throws Exception;

    Boolean accept(SyncContext context);

    String getSyncerName();

}
