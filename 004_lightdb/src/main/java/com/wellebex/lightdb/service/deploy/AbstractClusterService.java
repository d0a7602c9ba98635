/*
 * Deploys a replicated database cluster by running a fixed sequence of shell scripts from the
 * script directory's ha folder against the servers of one ClusterInsideDto, and reports progress
 * through the subclass's printProgress. Settings come from the shared CommonMenu parameter map,
 * and deployCluster writes back to that map when the cluster has its own port, so later node-name
 * building sees that port. Servers are grouped by role. The first primary is initialised,
 * configured and started, then standbys are attached and the primary is restarted with a standby
 * list built from network grouping, followed by witnesses, keepalived and per-standby detector
 * scripts. Subclasses supply printProgress and may replace lastStep.
 */
package com.wellebex.lightdb.service.deploy;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.InstallModeForPluginEnum;
import com.wellebex.lightdb.enumeration.ServerFailoverEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.enumeration.ServerStatusEnum;
import com.wellebex.lightdb.enumeration.VipModeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.CharacterSetUtils;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractClusterService extends AbstractCommandExecuteService {

    protected static Logger logger = LoggerFactory.getLogger(AbstractClusterService.class);

    /**
     * Prefix of every node name built by createNodeName.
     */
    private static final String NAME_PREFIX = "lightdbCluster";

    /**
     * Map keys used by classifyByNetWork and generateStandbyNames to separate sync standbys on the
     * primary's network from those elsewhere.
     */
    private static final String SAME_NET = "same_network";

    private static final String DIFF_NET = "diff_network";


    /**
     * Runs the whole deployment for one cluster group. step is the progress already reached and
     * totalProgress the divisor, so each checkpoint reports (step + n) / totalProgress rounded to
     * two decimals. For example, step 100 and total 200 at the +10 checkpoint gives 110/200 =
     * 0.55. The method throws its own Exception when no primary is found.
     */
    public void deployCluster(ClusterInsideDto clusterInsideDto, Integer step, Integer totalProgress) throws Exception {

        List<ServerInsideDto> serverInsideDtoList = clusterInsideDto.getServerInsideDtoList();
        String vip = clusterInsideDto.getVipAddress();
        String clusterPort = clusterInsideDto.getPort();
        // basic parameter
        String bassLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        String packageLocation = LocationUtils.getAppPath();
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String installModePlugin = InstallModeForPluginEnum.getMsgByCode(installMode);

        String ltHome = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        String ltData = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTANCE_LOCATION.getName());

        // Groups named Worker Node or Coordinator Node carry their own data directory, which
        // replaces the global instance location for every script below.
        if ("Worker Node".equals(clusterInsideDto.getName()) || "Coordinator Node".equals(clusterInsideDto.getName())) {
            ltData = clusterInsideDto.getLocation();
        }
        String port = CommonMenu.getParms().get(ConfigurationConstantEnum.PORT.getName());

        String compatibleType = StringUtils.lowerCase(CommonMenu.getParms().get(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName()));
        String archiveMode = CommonMenu.getParms().get(ConfigurationConstantEnum.ENABLE_ARCHIVE.getName());
        String incrementalCheckPoints = CommonMenu.getParms().get(ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName());

        // A cluster-specific port overrides the global one and is written back into the shared
        // parameter map. createNodeName reads its fallback port from that map, so this must run
        // before any node name is built, and the map stays changed after this call returns.
        if (StringUtils.isNotEmpty(clusterPort)) {
            port = clusterPort;
            CommonMenu.getParms().put(ConfigurationConstantEnum.PORT.getName(), clusterPort);
        }
        String password = CommonMenu.getParms().get(ConfigurationConstantEnum.PASSWORD.getName());
        String characterSet = CommonMenu.getParms().get(ConfigurationConstantEnum.CHARACTER_SET.getName());
        String shareBuffer = CommonMenu.getParms().get(ConfigurationConstantEnum.SHARED_BUFFER.getName());
        String effectiveCache = CommonMenu.getParms().get(ConfigurationConstantEnum.EFFECTIVE_CACHE.getName());
        String version = CommonMenu.getParms().get(ConfigurationConstantEnum.VERSION.getName());
        String workLoad = CommonMenu.getParms().get(ConfigurationConstantEnum.PROCESS_TYPE.getName());
        String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());


        // Only the first primary drives initialisation, standby attachment and restart. Any
        // further primaries only take part in the per-server check, install, environment and
        // keepalived steps.
        Map<ServerRoleEnum, List<ServerInsideDto>> serversMap = getMapServers(serverInsideDtoList);
        List<ServerInsideDto> primaryServerList = serversMap.get(ServerRoleEnum.PRIMARY);
        // This list is empty when no server has the standby role, so the standby loops below do
        // nothing. Only the primary list is checked.
        List<ServerInsideDto> standbyServerList = serversMap.getOrDefault(ServerRoleEnum.STANDBY, new ArrayList<>());
        // Null when no server has the witness role; it is guarded by isNotEmpty before use.
        List<ServerInsideDto> witnessServerList = serversMap.get(ServerRoleEnum.WITNESS);
        // One random password is generated per call and handed to every keepalived configuration
        // below, so all configured servers of this cluster share it.
        String keepAlivedPass = UUID.randomUUID().toString();
        if (CollectionUtils.isEmpty(primaryServerList)) {
            throw new Exception("没有获取到主服务器：" + JSON.toJSONString(serverInsideDtoList));
        }
        // True only for the Worker Node group of a distributed cluster, the same case that is
        // excluded from keepalived configuration further down. It reaches the check script as the
        // string true or false.
        boolean notCheckKeepalive = InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) && "Worker Node".equals(clusterInsideDto.getName());

        //检查守护进程是否安装
        for(ServerInsideDto serverInsideDto : serverInsideDtoList){
            // Each per-server script receives role, IP address, id, sync status and type as its
            // first five arguments after the script path; step-specific values follow in a fixed
            // order.
            executeScript(Arrays.asList("sh",LocationUtils.getScriptPath() + "ha/0.1.1_check_ltclusterd_keepalived.sh",serverInsideDto.getRole()
                    ,serverInsideDto.getIpAddress(),Integer.toString(serverInsideDto.getId()),serverInsideDto.getSync(),
                    serverInsideDto.getTypeEnum().toString(),ltHome,ltData,String.valueOf(notCheckKeepalive)));
        }
        printProgress(Math.round((step + 10d) / totalProgress * 100) / 100d, "Check ltclusterd keepalived successful!");

        //检查结束


        //install software
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            // Install and environment scripts run on every server, witnesses included, before
            // anything is initialised on the primary.
            executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/1_install.sh", serverInsideDto.getRole(), serverInsideDto.getIpAddress(),
                    Integer.toString(serverInsideDto.getId()), serverInsideDto.getSync(), serverInsideDto.getTypeEnum().toString(),
                    packageLocation, bassLocation, port, version, password,installMode),password);


            executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/2_lightdb-set-env-var.sh", serverInsideDto.getRole(), serverInsideDto.getIpAddress(),
                    Integer.toString(serverInsideDto.getId()), serverInsideDto.getSync(), serverInsideDto.getTypeEnum().toString(),
                    ltHome, ltData, port, GuiApp.DEFAULT_USER, serverInsideDto.getIpAddress()));
        }
        printProgress(Math.round((step + 30d) / totalProgress * 100) / 100d, "Copy dir successful!");


        //init primary lightdb
        List<String> commands = new ArrayList(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/4_lightdb-init-default-cluster.sh", primaryServerList.get(0).getRole()
                , primaryServerList.get(0).getIpAddress(), Integer.toString(primaryServerList.get(0).getId()), primaryServerList.get(0).getSync(),
                primaryServerList.get(0).getTypeEnum().toString(), ltHome, password));

        // The character-set expansion adds a variable number of arguments. The port, data
        // directory, plugin mode, compatibility type, archive mode and checkpoint setting are
        // therefore appended after it, in that order.
        commands.addAll(CharacterSetUtils.getActualCharacterSetList(characterSet));
        commands.add(port); commands.add(ltData); commands.add(installModePlugin);
        commands.add(compatibleType);
        commands.add(archiveMode);
        commands.add(incrementalCheckPoints);
        executeScript(commands, password);

        /*
            modify parameter
        */
        executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/5_lightdb_modify_para.sh", primaryServerList.get(0).getRole(), primaryServerList.get(0).getIpAddress(),
                Integer.toString(primaryServerList.get(0).getId()), primaryServerList.get(0).getSync(), primaryServerList.get(0).getTypeEnum().toString(), ltHome, ltData
                , ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)?ConfigOptionTypeEnum.DEVELOPER.toString():workLoad, StringUtils.isEmpty(shareBuffer) ? "''" : shareBuffer, StringUtils.isEmpty(effectiveCache) ? "''" : effectiveCache
                , port,installModePlugin,compatibleType));

        /*
            start lightdb
        */
        executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/6_lightdb_start.sh", primaryServerList.get(0).getRole(), primaryServerList.get(0).getIpAddress(),
                Integer.toString(primaryServerList.get(0).getId()), primaryServerList.get(0).getSync(), primaryServerList.get(0).getTypeEnum().toString(), ltHome, ltData));


        /*
            validate start lightdb
        */
        executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/7_lightdb-validate-start.sh", primaryServerList.get(0).getRole(), primaryServerList.get(0).getIpAddress(),
                Integer.toString(primaryServerList.get(0).getId()), primaryServerList.get(0).getSync(), primaryServerList.get(0).getTypeEnum().toString(),port));

         //创建lightdb pro
        executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/8.1_create_lt_probackup.sh", primaryServerList.get(0).getRole(), primaryServerList.get(0).getIpAddress(),
                Integer.toString(primaryServerList.get(0).getId()), primaryServerList.get(0).getSync(), primaryServerList.get(0).getTypeEnum().toString(), ltHome,port));


        // Checkpoint after all primary-only scripts above have run, from initialisation through
        // the backup setup script.
        printProgress(Math.round((step + 50d) / totalProgress * 100) / 100d, "Primary lightdb service successful!");





        //start ltclusterd
        executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/9.1_start_primary_ltclusterd.sh", primaryServerList.get(0).getRole(), primaryServerList.get(0).getIpAddress(),
                Integer.toString(primaryServerList.get(0).getId()), primaryServerList.get(0).getSync(), primaryServerList.get(0).getTypeEnum().toString(), port, ltHome, ltData, createNodeName(primaryServerList.get(0))));


        //start standby
        List<String> nodeNameList = new ArrayList<>();
        // Tells each standby start script whether this group is the coordinator group.
        boolean hasCnNode = "Coordinator Node".equals(clusterInsideDto.getName());
        // Each standby is started against the first primary's IP. Sync standbys also have their
        // node name collected, but only whether that list is empty is used later, to pick sync or
        // async mode for the primary restart.
        for (ServerInsideDto serverInsideDto : standbyServerList) {
            // The failover setting, mapped through ServerFailoverEnum, becomes the standby's
            // priority argument.
            String priority = ServerFailoverEnum.getValue(serverInsideDto.getFailover());
            if (ServerStatusEnum.SYNC.getName().equals(serverInsideDto.getSync())) {
                nodeNameList.add(createNodeName(serverInsideDto));
            }
            executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/9.2_start_standby_ltcluster.sh", serverInsideDto.getRole(),
                    serverInsideDto.getIpAddress(), Integer.toString(serverInsideDto.getId()), serverInsideDto.getSync(), serverInsideDto.getTypeEnum().toString(),
                    primaryServerList.get(0).getIpAddress(), port, ltHome, ltData
                    , ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)?ConfigOptionTypeEnum.DEVELOPER.toString():workLoad, createNodeName(serverInsideDto), priority,String.valueOf(hasCnNode)));
        }
        printProgress(Math.round((step + 60d) / totalProgress * 100) / 100d, "Standby lightdb service start!");

        //restart primary
        executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/9.3_restart_primary.sh", primaryServerList.get(0).getRole(), primaryServerList.get(0).getIpAddress(),
                Integer.toString(primaryServerList.get(0).getId()), primaryServerList.get(0).getSync(), primaryServerList.get(0).getTypeEnum().toString(),
                nodeNameList.size() > 0 ? ServerStatusEnum.SYNC.getName() : ServerStatusEnum.ASYNC.getName(), port, ltHome, ltData, generateStandbyNames(standbyServerList, primaryServerList.get(0))));


        // start standby ltclusterd
        for (ServerInsideDto serverInsideDto : standbyServerList) {
            // Standby cluster daemons start only after the primary has been restarted with its
            // standby list.
            executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/9.4_start_standby_ltclusterd.sh", serverInsideDto.getRole(), serverInsideDto.getIpAddress(),
                    Integer.toString(serverInsideDto.getId()), serverInsideDto.getSync(), serverInsideDto.getTypeEnum().toString(), ltHome, ltData));
            // Printed once per standby, each time with the same value.
            printProgress(Math.round((step + 80d) / totalProgress * 100) / 100d, "Standby lightdb ltcluster start!");
        }

        //start witness
        if (CollectionUtils.isNotEmpty(witnessServerList)) {
            // Each witness points at the first primary's IP and gets the password, plugin mode and
            // compatibility type as fixed arguments.
            for (ServerInsideDto serverInsideDto : witnessServerList) {
                List<String> witenssCommands = new ArrayList(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/9.5_start_witness.sh",  serverInsideDto.getRole(),
                        serverInsideDto.getIpAddress(),
                        Integer.toString(serverInsideDto.getId()), serverInsideDto.getSync(), serverInsideDto.getTypeEnum().toString(),
                        primaryServerList.get(0).getIpAddress(), port, ltHome, ltData, password,installModePlugin,compatibleType));
                // Character-set arguments follow the fixed ones here too, then the install
                // location a second time and the witness node name.
                witenssCommands.addAll(CharacterSetUtils.getActualCharacterSetList(characterSet));
                witenssCommands.add(ltHome); witenssCommands.add(createNodeName(serverInsideDto));
                executeScript(witenssCommands, password);
                // Fixed at 0.9, unlike the other checkpoints, which are scaled by step and
                // totalProgress.
                printProgress(0.9, "witness start!");
            }

        }
        int two = 2;
        // Keepalived is configured only when there are at least two servers and either the
        // configuration option isn't DEVELOPER or the install mode is a distributed cluster.
        if ((!ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption) || InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) && serverInsideDtoList.size() >= two) {
            //create keepalived
            for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                // Distributed Worker Node groups get no keepalived, matching notCheckKeepalive.
                // Witnesses and non-VIP mode are also skipped for each server.
                if (!(InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) && "Worker Node".equals(clusterInsideDto.getName()))) {
                    if (ServerRoleEnum.WITNESS.getName().equalsIgnoreCase(serverInsideDto.getRole())) {
                        continue;
                    }
                    // The VIP mode is re-read from the shared map for each server, and again below
                    // to choose the progress message.
                    String vipMode = CommonMenu.getParms().get(ConfigurationConstantEnum.VIP_MODE.getName());
                    if (VipModeEnum.NON_VIP_MODE.getName().equals(vipMode)) {
                        continue;
                    }
                    executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/10_generate_keepalived_conf.sh", serverInsideDto.getRole()
                            , serverInsideDto.getIpAddress(), Integer.toString(serverInsideDto.getId()), serverInsideDto.getSync()
                            , serverInsideDto.getTypeEnum().toString(), vip, keepAlivedPass, ltHome), keepAlivedPass);
                }
            }
        }
        // Only the message differs; both branches report the same +90 checkpoint.
        if (VipModeEnum.NON_VIP_MODE.getName().equals(CommonMenu.getParms().get(ConfigurationConstantEnum.VIP_MODE.getName()))) {
            printProgress(Math.round((step + 90d) / totalProgress * 100) / 100d, "keepalived need not install!");
        } else {
            printProgress(Math.round((step + 90d) / totalProgress * 100) / 100d, "keepalived install!");
        }

        // One detector script per standby runs on the first primary and is given that standby's
        // IP. With no standbys the default empty list means nothing runs.
        for (ServerInsideDto serverInsideDto : standbyServerList) {
            executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/12_generate_sql_detector.sh", primaryServerList.get(0).getRole(),
                    primaryServerList.get(0).getIpAddress(), Integer.toString(primaryServerList.get(0).getId()), primaryServerList.get(0).getSync(),
                    primaryServerList.get(0).getTypeEnum().toString(),
                    ltHome, ltData, serverInsideDto.getIpAddress(), port));
        }

        // Hook for subclasses. The default reports 1.0 before the final scaled checkpoint below is
        // printed.
        lastStep(primaryServerList.get(0));

        printProgress(Math.round((step + 100d) / totalProgress * 100) / 100d, "complete!");
    }


    /**
     * Re-declared abstract so every concrete deployer supplies its own progress output. Values
     * passed here are fractions such as 0.55.
     */
    @Override
    protected abstract void printProgress(double progress, String operation);

    /**
     * 最后一步
     *
     * @param primaryDto
     */
    protected void lastStep(ServerInsideDto primaryDto) throws Exception {
        // The default final step only reports completion and doesn't use primaryDto.
        printProgress(1.0, "Finish");
    }



    /**
     * Groups servers by the role enum resolved from each role string, keeping input order within
     * each group. Roles absent from the input have no key, so get returns null for them, which is
     * why deployCluster uses getOrDefault or null-safe checks.
     */
    private Map<ServerRoleEnum, List<ServerInsideDto>> getMapServers(List<ServerInsideDto> serverInsideDtoList) {
        Map<ServerRoleEnum, List<ServerInsideDto>> serversMap = new HashMap<>();
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            List<ServerInsideDto> list = serversMap.get(ServerRoleEnum.getServerRoleEnum(serverInsideDto.getRole()));
            if (CollectionUtils.isEmpty(list)) {
                list = new ArrayList<>();
                serversMap.put(ServerRoleEnum.getServerRoleEnum(serverInsideDto.getRole()), list);
            }
            list.add(serverInsideDto);
        }
        return serversMap;
    }

    private String createNodeName(ServerInsideDto serverInsideDto) {
        String port = CommonMenu.getParms().get(ConfigurationConstantEnum.PORT.getName());
        if (StringUtils.isNotBlank(serverInsideDto.getPort())) {
            port = serverInsideDto.getPort();
        }
        // The dots are removed with a regex, so the escaped dot is required; an unescaped dot
        // would remove every character.
        return NAME_PREFIX + serverInsideDto.getIpAddress().replaceAll("\\.", "") + port;
    }

    /**
     * Builds the standby-name argument for the primary restart from sync standbys only. With none
     * on a different network it returns 1_\(names\); otherwise it returns FIRST_1\(names\) with
     * same-network names first. For sync standbys A on the primary's network and B elsewhere, the
     * result is FIRST_1\(A,B\). With no sync standbys, it is 1_\(\).
     */
    private String generateStandbyNames(List<ServerInsideDto> standbyServers, ServerInsideDto primaryServer) {
        Map<String, List<ServerInsideDto>> standbyServerMap = classifyByNetWork(standbyServers, primaryServer);

        // Both lookups are non-null because classifyByNetWork always creates both keys.
        List<String> diffNet = getStandbyNameList(standbyServerMap.get(DIFF_NET));
        List<String> sameNet = getStandbyNameList(standbyServerMap.get(SAME_NET));

        StringBuilder builder = new StringBuilder();
        if (CollectionUtils.isEmpty(diffNet)) {
            return builder.append("1_\\(").append(StringUtils.join(sameNet, ",")).append("\\)").toString();
        }

        // Appending keeps same-network standbys ahead of the others in the joined list; sameNet is
        // a fresh list, so nothing shared is modified.
        sameNet.addAll(diffNet);
        return builder.append("FIRST_1\\(").append(StringUtils.join(sameNet, ",")).append("\\)").toString();
    }

    /**
     * Both keys are always present, possibly with empty lists, and servers whose sync status isn't
     * SYNC are left out entirely.
     */
    private Map<String, List<ServerInsideDto>> classifyByNetWork(List<ServerInsideDto> serverInsideDtoList, ServerInsideDto targetInsideDto) {
        Map<String, List<ServerInsideDto>> map = new HashMap<>();
        map.put(SAME_NET, new ArrayList<>());
        map.put(DIFF_NET, new ArrayList<>());
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            List<ServerInsideDto> networkGroup = null;
            if (!ServerStatusEnum.SYNC.getName().equals(serverInsideDto.getSync())) {
                continue;
            }
            // IpAddressUtils decides membership against the target server, which here is the first
            // primary.
            if (IpAddressUtils.verifyBelongToSameNetwork(serverInsideDto, targetInsideDto)) {
                networkGroup = map.get(SAME_NET);
            } else {
                networkGroup = map.get(DIFF_NET);
            }
            networkGroup.add(serverInsideDto);
        }
        return map;
    }

    /**
     * Maps each server to its node name, keeping order; an empty input gives an empty list.
     */
    private List<String> getStandbyNameList(List<ServerInsideDto> serverInsideDtoList) {
        List<String> standbyNameList = new ArrayList<>();
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            standbyNameList.add(createNodeName(serverInsideDto));
        }
        return standbyNameList;
    }

}
