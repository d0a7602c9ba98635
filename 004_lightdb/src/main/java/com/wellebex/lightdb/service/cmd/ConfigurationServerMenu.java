/*
 * Drives the interactive console step that collects a database cluster's server topology, checks
 * it, writes it as JSON into the parameter map, then generates pg_hba and copies the install
 * package to remote hosts. execute reads the install mode and either gathers one high-availability
 * cluster through configClusterServer, or, for a distributed cluster, asks for a base location,
 * one coordinator cluster and two or more worker clusters through configClusterServerForDn. The
 * worker entries share maps that stop them from reusing coordinator addresses, other workers'
 * primaries, claimed ports and instance directories. preProcess instead checks server JSON already
 * present in the parameters, and both paths end in one of the two buildHbaAndScp overloads, which
 * return false at the first failed step.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.DistributedInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.ServerFailoverEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.enumeration.ServerStatusEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.enumeration.VipModeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.PrintUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 服务器配置菜单
 */
public class ConfigurationServerMenu extends CmdMenu {
    public ConfigurationServerMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    /**
     * Checks a server list supplied up front instead of entered interactively. Every server needs
     * an IPv4 address, a status of sync, async or none, a known role and a digits-only id, and
     * each cluster needs exactly one primary and at least one standby. Any failure prints a
     * message and returns false before pg_hba generation or copying starts.
     */
    @Override
    public boolean preProcess() {
        //检查输入的服务器信息是否合法.
        String serverStr = this.getParms().get(ConfigurationConstantEnum.SERVER.getName());
        // An empty or null SERVER entry stops here, before any JSON parsing is attempted.
        if (StringUtils.isEmpty(serverStr)) {
            System.out.println("Servers can not be empty.");
            return false;
        }

        // The JSON is read through CommonMenu's parameter accessor, and the parsed object goes to
        // ServerUtils together with the install mode to produce the cluster list checked below.
        JSONObject serverJsonObject = JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));

        String installMode = getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        List<ClusterInsideDto> clusterInsideDtoList = ServerUtils.getAllClusterInsideDtoFromJsonObject(serverJsonObject, installMode);
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
        // Role counters are reset for each cluster, so the one-primary and at-least-one-standby
        // rules apply to every cluster separately, not to the whole list. Witness servers are not
        // counted. Example: roles primary, standby, witness give masterCount 1 and standbyCount 1,
        // which passes; two primaries give 2 and fail.
        int masterCount = 0;
        int standbyCount = 0;
        for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
            //检查ip是否合法
            if (!IpAddressUtils.verifyIpv4(serverInsideDto.getIpAddress())) {
                System.out.println("server ip: " + serverInsideDto.getIpAddress() + " error. Such as 192.168.12.13");
                return false;
            }
            //检查状态是否合法
            if (!verifyStatus(serverInsideDto.getSync())) {
                System.out.println("server status: " + serverInsideDto.getSync() + " error. Such as \"sync\",\"async\",\"none\"");
                return false;
            }
            //检查角色是否合法
            if (!verifyRole(serverInsideDto.getRole())) {
                System.out.println("server role: " + serverInsideDto.getRole() + " error. Such as \"primary\",\"standby\",\"witness\"");
                return false;
            }
            //检查编号是否合法
            if (!verifyId(Integer.toString(serverInsideDto.getId()))) {
                System.out.println("server id: " + serverInsideDto.getId() + " error. Such as 1,2,3");
                return false;
            }
            //检查角色个数是否正常
            if (ServerRoleEnum.PRIMARY.getName().equalsIgnoreCase(serverInsideDto.getRole())) {
                masterCount++;
            }
            if (ServerRoleEnum.STANDBY.getName().equalsIgnoreCase(serverInsideDto.getRole())) {
                standbyCount++;
            }
        }
        if (masterCount != 1) {
            System.out.println("One primary node per cluster. Please check servers role.");
            return false;
        }
        if (standbyCount == 0) {
            System.out.println("One or more standby node per cluster. Please check servers role.");
            return false;
        }
        }

        // Distributed installs wrap all clusters into one DistributedInsideDto so the distributed
        // overload of buildHbaAndScp handles them together. Any other mode uses only the first
        // cluster, so the list must hold at least one cluster for get(0) to succeed.
        if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
            DistributedInsideDto distributedInsideDto = new DistributedInsideDto();
            distributedInsideDto.setClusterInsideDtoList(clusterInsideDtoList);
            return buildHbaAndScp(distributedInsideDto);
        }
        return buildHbaAndScp(clusterInsideDtoList.get(0));
    }

    /**
     * Chooses the entry flow by the INSTALL_MODE value, read through PortCheckConfigurationMenu's
     * accessor; any mode other than high availability or distributed cluster returns false without
     * prompting. Each flow stores the collected topology as JSON under SERVER before calling
     * buildHbaAndScp, so that parameter is set even when generation or copying later fails.
     */
    @Override
    public boolean execute() throws Exception {
        String installMode = PortCheckConfigurationMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)) {
            // 高可用集群
            ClusterInsideDto clusterInsideDto = configClusterServer("High Availability Primary");
            clusterInsideDto.setServerInsideDtoList(clusterInsideDto.getServerInsideDtoList());
            // JSONArray.toJSONString serializes whatever object it is given, so in
            // high-availability mode SERVER holds a single cluster object rather than an array.
            this.getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSONArray.toJSONString(clusterInsideDto));
            return buildHbaAndScp(clusterInsideDto);
        } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
            // 分布式集群
            configLtBaseForDistributedCluster();
            DistributedInsideDto distributedInsideDto = new DistributedInsideDto();
            List<ClusterInsideDto> clusterInsideDtoList = new ArrayList<>();

            // 录入cn节点
            System.out.println("Please enter coordinator node:");
            ClusterInsideDto clusterInsideDto = configClusterServer("Coordinator Node");
            clusterInsideDto.setName("Coordinator Node");
            clusterInsideDtoList.add(clusterInsideDto);
            Set<String> cnIpSet = clusterInsideDto.getServerInsideDtoList().stream().map(item ->
                    String.format("%s/%s", item.getIpAddress(), item.getMask()))
                    .collect(Collectors.toSet());

            // 录入一个或多个dn节点
            Map<String, List<String>> dnPrimaryIpInstanceLocationMap = new HashMap<>();
            // Two maps are shared across all worker entries. The first, keyed by a worker
            // primary's ip/mask, lists the instance directories registered for that host. This
            // one, keyed by bare IP, lists the ports already claimed by earlier worker clusters on
            // that host.
            Map<String, List<String>> dnIpInstancePortMap = new HashMap<>();
            while (true) {
                System.out.println("Please enter work node:");
                clusterInsideDto = configClusterServerForDn("Worker Node", dnPrimaryIpInstanceLocationMap,
                        cnIpSet, dnIpInstancePortMap);
                clusterInsideDto.setName("Worker Node");
                clusterInsideDtoList.add(clusterInsideDto);

                // The first worker cluster is always followed by a second without asking, because
                // the prompt only appears once the list holds the coordinator plus two workers.
                // After that, an empty line or 1 adds another worker, and any other non-empty text
                // ends entry; answering 2 after the second worker leaves three clusters in total.
                boolean needEnter = true;
                if (clusterInsideDtoList.size() >= 3) {
                    // 部署多个dn, 输入非空且不为1时结束录入
                    Scanner scanner = new Scanner(System.in);
                    System.out.println("Continue to add worker node(1[yes],2[no])?");
                    // The result of hasNextLine is ignored here; if input has ended, the following
                    // nextLine throws NoSuchElementException.
                    scanner.hasNextLine();
                    String cmd = scanner.nextLine();
                    if (StringUtils.isNotEmpty(cmd) && !"1".equals(cmd)) {
                        // dn录入完成, 退出循环
                        needEnter = false;
                    }
                }
                if (!needEnter) {
                    break;
                }
            }
            // 构建分布式json参数
            distributedInsideDto.setClusterInsideDtoList(clusterInsideDtoList);
            // The structure is serialized after every worker has been entered, so SERVER holds the
            // full coordinator-plus-workers layout before the archive, port and base-location
            // steps run.
            this.getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSONArray.toJSONString(distributedInsideDto));
            // dn录入完成, 开启全局归档
            configArchive();
            //检查端口是否被占用
            InstallLocationMenu.checkPoints();

            // BASE_LOCATION is read through GuiMenu's accessor. If the location chosen at the
            // start is now reported occupied, configLtBaseForDistributedCluster asks again and
            // overwrites BASE_LOCATION and INSTALL_LOCATION, while the cluster objects built
            // earlier are left as they are.
            String baseLocation = GuiMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
            if (LocationUtils.pathIsOccupied(baseLocation)) {
                configLtBaseForDistributedCluster();
            }
            return buildHbaAndScp(distributedInsideDto);
        }
        return false;
    }

    /**
     * Asks whether archiving is on and writes ENABLE_ARCHIVE into GuiMenu's parameters as the text
     * true or false. An empty line counts as 1, so pressing Enter gives true. Any other answer
     * reprompts, and if input ends first nothing is written. Being static, the method reads the
     * console without needing a menu instance.
     */
    public static void configArchive() {
        Scanner scanner = new Scanner(System.in);
        System.out.println("Choice whether to enable archive:");
        System.out.println("1:yes");
        System.out.println("2:no");
        System.out.println("Please enter 1 or 2:(The default is 1)");
        while (scanner.hasNextLine()) {
            String cmd = scanner.nextLine();
            if (StringUtils.isEmpty(cmd)) {
                cmd = "1";
            }
            if ("1".equals(cmd) || "2".equals(cmd)) {
                GuiMenu.getParms().put(ConfigurationConstantEnum.ENABLE_ARCHIVE.getName(), Boolean.toString("1".equals(cmd)));
                break;
            } else {
                System.out.println("Please enter 1 or 2");
            }
        }
    }

    // 配置lightdb基础路径以及安装路径
    private void configLtBaseForDistributedCluster() {
        // Loops until a directory passes three checks in order: not already in use, a path format
        // accepted by LocationUtils, and not occupied. Only then are the base and install
        // locations derived from it and stored. An empty line means /usr/local/lightdb, and other
        // input is trimmed, so "  /opt/db " is checked as /opt/db.
        Scanner scanner = new Scanner(System.in);
        System.out.println("Please enter base location(The default is /usr/local/lightdb):");
        String baseDir = null;
        while (scanner.hasNextLine()) {
            baseDir = scanner.nextLine();
            if (StringUtils.isEmpty(baseDir)) {
                baseDir = "/usr/local/lightdb";
            } else {
                baseDir = baseDir.trim();
            }
            if (LocationUtils.checkDirUsed(baseDir)) {
                System.out.println("The directory [" + baseDir + "] already exists and is being used!");
            } else if (!LocationUtils.checkLocationFormat(baseDir)) {
                System.out.println("The directory [" + baseDir + "] must begin with /. The path contains only digits, letters and underscores!");
            } else if (LocationUtils.pathIsOccupied(baseDir)) {
                // 路径已被占用, 重新输入
            } else {
                // Both stored values come from LocationUtils builders applied to the typed
                // directory, not from the directory itself. They are printed from the builders and
                // logged from the stored parameters.
                InstallLocationMenu.getParms().put(ConfigurationConstantEnum.BASE_LOCATION.getName(), LocationUtils.buildBaseLocation(baseDir).toString());
                InstallLocationMenu.getParms().put(ConfigurationConstantEnum.INSTALL_LOCATION.getName(), LocationUtils.buildInstallLocation(baseDir).toString());
                System.out.println("Base Location: " + LocationUtils.buildBaseLocation(baseDir));
                System.out.println("Install Location: " + LocationUtils.buildInstallLocation(baseDir));
                if (logger.isInfoEnabled()) {
                    logger.info("基础目录：" + InstallLocationMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName()));
                    logger.info("安装目录：" + InstallLocationMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName()));
                }

                break;
            }
        }
    }

    /**
     * 选择是否使用VIP模式
     *
     * @return 选择的VIP模式名称
     */
    private String getVipMode() {
        // Empty input and 1 both pick VIP mode, 2 picks non-VIP mode, and anything else reprompts.
        // The choice is also written to the VIP_MODE parameter. If input ends before a valid
        // answer, the method returns the empty string and writes nothing, which makes the caller
        // skip VIP entry because it compares against the VIP mode name.
        Scanner scanner = new Scanner(System.in);
        PrintUtils.print("1: VIP Mode. (Default mode, providing virtual IP and automatic cluster failover function)");
        PrintUtils.print("2: NON-VIP Mode. (This mode does not provide virtual IP and cannot automatically switch within the LightDB Database Cluster. Use the $LTHOME/bin/lt_master_node_detection.sh script to perform master-slave detection and return the current master node.)");
        PrintUtils.print("Please enter 1 or 2:(The default is 1)");
        String vipMode = "";
        while (scanner.hasNextLine()) {
            vipMode = scanner.nextLine();
            if (StringUtils.isEmpty(vipMode)) {
                vipMode = VipModeEnum.VIP_MODE.getName();
            } else if ("1".equals(vipMode.trim())) {
                vipMode = VipModeEnum.VIP_MODE.getName();
            } else if ("2".equals(vipMode.trim())) {
                vipMode = VipModeEnum.NON_VIP_MODE.getName();
            } else {
                PrintUtils.print("Please enter 1, 2");
                continue;
            }
            this.getParms().put(ConfigurationConstantEnum.VIP_MODE.getName(), vipMode);
            break;
        }

        return vipMode;
    }

    /**
     * 录入集群节点服务器信息
     *
     * @return 录入的集群信息
     */
    private ClusterInsideDto configClusterServer(String nodeName) {
        String cmd;
        ClusterInsideDto clusterInsideDto = null;
        // Each pass of this do-while builds a fresh cluster and server list from scratch with a
        // new Scanner over System.in. Answering 2 at the final review discards them and starts
        // over, while 1 or Enter returns the last cluster built.
        do {
            clusterInsideDto = new ClusterInsideDto();
            Scanner scanner = new Scanner(System.in);
            List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();

            // 获取集群类型
            String type = CmdMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            String installMode = CmdMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
            //针对开发者版本的高可用不进行vip选择
            Boolean notNeedVip = InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode) &&
                    ConfigOptionTypeEnum.DEVELOPER.toString().equals(type);
            // VIP entry depends on the mode and the option type. High availability with the
            // developer option skips VIP entirely. High availability with any other option lets
            // getVipMode choose. Every other mode, such as the distributed coordinator, always
            // asks for a VIP.
            if (!notNeedVip) {
                String vipMode = VipModeEnum.VIP_MODE.getName();
                if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)
                        && !ConfigOptionTypeEnum.DEVELOPER.toString().equals(type)) {
                    // 高可用集群模式才支持选择vip模式
                    // 选择是使用VIP模式
                    vipMode = this.getVipMode();
                }

                //录入vip
                if (vipMode.equals(VipModeEnum.VIP_MODE.getName())) {
                    // The VIP must be typed with a network suffix. Empty input reprompts, so the
                    // loop only leaves on an accepted value or at end of input; the address part
                    // before the slash becomes the cluster VIP.
                    System.out.println("Please enter a virtual IP address with network, such as (192.168.217.234/16):");
                    while (scanner.hasNextLine()) {
                        String vip = scanner.nextLine();
                        if (StringUtils.isEmpty(vip)) {
                            System.out.println("Vip can not be empty!");
                        } else {
                            vip = vip.trim();
                            if (IpAddressUtils.verifyIpv4WithNet(vip)) {
                                String[] ipContent = StringUtils.split(vip, "/");
                                clusterInsideDto.setVipAddress(ipContent[0]);
                                clusterInsideDto.setName(ipContent[1]);
                                break;
                            } else {
                                System.out.println("The IP address format is incorrect, such as (192.168.217.234/16)!");
                            }
                        }
                    }
                }
            }

            // 录入主服务器
            System.out.println("The cluster need a primary server(required), one or more standby server(optional) and a witness server(optional).");
            //获取本机地址
            List<String> localAddressList = null;
            // If the lookup of local addresses fails, the fallback is an empty list, so no entered
            // address is classed as LOCAL, and the local-primary check below then turns away every
            // address for the two labels used by execute.
            try {
                localAddressList = IpAddressUtils.getLocalAddressList();
            } catch (Exception e) {
                localAddressList = Collections.EMPTY_LIST;
                logger.error("获取本地ip地址失败");
            }
            List<String> rejectAddress = Arrays.asList("127.0.0.1", "localhost");
            //用于检查输入的地址重复
            List<String> ipList = new ArrayList<>();
            // Ids are handed out in entry order, starting at 1 for the primary. The counter is
            // bumped on every pass of the standby and witness loops, including passes that reject
            // the line, so ids need not be consecutive. Example: a bad standby line followed by a
            // good one gives that standby id 3.
            int id = 1;
            ServerInsideDto primaryServer = new ServerInsideDto();
            primaryServer.setRole(ServerRoleEnum.PRIMARY.getName());
            primaryServer.setId(id);
            System.out.println("Please input a primary server ip which is actually the ip of the current server(required). such as (192.168.217.234/16):");
            // The primary loop ends only when an address is accepted or input runs out. Empty
            // lines, badly formatted lines and, for the two labels execute uses, non-local
            // addresses all reprompt.
            while (scanner.hasNextLine()) {
                String ip = scanner.nextLine();
                if (StringUtils.isEmpty(ip)) {
                    System.out.println("Primary server can not be empty!");
                } else {
                    ip = ip.trim();
                    if (!IpAddressUtils.verifyIpv4WithNet(ip)) {
                        System.out.println("IP address format is incorrect, such as (192.168.217.234/16)!");
                        continue;
                    }
                    if (rejectAddress.contains(ip)) {
                        System.out.println("Not allowed to use \"127.0.0.1\" and \"localhost\"");
                        continue;
                    }
                    String[] ipContent = StringUtils.split(ip, "/");
                    primaryServer.setIpAddress(ipContent[0]);
                    primaryServer.setMask(ipContent[1]);
                    //检查是否时本地地址
                    ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                    // For the High Availability Primary and Coordinator Node labels, the primary
                    // must match one of this machine's addresses. Otherwise the user is shown the
                    // local IPv4 addresses and must retype.
                    if (localAddressList.contains(ipContent[0])) {
                        typeEnum = ServerTypeEnum.LOCAL;
                    } else if (nodeName.equals("High Availability Primary") || nodeName.equals("Coordinator Node")) {
                        List<String> localIpV4AddressList = localAddressList.stream().
                                filter(ipAddress -> IpAddressUtils.verifyIpv4(ipAddress)).collect(Collectors.toList());
                        String errorMessage = String.format("Primary server ip not allowed %s, primary server ip need %s",
                                ipContent[0], JSON.toJSONString(localIpV4AddressList));
                        System.out.println(errorMessage);
                        continue;
                    }
                    // The full ip/mask text is recorded for duplicate checks. The primary carries
                    // no status or failover choice, so both are set to NONE.
                    ipList.add(ip);
                    primaryServer.setTypeEnum(typeEnum);
                    primaryServer.setSync(ServerStatusEnum.NONE.getName());
                    primaryServer.setFailover(ServerFailoverEnum.NONE.getName());
                    serverInsideDtoList.add(primaryServer);
                    break;
                }
            }

            //录入备库服务器
            List<ServerInsideDto> standbyServerInsideDtoList = new ArrayList<>();
            System.out.println("Please input a standby server ip(required), such as (192.168.217.234/16):");
            // Standby loop: from the second standby on, an empty line is refused with its own
            // message, while before that it falls through to the format check. Typing exit in any
            // case ends the list. Duplicate ip/mask text is refused against everything entered in
            // this pass.
            while (scanner.hasNextLine()) {
                ServerInsideDto standbyServer = new ServerInsideDto();
                id++;
                standbyServer.setRole(ServerRoleEnum.STANDBY.getName());
                standbyServer.setId(id);
                String ip = scanner.nextLine();
                if (standbyServerInsideDtoList.size() >= 1 && StringUtils.isEmpty(ip)) {
                    System.out.println("Please enter ip!");
                    continue;
                }
                if ("exit".equalsIgnoreCase(ip)) {
                    break;
                }
                if (StringUtils.isNotEmpty(ip)) {
                    ip = ip.trim();
                }
                if (!IpAddressUtils.verifyIpv4WithNet(ip)) {
                    System.out.println("IP address format is incorrect, such as (192.168.217.234/16)!");
                } else if (ipList.contains(ip)) {
                    System.out.println("Enter ip repeat!");
                } else {
                    ipList.add(ip);
                    String[] ipContent = StringUtils.split(ip, "/");
                    standbyServer.setIpAddress(ipContent[0]);
                    standbyServer.setMask(ipContent[1]);
                    //判断是否是本机地址
                    ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                    if (localAddressList.contains(ipContent[0])) {
                        typeEnum = ServerTypeEnum.LOCAL;
                    }
                    standbyServer.setTypeEnum(typeEnum);
                    //如果备库的网络和主库相同则可选择同步状态, 否则使用异步
                    if (IpAddressUtils.verifyBelongToSameNetwork(standbyServer, primaryServer)) {
                        System.out.println("Please enter status of the standby server [" + ipContent[0] + "]" +
                                System.lineSeparator() + "1 sync:" +
                                System.lineSeparator() + "2 async:");
                        String status = null;
                        while (scanner.hasNextLine()) {
                            status = scanner.nextLine();
                            if (StringUtils.isEmpty(status)) {
                                status = "1";
                            }
                            if ("1".equals(status)) {
                                status = ServerStatusEnum.SYNC.getName();
                            } else if ("2".equals(status)) {
                                status = ServerStatusEnum.ASYNC.getName();
                            } else {
                                System.out.println("Please enter 1 or 2!");
                                continue;
                            }
                            standbyServer.setSync(status);
                            break;
                        }
                    } else {
                        standbyServer.setSync(ServerStatusEnum.ASYNC.getName());
                    }

                    // Failover is asked for every accepted standby: Enter or 1 stores the promote
                    // value, 2 stores the not-promote value, and anything else reprompts.
                    System.out.println("Please enter failover of the standby server [" + ipContent[0] + "]" +
                            System.lineSeparator() + "1: yes" +
                            System.lineSeparator() + "2: no");
                    String failover = null;
                    while (scanner.hasNextLine()) {
                        failover = scanner.nextLine();
                        if (StringUtils.isEmpty(failover)) {
                            failover = "1";
                        }
                        if ("1".equals(failover)) {
                            failover = ServerFailoverEnum.PROMOTE.getName();
                        } else if ("2".equals(failover)) {
                            failover = ServerFailoverEnum.NOT_PROMOTE.getName();
                        } else {
                            System.out.println("Please enter 1 or 2!");
                            continue;
                        }
                        standbyServer.setFailover(failover);
                        break;
                    }
                    standbyServerInsideDtoList.add(standbyServer);
                    // This prompt is printed only after a standby has been accepted; the loop then
                    // waits for another address or exit.
                    System.out.println("Continue to add standby nodes?(enter [exit] to left.)：");
                }
            }
            // Standbys follow the primary in the server list, so the list order matches the id
            // order of the accepted entries.
            serverInsideDtoList.addAll(standbyServerInsideDtoList);

            // The same-network rule applies to the standby set as a whole. If no standby shares
            // the primary's network, the method throws IllegalStateException instead of
            // reprompting; the exception propagates out of execute and abandons the whole entry.
            if (!IpAddressUtils.containSameNetWork(standbyServerInsideDtoList, primaryServer)) {
                System.out.println("At least one standby server is in the same network as the primary server");
                throw new IllegalStateException("At least one standby server is in the same network as the primary server");
            }
            //录入见证库
            System.out.println("Please input a witness server ip(optional), such as (192.168.217.234/16):");
            // Witness loop: each pass prepares a witness with NONE status and failover. An empty
            // line ends witness entry only when at most one standby was entered; with two or more
            // standbys, an empty line falls through to the format check instead.
            while (scanner.hasNextLine()) {
                ServerInsideDto witnessServer = new ServerInsideDto();
                id++;
                witnessServer.setId(id);
                witnessServer.setRole(ServerRoleEnum.WITNESS.getName());
                witnessServer.setSync(ServerStatusEnum.NONE.getName());
                witnessServer.setFailover(ServerFailoverEnum.NONE.getName());
                String witnessIp = scanner.nextLine();
                if (standbyServerInsideDtoList.size() <= 1 && StringUtils.isEmpty(witnessIp)) {
                    System.out.println("Witness is empty");
                    break;
                }
                if (StringUtils.isNotEmpty(witnessIp)) {
                    witnessIp = witnessIp.trim();
                }
                if (!IpAddressUtils.verifyIpv4WithNet(witnessIp)) {
                    System.out.println("IP address format is incorrect, such as (192.168.217.234/16)!");
                } else if (localAddressList.contains(witnessIp)) {
                    System.out.println("Can't enter a local IP address!");
                } else if (ipList.contains(witnessIp)) {
                    System.out.println("Enter ip repeat!");
                } else {
                    String[] ipContent = StringUtils.split(witnessIp, "/");
                    witnessServer.setIpAddress(ipContent[0]);
                    witnessServer.setMask(ipContent[1]);
                    ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                    if (localAddressList.contains(ipContent[0])) {
                        typeEnum = ServerTypeEnum.LOCAL;
                    }
                    witnessServer.setTypeEnum(typeEnum);
                    // A witness is kept only if it shares the primary's network; otherwise the
                    // message is shown and another address is requested. At most one witness is
                    // added, because the loop breaks right after adding it.
                    if (IpAddressUtils.verifyBelongToSameNetwork(primaryServer, witnessServer)) {
                        serverInsideDtoList.add(witnessServer);
                        break;
                    }
                    System.out.println("The primary server [" + primaryServer.getIpAddress() + "] and the " +
                            "witness server [" + witnessServer.getIpAddress() + "] must be in the same network!");
                }
            }

            //分布式集群额外录入端口号
            if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
                // Only distributed installs ask for a per-cluster port here, with Enter meaning
                // 5432. Every server in the cluster is checked through
                // PortUtils.checkDuplicatePort with its LOCAL or REMOTE type, without stopping at
                // the first hit, so each occupied host is reported before the user retypes.
                System.out.println("Please enter a port of the cluster. (Default port 5432):");
                while (scanner.hasNextLine()) {
                    String port = scanner.nextLine();
                    if (StringUtils.isEmpty(port)) {
                        port = "5432";
                    } else {
                        port = port.trim();
                    }
                    if (!PortUtils.checkPortFormat(port)) {
                        System.out.println("The port is incorrect!, Valid values is [0,65535]!");
                        continue;
                    }
                    Boolean existed = false;
                    for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                        if (PortUtils.checkDuplicatePort(serverInsideDto.getIpAddress(), port, serverInsideDto.getTypeEnum().toString())) {
                            System.out.println("The port of " + serverInsideDto.getIpAddress() + "has been occupied!");
                            existed = true;
                        }
                    }
                    if (!existed) {
                        clusterInsideDto.setPort(port);
                        break;
                    }
                }
            }
            clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);

            // Coordinator clusters also get an instance directory here; worker clusters get theirs
            // in configClusterServerForDn, and high-availability clusters get none in this step.
            if (nodeName.equals("Coordinator Node")) {
                // 录入cn实例目录
                configInstanceLocationForCN(clusterInsideDto);
            }

            // The entered topology is echoed to the console and to the log so the user can confirm
            // it or restart at the prompt below.
            System.out.println("======================================= Servers =======================================");
            if (StringUtils.isNotEmpty(clusterInsideDto.getVipAddress())) {
                System.out.println("Vip: " + clusterInsideDto.getVipAddress());
            }
            if (StringUtils.isNotEmpty(clusterInsideDto.getPort())) {
                System.out.println("Port: " + clusterInsideDto.getPort());
            }
            for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                System.out.println("Ip: " + serverInsideDto.getIpAddress() + " Role: " + serverInsideDto.getRole()
                        + " Status: " + serverInsideDto.getSync() + " Failover: " + serverInsideDto.getFailover());
                logger.info("Ip: " + serverInsideDto.getIpAddress() + " Role: " + serverInsideDto.getRole()
                        + " Status: " + serverInsideDto.getSync() + " Failover: " + serverInsideDto.getFailover());
            }

            System.out.println("======================================= Servers =======================================");
            System.out.println("Please check the servers of the cluster. 1 continue; 2 clear server config (Default 1)");
            cmd = null;
            // Only 1, 2 or Enter (taken as 1) leave this loop, and the do-while condition then
            // restarts on 2. If input ends while cmd is still null, the condition is also true and
            // a fresh pass begins.
            while (scanner.hasNextLine()) {
                cmd = scanner.nextLine();
                if (StringUtils.isEmpty(cmd)) {
                    cmd = "1";
                }
                if ("1".equals(cmd) || "2".equals(cmd)) {
                    break;
                } else {
                    System.out.println("Please enter 1 or 2");
                    continue;
                }
            }
        } while (!"1".equals(cmd));

        return clusterInsideDto;
    }

    /**
     * 录入dn集群节点服务器信息
     *
     * @return 录入的集群信息
     */
    private ClusterInsideDto configClusterServerForDn(String nodeName, Map<String, List<String>> dnPrimaryIpInstanceLocationMap,
                                                      Set<String> cnIpSet, Map<String, List<String>> dnIpInstancePortMap) {
        String cmd;
        ClusterInsideDto clusterInsideDto = null;
        // This is a live key view of the shared primary map. It sees primaries registered by
        // earlier worker clusters and also the one this call registers, which is why a restart
        // through answer 2 must remove that entry again.
        Set<String> otherDnPrimaryIp = dnPrimaryIpInstanceLocationMap.keySet();
        // Follows the same shape as configClusterServer but for a worker cluster: no VIP, a single
        // standby, no witness, a port checked against ports claimed by earlier workers, and an
        // instance directory checked against other workers' primaries.
        do {
            clusterInsideDto = new ClusterInsideDto();
            Scanner scanner = new Scanner(System.in);
            List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();

            // 获取集群类型
            String type = CmdMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            String installMode = CmdMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());

            // 录入主服务器
            System.out.println("The cluster need a primary server(required), one standby server .");
            //获取本机地址
            List<String> localAddressList = null;
            try {
                localAddressList = IpAddressUtils.getLocalAddressList();
            } catch (Exception e) {
                localAddressList = Collections.EMPTY_LIST;
                logger.error("获取本地ip地址失败");
            }
            List<String> rejectAddress = Arrays.asList("127.0.0.1", "localhost");
            //用于检查输入的地址重复
            List<String> ipList = new ArrayList<>();
            int id = 1;
            ServerInsideDto primaryServer = new ServerInsideDto();
            primaryServer.setRole(ServerRoleEnum.PRIMARY.getName());
            primaryServer.setId(id);
            System.out.println("Please input a primary server ip which is actually the ip of the current server(required). such as (192.168.217.234/16):");
            while (scanner.hasNextLine()) {
                String ip = scanner.nextLine();
                if (StringUtils.isEmpty(ip)) {
                    System.out.println("Primary server can not be empty!");
                } else {
                    ip = ip.trim();
                    if (!IpAddressUtils.verifyIpv4WithNet(ip)) {
                        System.out.println("IP address format is incorrect, such as (192.168.217.234/16)!");
                        continue;
                    }
                    if (rejectAddress.contains(ip)) {
                        System.out.println("Not allowed to use \"127.0.0.1\" and \"localhost\"");
                        continue;
                    }
                    // A worker primary may not reuse the ip/mask of an earlier worker's primary or
                    // of any coordinator server; both checks compare the full typed text.
                    if (CollectionUtils.isNotEmpty(otherDnPrimaryIp) && otherDnPrimaryIp.contains(ip)) {
                        String errorMsg = String.format("ip %s conflict with other dn primary ip %s,please input a new ip",
                                ip, JSON.toJSONString(otherDnPrimaryIp));
                        System.out.println(errorMsg);
                        continue;
                    }
                    if (cnIpSet.contains(ip)) {
                        String errorMsg = String.format("ip %s conflict with cn ip %s,please input a new ip",
                                ip, JSON.toJSONString(cnIpSet));
                        System.out.println(errorMsg);
                        continue;
                    }
                    String[] ipContent = StringUtils.split(ip, "/");
                    primaryServer.setIpAddress(ipContent[0]);
                    primaryServer.setMask(ipContent[1]);
                    //检查是否时本地地址
                    ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                    // Unlike the coordinator, a worker primary may be a remote host; it is classed
                    // LOCAL only when its address matches this machine.
                    if (localAddressList.contains(ipContent[0])) {
                        typeEnum = ServerTypeEnum.LOCAL;
                    }
                    ipList.add(ip);
                    primaryServer.setTypeEnum(typeEnum);
                    primaryServer.setSync(ServerStatusEnum.NONE.getName());
                    primaryServer.setFailover(ServerFailoverEnum.NONE.getName());
                    serverInsideDtoList.add(primaryServer);

                    // 登记dn主节点, 用于记录其实例目录
                    dnPrimaryIpInstanceLocationMap.put(ip, new ArrayList<>());
                    break;
                }
            }

            //录入备库服务器(仅一个)
            List<ServerInsideDto> standbyServerInsideDtoList = new ArrayList<>();
            System.out.println("Please input a standby server ip(required), such as (192.168.217.234/16):");
            // The loop ends after the first accepted standby or on exit, so each worker cluster
            // has a primary and at most one standby. Besides duplicates within this cluster,
            // coordinator addresses are refused.
            while (scanner.hasNextLine()) {
                ServerInsideDto standbyServer = new ServerInsideDto();
                id++;
                standbyServer.setRole(ServerRoleEnum.STANDBY.getName());
                standbyServer.setId(id);
                String ip = scanner.nextLine();
                if (standbyServerInsideDtoList.size() >= 1 && StringUtils.isEmpty(ip)) {
                    System.out.println("Please enter ip!");
                    continue;
                }
                if ("exit".equalsIgnoreCase(ip)) {
                    break;
                }
                if (StringUtils.isNotEmpty(ip)) {
                    ip = ip.trim();
                }
                if (!IpAddressUtils.verifyIpv4WithNet(ip)) {
                    System.out.println("IP address format is incorrect, such as (192.168.217.234/16)!");
                } else if (ipList.contains(ip)) {
                    System.out.println("Enter ip repeat!");
                } else if (cnIpSet.contains(ip)) {
                    String errorMsg = String.format("ip %s conflict with cn ip %s,please input a new ip",
                            ip, JSON.toJSONString(cnIpSet));
                    System.out.println(errorMsg);
                } else {
                    ipList.add(ip);
                    String[] ipContent = StringUtils.split(ip, "/");
                    standbyServer.setIpAddress(ipContent[0]);
                    standbyServer.setMask(ipContent[1]);
                    //判断是否是本机地址
                    ServerTypeEnum typeEnum = ServerTypeEnum.REMOTE;
                    if (localAddressList.contains(ipContent[0])) {
                        typeEnum = ServerTypeEnum.LOCAL;
                    }
                    standbyServer.setTypeEnum(typeEnum);
                    // Worker standbys are always SYNC; unlike the coordinator flow, no
                    // same-network test and no question decides this.
                    standbyServer.setSync(ServerStatusEnum.SYNC.getName());
                    System.out.println("Please enter failover of the standby server [" + ipContent[0] + "]" +
                            System.lineSeparator() + "1: yes" +
                            System.lineSeparator() + "2: no");
                    String failover = null;
                    while (scanner.hasNextLine()) {
                        failover = scanner.nextLine();
                        if (StringUtils.isEmpty(failover)) {
                            failover = "1";
                        }
                        if ("1".equals(failover)) {
                            failover = ServerFailoverEnum.PROMOTE.getName();
                        } else if ("2".equals(failover)) {
                            failover = ServerFailoverEnum.NOT_PROMOTE.getName();
                        } else {
                            System.out.println("Please enter 1 or 2!");
                            continue;
                        }
                        standbyServer.setFailover(failover);
                        break;
                    }
                    standbyServerInsideDtoList.add(standbyServer);
                    break;
                }
            }
            serverInsideDtoList.addAll(standbyServerInsideDtoList);

            if (!IpAddressUtils.containSameNetWork(standbyServerInsideDtoList, primaryServer)) {
                System.out.println("At least one standby server is in the same network as the primary server");
                throw new IllegalStateException("At least one standby server is in the same network as the primary server");
            }
            if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
                System.out.println("Please enter a port of the cluster. (Default port 5432):");
                while (scanner.hasNextLine()) {
                    String port = scanner.nextLine();
                    if (StringUtils.isEmpty(port)) {
                        port = "5432";
                    } else {
                        port = port.trim();
                    }
                    if (!PortUtils.checkPortFormat(port)) {
                        System.out.println("The port is incorrect!, Valid values is [0,65535]!");
                        continue;
                    }
                    Boolean existed = false;
                    for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                        if (PortUtils.checkDuplicatePort(serverInsideDto.getIpAddress(), port, serverInsideDto.getTypeEnum().toString())) {
                            System.out.println("The port of " + serverInsideDto.getIpAddress() + "has been occupied!");
                            existed = true;
                        }
                    }
                    for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                        if (dnIpInstancePortMap.containsKey(serverInsideDto.getIpAddress())) {
                            List<String> portList = dnIpInstancePortMap.get(serverInsideDto.getIpAddress());
                            if (portList.contains(port)) {
                                System.out.println("The port of " + serverInsideDto.getIpAddress() + "has been occupied!");
                                existed = true;
                            }
                        }
                    }
                    // Once accepted, the port is claimed for every server IP in this cluster, and
                    // an IP's list is created on first use, so later worker clusters see the
                    // claim.
                    if (!existed) {
                        clusterInsideDto.setPort(port);
                        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                            if (dnIpInstancePortMap.containsKey(serverInsideDto.getIpAddress())) {
                                dnIpInstancePortMap.get(serverInsideDto.getIpAddress()).add(port);
                            } else {
                                List<String> portList = new ArrayList<>();
                                portList.add(port);
                                dnIpInstancePortMap.put(serverInsideDto.getIpAddress(), portList);
                            }
                        }
                        break;
                    }
                }
            }
            // The server list must be set before the instance directory step, which checks and
            // updates every server in it.
            clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);

            //录入实例目录
            configInstanceLocationForDN(clusterInsideDto, dnPrimaryIpInstanceLocationMap);

            System.out.println("======================================= Servers =======================================");
            if (StringUtils.isNotEmpty(clusterInsideDto.getVipAddress())) {
                System.out.println("Vip: " + clusterInsideDto.getVipAddress());
            }
            if (StringUtils.isNotEmpty(clusterInsideDto.getPort())) {
                System.out.println("Port: " + clusterInsideDto.getPort());
            }
            for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                System.out.println("Ip: " + serverInsideDto.getIpAddress() + " Role: " + serverInsideDto.getRole()
                        + " Status: " + serverInsideDto.getSync() + " Failover: " + serverInsideDto.getFailover());
                logger.info("Ip: " + serverInsideDto.getIpAddress() + " Role: " + serverInsideDto.getRole()
                        + " Status: " + serverInsideDto.getSync() + " Failover: " + serverInsideDto.getFailover());
            }

            System.out.println("======================================= Servers =======================================");
            System.out.println("Please check the servers of the cluster. 1 continue; 2 clear server config (Default 1)");
            cmd = null;
            while (scanner.hasNextLine()) {
                cmd = scanner.nextLine();
                if (StringUtils.isEmpty(cmd)) {
                    cmd = "1";
                }
                if ("1".equals(cmd) || "2".equals(cmd)) {
                    break;
                } else {
                    System.out.println("Please enter 1 or 2");
                }
            }
            // On restart, this undoes what the pass put into the shared maps: the primary's key,
            // rebuilt in the same ip/mask form used when it was added (which also drops the
            // instance directories recorded under it), and this cluster's port from each server's
            // list. A retry may then reuse them. Port lists that become empty stay in the map.
            if ("2".equals(cmd)) {
                // 清除本次录入登记的dn主节点及端口
                dnPrimaryIpInstanceLocationMap.remove(String.format("%s/%s", primaryServer.getIpAddress(), primaryServer.getMask()));
                for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                    List<String> portList = dnIpInstancePortMap.get(serverInsideDto.getIpAddress());
                    if (portList != null) {
                        portList.remove(clusterInsideDto.getPort());
                    }
                }
            }
        } while (!"1".equals(cmd));

        return clusterInsideDto;
    }

    // 录入dn实例目录到所有节点并记录dn所属实例目录
    private void configInstanceLocationForDN(ClusterInsideDto clusterInsideDto, Map<String,
            List<String>> dnPrimaryIpInstanceLocationMap) {
        // This key view of the primary map is used to find whether a standby of this cluster is
        // also another worker's primary; if so, that entry's list holds the instance directories
        // that host already uses.
        Set<String> dnPrimaryIpSet = dnPrimaryIpInstanceLocationMap.keySet();
        String baseDir = InstallLocationMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        // The default instance directory is derived from BASE_LOCATION, which must already be set
        // when this runs. Enter takes that default, and other input is trimmed.
        System.out.println("Please enter instance location(The default is " + LocationUtils.buildInstanceCluster(baseDir) + "):");
        Scanner scanner = new Scanner(System.in);
        while (scanner.hasNextLine()) {
            String instanceDir = scanner.nextLine();
            if (StringUtils.isEmpty(instanceDir)) {
                instanceDir = LocationUtils.buildInstanceCluster(baseDir).toString();
            } else {
                instanceDir = instanceDir.trim();
            }
            // The checks run in order: directory in use, path format, then occupied on any server
            // of this cluster. Failing any of them reprompts.
            if (LocationUtils.checkDirUsed(instanceDir)) {
                System.out.println("The directory [" + instanceDir + "] already exists and is being used!");
            } else if (!LocationUtils.checkLocationFormat(instanceDir)) {
                System.out.println("The directory [" + instanceDir + "] must begin with /. The path contains only digits, letters and underscores!");
            } else if (LocationUtils.pathIsOccupied(instanceDir, clusterInsideDto.getServerInsideDtoList())) {
                // 路径已被占用, 重新输入
            } else {
                List<ServerInsideDto> dnStandbyNodeList = clusterInsideDto.getServerInsideDtoList().stream()
                        .filter(item -> item.getRole().equals(ServerRoleEnum.STANDBY.getName()))
                        .collect(Collectors.toList());
                boolean isReEnter = false;
                for (ServerInsideDto dnStandbyNode : dnStandbyNodeList) {
                    String dnStandbyIp = String.format("%s/%s", dnStandbyNode.getIpAddress(), dnStandbyNode.getMask());
                    if (CollectionUtils.isNotEmpty(dnPrimaryIpSet) && dnPrimaryIpSet.contains(dnStandbyIp)) {
                        List<String> instanceLocationList = dnPrimaryIpInstanceLocationMap.get(dnStandbyIp);
                        if (CollectionUtils.isNotEmpty(instanceLocationList) && instanceLocationList.contains(instanceDir)) {
                            String errorMsg = String.format("current input instance location [%s] " +
                                    "conflict with other node please input again!", instanceDir);
                            System.out.println(errorMsg);
                            isReEnter = true;
                            break;
                        }
                    }
                }

                if (!isReEnter) {
                    // The cluster location stores the formatted path with /data appended, while
                    // the map below records the directory as typed, so later conflict checks
                    // compare against the typed form.
                    String realLtdata = LocationUtils.locationFormat(instanceDir + "/data");
                    clusterInsideDto.setLocation(realLtdata);
                    System.out.println("Instance location: " + LocationUtils.locationFormat(instanceDir));
                    if (logger.isInfoEnabled()) {
                        logger.info("实例目录：" + realLtdata);
                    }
                    Optional<ServerInsideDto> dnPrimaryNodeOptional = clusterInsideDto.getServerInsideDtoList().stream()
                            .filter(item -> item.getRole().equals(ServerRoleEnum.PRIMARY.getName()))
                            .findFirst();
                    if (dnPrimaryNodeOptional.isPresent()) {
                        ServerInsideDto dnPrimaryNode = dnPrimaryNodeOptional.get();
                        String dnPrimaryIp = String.format("%s/%s", dnPrimaryNode.getIpAddress(), dnPrimaryNode.getMask());
                        // The lookup finds a list because configClusterServerForDn registered this
                        // primary's key before calling here.
                        dnPrimaryIpInstanceLocationMap.get(dnPrimaryIp).add(instanceDir);
                    }

                    // Each server gets the same data path in the first entry of its instance list;
                    // a single entry named server is created when the list is empty, and any
                    // further entries are left untouched.
                    for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                        List<LightdbInstanceDto> lightdbInstanceDtoList = serverInsideDto.getInstanceDtoList();
                        if (CollectionUtils.isEmpty(lightdbInstanceDtoList)) {
                            lightdbInstanceDtoList = new ArrayList<>();
                            LightdbInstanceDto lightdbInstanceDto = new LightdbInstanceDto("server");
                            lightdbInstanceDto.setLocation(LocationUtils.locationFormat(instanceDir + "/data"));
                            lightdbInstanceDtoList.add(lightdbInstanceDto);
                            serverInsideDto.setInstanceDtoList(lightdbInstanceDtoList);
                        } else {
                            lightdbInstanceDtoList.get(0).setLocation(LocationUtils.locationFormat(instanceDir + "/data"));
                        }
                    }
                    break;
                }
            }
        }
    }

    // 录入cn实例目录到所有节点
    private void configInstanceLocationForCN(ClusterInsideDto clusterInsideDto) {
        // Coordinator version of the directory step: it uses the same checks and default but no
        // cross-cluster conflict test, and it also writes the result to the INSTANCE_LOCATION
        // parameter. Example: typing /opt/cn stores the LocationUtils-formatted form of
        // /opt/cn/data.
        String baseDir = InstallLocationMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        System.out.println("Please enter instance location(The default is " + LocationUtils.buildInstanceCluster(baseDir) + "):");
        Scanner scanner = new Scanner(System.in);
        while (scanner.hasNextLine()) {
            String instanceDir = scanner.nextLine();
            if (StringUtils.isEmpty(instanceDir)) {
                instanceDir = LocationUtils.buildInstanceCluster(baseDir).toString();
            } else {
                instanceDir = instanceDir.trim();
            }
            if (LocationUtils.checkDirUsed(instanceDir)) {
                System.out.println("The directory [" + instanceDir + "] already exists and is being used!");
                continue;
            } else if (!LocationUtils.checkLocationFormat(instanceDir)) {
                System.out.println("The directory [" + instanceDir + "] must begin with /. The path contains only digits, letters and underscores!");
                continue;
            } else if (LocationUtils.pathIsOccupied(instanceDir, clusterInsideDto.getServerInsideDtoList())) {
                continue;
            } else {
                String realLtdata = LocationUtils.locationFormat(instanceDir + "/data");
                clusterInsideDto.setLocation(realLtdata);
                InstallLocationMenu.getParms().put(ConfigurationConstantEnum.INSTANCE_LOCATION.getName(), realLtdata);
                System.out.println("Instance location: " + LocationUtils.locationFormat(instanceDir));
                if (logger.isInfoEnabled()) {
                    logger.info("实例目录：" + InstallLocationMenu.getParms().get(ConfigurationConstantEnum.INSTANCE_LOCATION.getName()));
                }

                // As for workers, the first instance entry of every coordinator server gets the
                // data path, or a single server entry is created.
                for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                    List<LightdbInstanceDto> lightdbInstanceDtoList = serverInsideDto.getInstanceDtoList();
                    if (CollectionUtils.isEmpty(lightdbInstanceDtoList)) {
                        lightdbInstanceDtoList = new ArrayList<>();
                        LightdbInstanceDto lightdbInstanceDto = new LightdbInstanceDto("server");
                        lightdbInstanceDto.setLocation(LocationUtils.locationFormat(instanceDir + "/data"));
                        lightdbInstanceDtoList.add(lightdbInstanceDto);
                        serverInsideDto.setInstanceDtoList(lightdbInstanceDtoList);
                    } else {
                        lightdbInstanceDtoList.get(0).setLocation(LocationUtils.locationFormat(instanceDir + "/data"));
                    }
                }
                break;
            }
        }
    }

    /**
     * Single-cluster finish: ipList is handed to ServerUtils empty and is then joined with spaces
     * for pg_hba generation, along with the VIP or an empty string, and the returned NTP address
     * is saved. Only then are packages copied to each REMOTE server in list order; the first
     * failed copy returns false and later servers are not attempted.
     */
    private boolean buildHbaAndScp(ClusterInsideDto clusterInsideDto) {
        List<String> ipList = new ArrayList<>();
        String ntpIp = ServerUtils.getNtpIpFromClusterInsideDto(clusterInsideDto, ipList);

        boolean success = false;
        System.out.println("====================================== Generate pg_hba ================================");
        success = PortUtils.generatePgHba(LocationUtils.getAppPath(),
                StringUtils.join(ipList, " "), StringUtils.isNotEmpty(clusterInsideDto.getVipAddress()) ? clusterInsideDto.getVipAddress() : "");
        // A failed pg_hba step returns false before the NTP server is recorded or any file is
        // copied.
        if (!success) {
            return false;
        }
        System.out.println("====================================== Generate end ===================================");

        //记录ntp服务器
        CommonMenu.getParms().put(ConfigurationConstantEnum.NTP_SERVER.getName(), ntpIp);

        //scp
        System.out.println("====================================== Copying files takes time =======================");
        for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
            //判断本地直接跳过
            if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                continue;
            }
            //进行安装包的分发
            System.out.println(serverInsideDto.getIpAddress() + ": start copy");
            success = PortUtils.scpPackage(serverInsideDto.getRole(),
                    serverInsideDto.getIpAddress(), serverInsideDto.getId(), serverInsideDto.getSync(), LocationUtils.getAppPath());

            if (!success) {
                System.out.println("Copy failed!");
                return false;
            }
            System.out.println(serverInsideDto.getIpAddress() + ": end copy");

        }
        System.out.println("====================================== Copying files end ==============================");
        return true;
    }

    /**
     * Distributed finish: the four lists go in empty and are read afterwards as the servers to
     * copy to, their IPs, the VIPs and the LVS entries. pg_hba gets the IPs and VIPs joined with
     * spaces, or an empty string when a list is empty. The NTP address and the LVS list as JSON
     * are stored in GuiMenu's parameters before copying.
     */
    private boolean buildHbaAndScp(DistributedInsideDto distributedInsideDto) {
        List<String> vipList = new ArrayList<>();
        List<String> ipList = new ArrayList<>();
        List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();
        List<String> lvsRsIpPort = new ArrayList<>();
        String ntpIp = ServerUtils.getNtpIpFromDistributedCluster(
                distributedInsideDto, serverInsideDtoList, ipList, vipList, lvsRsIpPort);

        boolean success = false;
        System.out.println("====================================== Generate pg_hba ================================");
        success = PortUtils.generatePgHba(LocationUtils.getAppPath(),
                CollectionUtils.isNotEmpty(ipList) ? StringUtils.join(ipList, " ") : "",
                CollectionUtils.isNotEmpty(vipList) ? StringUtils.join(vipList, " ") : "");
        if (!success) {
            return false;
        }
        System.out.println("====================================== Generate end ===================================");

        //记录ntp服务器
        GuiMenu.getParms().put(ConfigurationConstantEnum.NTP_SERVER.getName(), ntpIp);

        GuiMenu.getParms().put(ConfigurationConstantEnum.LVS_RS_VIP_PORT.getName(), JSON.toJSONString(lvsRsIpPort));

        // 存放已完成文件复制的主机ip
        Set<String> copiedHostIpSet = new HashSet<>();
        //scp
        System.out.println("====================================== Copying files takes time =======================");
        // Copying is keyed on bare IP: a host that appears in several clusters, such as one
        // worker's standby that is also another worker's primary, is copied to once, using the
        // role, id and status of the first entry met. LOCAL entries are skipped but are not added
        // to the set.
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            //判断本地或已复制过的主机直接跳过
            if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum()) || copiedHostIpSet.contains(serverInsideDto.getIpAddress())) {
                continue;
            }
            //进行安装包的分发
            System.out.println(serverInsideDto.getIpAddress() + ": start copy");
            success = PortUtils.scpPackage(serverInsideDto.getRole(),
                    serverInsideDto.getIpAddress(), serverInsideDto.getId(), serverInsideDto.getSync(), LocationUtils.getAppPath());

            if (!success) {
                System.out.println("Copy failed!");
                return false;
            }
            // The IP is recorded only after a successful copy; a failure has already returned
            // false above.
            copiedHostIpSet.add(serverInsideDto.getIpAddress());
            System.out.println(serverInsideDto.getIpAddress() + ": end copy");

        }
        System.out.println("====================================== Copying files end ==============================");
        return true;
    }

    /**
     * Case-sensitive check against the three literal status words, so "SYNC" or null returns
     * false.
     */
    private Boolean verifyStatus(String status) {
        List<String> statusList = Arrays.asList("sync", "async", "none");
        return statusList.contains(status);
    }

    /**
     * Exact, case-sensitive match against the three role names from ServerRoleEnum; preProcess
     * relies on this check before it counts roles.
     */
    private Boolean verifyRole(String role) {
        List<String> roleList = Arrays.asList(ServerRoleEnum.PRIMARY.getName(), ServerRoleEnum.STANDBY.getName(), ServerRoleEnum.WITNESS.getName());
        return roleList.contains(role);
    }

    /**
     * Digits-only test: with ^ and $ anchoring, find() succeeds only when the whole string is one
     * or more digits, so "12" passes while "-1" and "" fail.
     */
    private Boolean verifyId(String id) {
        Pattern pattern = Pattern.compile("^\\d+$");
        Matcher matcher = pattern.matcher(id);
        return matcher.find();
    }


}
