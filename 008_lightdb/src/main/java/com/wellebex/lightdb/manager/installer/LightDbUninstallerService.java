/*
 * Declares uninstall operations. Four methods take a LemInstanceUninstallDto or a
 * LemInstallDatabaseIpVo as their whole input. The other three take a LemHost plus a list of
 * LemInstanceUninstallInfo naming the instances to stop, delete, or stop ltcluster for. All of
 * them return a raw ResultModel, so payload types are unchecked at compile time.
 */
package com.wellebex.lightdb.manager.installer;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.dto.database.LemInstanceUninstallDto;
import com.wellebex.lightdb.model.host.LemHost;
import com.wellebex.lightdb.model.install.LemInstallDatabaseIpVo;
import com.wellebex.lightdb.model.install.LemInstanceUninstallInfo;

import java.util.List;

public interface LightDbUninstallerService {

    public ResultModel uninstallInstance(LemInstanceUninstallDto lemInstanceUninstallDto);

    public ResultModel uninstallDatabase(LemInstallDatabaseIpVo lemInstallDatabaseVo);

    public ResultModel uninstallAll(LemInstanceUninstallDto lemInstanceUninstallDto);

    public ResultModel stopInstance(LemHost hostInfo,List<LemInstanceUninstallInfo> removeInstanceList);

    public ResultModel deleteInstance(LemHost hostInfo,List<LemInstanceUninstallInfo> removeInstanceList);

    public ResultModel checkPostgreSQL(LemInstanceUninstallDto lemInstanceUninstallDto);

    public ResultModel stopLtcluster( LemHost hostInfo,List<LemInstanceUninstallInfo> removeInstanceList);
}
