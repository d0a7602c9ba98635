/*
 * Declares database initialisation steps. Most of them act on one LemHostInfo and a list of
 * LemInstance records, and every one reports through a raw ResultModel. setHbaFile is the
 * exception: it takes two String lists instead of instances.
 */
package com.wellebex.lightdb.manager.installer;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.install.LemHostInfo;

import java.util.List;

public interface LightDbInitialService {

    public ResultModel initDbInstance(LemHostInfo hostInfo,List<LemInstance> instances);

    public ResultModel setParameterDbInstance(LemHostInfo hostInfo,List<LemInstance> instances);

    public ResultModel startDbInstance(LemHostInfo hostInfo,List<LemInstance> instances);

    public ResultModel startValidateDbInstance(LemHostInfo hostInfo,List<LemInstance> instances);

    public ResultModel ltProBackUp(LemHostInfo hostInfo,List<LemInstance> instances);

    public ResultModel setHbaFile(LemHostInfo hostInfo,List<String> sshMoreHbaList,List<String> sshHbaList);

    /**
     * Takes a path as well as the host and instances, and it is the only step in this interface
     * given a path.
     */
    public ResultModel generateUninstallJson(String path, LemHostInfo host, List<LemInstance> instances);

    public ResultModel checkLtDataFileSystemType(LemHostInfo hostInfo,List<LemInstance> instances);
}
