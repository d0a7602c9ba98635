/*
 * Declares the incremental-change operations. Several take a ChangeData and return nothing. A data
 * sync returning ResultModel is overloaded for TableDataSync and for ChangeData. One query returns
 * trace id strings for a given Date.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.comparison.model.TableDataSync;
import com.wellebex.lightdb.unisql.model.ChangeData;

import java.util.Date;
import java.util.List;

public interface SqlIncrementalChangeService {
    public void tableIncrementalChangePersistence(ChangeData model);

    public void sqlIncrementalChangeResult(ChangeData changeData);

    ResultModel tableDataSync(TableDataSync tableDataSync);

    public void processChangeDataAndHandleTasks(ChangeData changeData);

    List<String> getTraceIdsBeforeCreateTime(Date dataTotalTime);

    ResultModel tableDataSync(ChangeData tableDataSync);
}
