/*
 * Declares management of full-database sync tasks: add, update, delete, fetch by id, and paged
 * listing with a matching count. It also covers running a task by id and reading its compare HTML.
 * The remaining calls supply drop-down values and list the tables a given task covers.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareFullDatabaseSync;
import com.wellebex.lightdb.comparison.model.MultiCompareFullDatabaseSyncDTO;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.List;

public interface MultiCompareFullDatabaseSyncService {

    Result addSyncTask(MultiCompareFullDatabaseSync syncTask);

    /**
     * The Selective add and update variants return a raw Integer instead of a Result, unlike
     * addSyncTask and updateSyncTask.
     */
    Integer addSyncTaskSelective(MultiCompareFullDatabaseSync syncTask);

    Result updateSyncTask(MultiCompareFullDatabaseSync syncTask);

    Integer updateSyncTaskSelective(MultiCompareFullDatabaseSync syncTask);

    Result deleteSyncTaskById(Integer id);

    MultiCompareFullDatabaseSync getSyncTaskById(Integer id);

    Result<List<MultiCompareFullDatabaseSyncDTO>> listSyncTasks(MultiCompareFullDatabaseSync queryParam,Integer current,Integer pageSize);

    Result executeFullDatabaseSync(Integer id);


    Result<DropDownListValuesDTO> getDistinctDropDownListValues();

    Result<Long> getSyncTaskCount(MultiCompareFullDatabaseSync queryParam);

    Result getCompareHtmlByTaskId(Integer id);

    List<String> getTableListBySyncTask(MultiCompareFullDatabaseSync lemFullDatabaseSyncTask);
}
