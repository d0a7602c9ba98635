/*
 * Declares the top-level install workflow. It uploads the installer archive from an HTTP request
 * and installs and initialises databases from parameter wrappers. It also looks up host databases
 * and IPs, starts keepalived and NTP, rolls back a list of host instances, and checks add-cluster
 * requests. Every method returns either a raw ResultModel or one typed to String.
 */
package com.wellebex.lightdb.manager.installer;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.host.LemHostClusterVO;
import com.wellebex.lightdb.model.install.LemClusterInitInstanceDto;
import com.wellebex.lightdb.model.install.LemHostInitInstance;
import com.wellebex.lightdb.model.install.LemInstallDatabaseDto;
import com.wellebex.lightdb.model.install.LemInstallDatabaseIpVo;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface LightDbInstallerService {

    public ResultModel<String> uploadLtInstallerZip(HttpServletRequest request);

    public ResultModel installDatabase(TaBaseParameter<LemInstallDatabaseDto> taBaseParameter);

    public ResultModel initialDatabase(TaBaseParameter<LemClusterInitInstanceDto> taBaseParameter);

    public ResultModel getHostDatabase(TaBaseQuery<LemInstallDatabaseIpVo> taBaseQuery);

    public ResultModel getHostIp(TaBaseQuery<String> taBaseQuery);

    public ResultModel startKeepalivedNtp(LemHostClusterVO lemHostClusterVO);

    public ResultModel rollbackByEm(List<LemHostInitInstance> list);

    /**
     * Takes the IPs and ports each as a single String rather than a list, and the expected count
     * as a boxed Integer, which the language allows to be null.
     */
    public ResultModel checkRequestOfAddClusterForPostgreSQL(String currentIps, String instancePorts, Integer expectInstanceCount);

}
