/*
 * Runs the final install step of the console wizard. The setup choices come from the shared
 * parameter map: the option type, the install mode, the distributed mode, the NTP value and the
 * server JSON. It asks for a yes/no confirmation, writes the uninstall file, and hands the parsed
 * servers or clusters to the deploy service that matches the chosen mode. Afterwards it may queue
 * a follow-up menu (NTP server or LVS node) through CmdMenuService. Any failure prints a pointer
 * to the log folder and ends the process.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.service.InstallService;
import com.wellebex.lightdb.service.deploy.CmdClusterServiceImpl;
import com.wellebex.lightdb.service.deploy.CmdDistributedClusterMultiServerSingleInstanceServiceImpl;
import com.wellebex.lightdb.service.deploy.CmdDistributedClusterSingleServerMultiInstanceServiceImpl;
import com.wellebex.lightdb.service.deploy.CmdOnlySingleServiceImpl;
import com.wellebex.lightdb.service.deploy.CmdSingleServiceImpl;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unchecked")
public class InstallMenu extends CmdMenu {

    public InstallMenu(String installMessage, Integer order) {
        super(installMessage,order);
    }

    /**
     * Skips the prompt and installs at once, returning whatever doExecute returns.
     */
    @Override
    public boolean preProcess() {
        return doExecute();
    }

    /**
     * Loops on console lines until it gets a usable answer. An empty line, "Y" or "YES" (any case)
     * installs. "N" or "NO" stops without installing. Anything else prompts again. If input ends
     * first, nothing is installed, and true is returned in every case.
     */
    @Override
    public boolean execute() throws Exception {
        Scanner scanner = new Scanner(System.in);
        while (scanner.hasNextLine()) {
            String cmd = scanner.nextLine();
            if (StringUtils.isEmpty(cmd)) {
                doExecute();
                break;
            } else if (cmd.equalsIgnoreCase("YES") || cmd.equalsIgnoreCase("Y")) {
                doExecute();
                break;
            } else if (cmd.equalsIgnoreCase("NO") || cmd.equalsIgnoreCase("N")) {
                break;
            } else {
                System.out.println("Please enter Yes or No:");
            }
        }
        return true;
    }

    /**
     * Reads every setting before the try block, so a malformed server JSON fails here and is not
     * caught below.
     */
    private boolean doExecute() {
        String installMode = getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String optionType = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        String ntp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName());
        JSONObject serverJsonObject = JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
        try{
            InstallService installService = new InstallService();
            // The uninstall file is written for all servers before any deploy starts.
            installService.generateUninstallFile(serverInsideDtoList);
            // The INSTALL option type deploys only the first server and skips every mode branch
            // and follow-up menu. An empty server list throws here and ends up in the exit path
            // below.
            if(ConfigOptionTypeEnum.INSTALL.toString().equals(optionType)){
                //安装模式
                CmdOnlySingleServiceImpl cmdOnlyInstallService = new CmdOnlySingleServiceImpl();
                cmdOnlyInstallService.deploy(serverInsideDtoList.get(0));
                return true;
            }
            // A missing install mode is treated like SINGLE.
            if (InstallModeEnum.SINGLE.toString().equals(installMode) || installMode == null) {
                //单机模式
                CmdSingleServiceImpl cmdSingleService = new CmdSingleServiceImpl();
                cmdSingleService.deploy(ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject));
            }else if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)) {
                //高可用模式
                ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject);
                CmdClusterServiceImpl cmdClusterService = new CmdClusterServiceImpl();
                cmdClusterService.deployCluster(clusterInsideDto, 0, 100);
            } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
                //分布式集群
                if (DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)) {
                    //单机多实例
                    CmdDistributedClusterSingleServerMultiInstanceServiceImpl cmdDistributedClusterService = new CmdDistributedClusterSingleServerMultiInstanceServiceImpl();
                    cmdDistributedClusterService.deploy(ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject));
                } else if (DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)) {
                    //多机单实例
                    CmdDistributedClusterMultiServerSingleInstanceServiceImpl cmdDistributedClusterMultiServerSingleInstanceService = new CmdDistributedClusterMultiServerSingleInstanceServiceImpl();
                    cmdDistributedClusterMultiServerSingleInstanceService.deploy(ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject));
                }else if(DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)) {
                    // Normal distributed mode deploys each cluster in turn. The two extra
                    // arguments scale with the index and the list size: for three clusters the
                    // calls get (0, 300), (100, 300) and (200, 300).
                    List<ClusterInsideDto> clusterInsideDtoList = ServerUtils.getAllClusterInsideDtoFromJsonObject(serverJsonObject, installMode);
                    CmdClusterServiceImpl cmdClusterService = new CmdClusterServiceImpl();
                    for (int i = 0; i < clusterInsideDtoList.size(); i++) {
                        cmdClusterService.deployCluster(clusterInsideDtoList.get(i), 100 * i, 100 * clusterInsideDtoList.size());
                    }
                }
            }
            System.out.println();
            // Java binds && tighter than ||, so the early return fires for DEVELOPER, or unless
            // the mode is HIGH_AVAILABLE or DISTRIBUTED_CLUSTER with NORMAL_MODE or
            // MULTI_SERVER_SINGLE_INSTANCE. For example, SINGLE returns here, while HIGH_AVAILABLE
            // goes on to the NTP checks.
            if(ConfigOptionTypeEnum.DEVELOPER.toString().equals(optionType) ||
                    (!(InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode) || (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode))&&
                    (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)||DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode))))){
                return true;
            }
            // An NTP value of "2" queues NtpServerMenu and takes precedence over the LVS check
            // below.
            if ("2".equals(ntp)){
                CmdMenuService cmdMenuService = CmdMenuService.newInstance();
                cmdMenuService.addToCurrentMenus(Arrays.asList(NtpServerMenu.class));
                return true;
            }
            if ("1".equals(ntp) && DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)) {
                //分布式多机单实例
                CmdMenuService cmdMenuService = CmdMenuService.newInstance();
                cmdMenuService.addToCurrentMenus(Arrays.asList(LvsNodeServerMenu.class));
            }
            return true;
        }catch (Exception e){
            System.out.println("Install failed! For details, see the log.(Such as "+ LocationUtils.getAppPath()+"log/)");
            logger.error("{}模式安装失败：",installMode,e);
            // The process ends with status 1 here, so the return after the catch is not reached on
            // failure.
            System.exit(1); // 安装失败退出程序
        }
        return true;
    }


    private String displayEmInfo() {
        StringBuilder infoBuilder = new StringBuilder();
        try {
            infoBuilder.append("LightDB Em URL: http://").append(IpAddressUtils.getFirstAvailable()).append(":").append(17331).append("/em/login");
        } catch (Exception e) {
            logger.error("获取ip地址报错",e);
            infoBuilder.append("LightDB Em URL: http://127.0.0.1").append(":").append(17331).append("/em/login");
        }
        infoBuilder.append(", Default account and password: system hs123456");
        return infoBuilder.toString();
    }


}
