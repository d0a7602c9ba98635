/*
 * Validates the server tree built on the Configuration Server page and, when it passes, saves the
 * result into the shared parameter map read by later steps. checkPageValidity reads the install
 * mode from that map and sends high-available setups to checkHaMode and distributed setups to
 * checkDistributedMode. Both modes check server roles and networks through doCheckHaMode or
 * doDnServerCheckMode. On success they write the server JSON, the comma-joined address list and
 * the NTP server into the map and call PortUtils.generatePgHba. Every failure appends one message
 * to the error TextArea, makes it visible and returns false.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.DistributedInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.enumeration.ServerStatusEnum;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 配置server节点菜单
 */
public class ConfigurationServerMenu extends GuiMenu {

    /**
     * Builds the menu label for the same FXML page and title, and hands the given order through to
     * GuiMenu.
     */
    public ConfigurationServerMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils
                        .createLabel("Configuration Server", false, "configuration-server.fxml",
                                borderPane), "configuration-server.fxml", "Configuration Server", false,
                order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        // Both controls are found by type among the pane's direct children only. If several
        // children match, the last one wins.
        TreeTableView<ServerInsideDto> serverTable = null;
        TextArea errorInfoText = null;
        for (Node node : pane.getChildren()) {
            if (node instanceof TreeTableView) {
                serverTable = (TreeTableView<ServerInsideDto>) node;
            }
            if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            }
        }
        // Clears messages from an earlier attempt, so that only the current failure is shown.
        errorInfoText.clear();
        //检查各个部署方式的页面信息是否合法
        String installMode = getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)) {
            return checkHaMode(serverTable.getRoot(), errorInfoText);
        }
        if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
            return checkDistributedMode(serverTable.getRoot(), errorInfoText);
        }
        return false;
    }

    private Boolean checkHaMode(TreeItem<ServerInsideDto> treeItem, TextArea errorInfoText) {
        // These three collections are filled in place by getMapServerInsideDto: servers grouped by
        // role, every server IP, and the IPs set on cluster-level nodes.
        Map<String, List<ServerInsideDto>> serverInsideDtoMap = new HashMap<>(8);
        List<String> ipList = new ArrayList<>();
        List<String> vipList = new ArrayList<>();
        getMapServerInsideDto(treeItem, serverInsideDtoMap, ipList, vipList);
        //校验
        if (!doCheckHaMode(serverInsideDtoMap, errorInfoText)) {
            return false;
        }
        //保存
        ClusterInsideDto clusterInsideDto = buildClusterInsideDto(treeItem.getChildren().get(0));
        getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));
        // ADDRESS is comma-separated here, while generatePgHba below receives the same IPs
        // separated by spaces.
        getParms().put(ConfigurationConstantEnum.ADDRESS.getName(), StringUtils.join(ipList, ","));
        if (logger.isInfoEnabled()) {
            logger.info("配置服务器：" + ipList);
        }
        // An empty list becomes an empty string rather than the text join would give, so
        // generatePgHba always gets a non-null argument.
        boolean success = PortUtils.generatePgHba(LocationUtils.getAppPath(),
                CollectionUtils.isNotEmpty(ipList) ? StringUtils.join(ipList, " ") : "",
                CollectionUtils.isNotEmpty(vipList) ? StringUtils.join(vipList, " ") : "");
        if (!success) {
            errorInfoText.appendText("Generate pgHba failed!");
            errorInfoText.setVisible(true);
            return false;
        }

        // doCheckHaMode has already rejected an empty or multi-entry primary list, so get(0) is
        // the one primary. Its IP becomes the NTP server.
        String ntpIp = serverInsideDtoMap.get(ServerRoleEnum.PRIMARY.getName()).get(0).getIpAddress();
        getParms().put(ConfigurationConstantEnum.NTP_SERVER.getName(), ntpIp);

        // The error box is hidden only after every check and every save has succeeded.
        errorInfoText.setVisible(false);
        return true;
    }

    /**
     * 构建ClusterInsideDto
     */
    private ClusterInsideDto buildClusterInsideDto(TreeItem<ServerInsideDto> treeItem) {
        // Maps one cluster-level tree node to a ClusterInsideDto. The node's own IP is stored as
        // the cluster's virtual IP, and mask and port are also taken from the cluster node.
        ClusterInsideDto clusterInsideDto = new ClusterInsideDto();
        ServerInsideDto serverInsideDto = treeItem.getValue();
        clusterInsideDto.setName(serverInsideDto.getName());
        clusterInsideDto.setVipAddress(serverInsideDto.getIpAddress());
        clusterInsideDto.setMask(serverInsideDto.getMask());
        clusterInsideDto.setPort(serverInsideDto.getPort());
        if (StringUtils.isNotBlank(serverInsideDto.getLocation())) {
            // The instance path always gets "/data" appended. For example, "/opt/db" is passed as
            // "/opt/db/data" to locationFormat. checkDistributedMode later cuts the path back at
            // the last "/data". A blank location leaves the DTO location unset.
            clusterInsideDto.setLocation(LocationUtils.locationFormat(serverInsideDto.getLocation() + "/data"));
        }

        List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();
        // Only direct children are read. Each child value is added as-is as a server of this
        // cluster, in tree order.
        for (TreeItem<ServerInsideDto> insideDtoTreeItem : treeItem.getChildren()) {
            serverInsideDtoList.add(insideDtoTreeItem.getValue());
        }

        clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);
        return clusterInsideDto;
    }

    /**
     * 构建 DistributedInsideDto
     */
    private DistributedInsideDto buildDistributedInsideDto(TreeItem<ServerInsideDto> treeItem) {
        // Each child of the given root is treated as one cluster, either a Coordinator Node or a
        // Worker Node, and converted with buildClusterInsideDto.
        DistributedInsideDto distributedInsideDto = new DistributedInsideDto();
        List<ClusterInsideDto> clusterInsideDtoList = new ArrayList<>();
        for (TreeItem<ServerInsideDto> serverInsideDtoTreeItem : treeItem.getChildren()) {
            clusterInsideDtoList.add(buildClusterInsideDto(serverInsideDtoTreeItem));
        }
        distributedInsideDto.setClusterInsideDtoList(clusterInsideDtoList);
        return distributedInsideDto;
    }

    /**
     * 校验 DISTRIBUTED 集群部署模式
     */
    private Boolean checkDistributedMode(TreeItem<ServerInsideDto> treeItem, TextArea errorInfoText) {
        // The distributed DTO is built before validation, so the same object is both checked and,
        // on success, serialised into SERVER.
        DistributedInsideDto distributedInsideDto = buildDistributedInsideDto(treeItem);
        List<ClusterInsideDto> clusterInsideDtoList = distributedInsideDto.getClusterInsideDtoList();
        errorInfoText.clear();
        if (CollectionUtils.isEmpty(clusterInsideDtoList)) {
            errorInfoText.appendText("Coordinator Node can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }
        // Clusters are counted by display name, and blank names are ignored. For example, names
        // [Coordinator Node, Worker Node, Worker Node] give {Coordinator Node=1, Worker Node=2},
        // which passes the count checks below.
        Map<String, Long> nodeWithCount = clusterInsideDtoList.stream().filter(e -> StringUtils.isNotBlank(e.getName()))
                .collect(Collectors.groupingBy(ClusterInsideDto::getName, Collectors.counting()));
        Long cnCount = nodeWithCount.get("Coordinator Node");
        Long workerCount = nodeWithCount.get("Worker Node");
        if (cnCount == null || cnCount == 0) {
            errorInfoText.appendText("Coordinator Node can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }
        //目前仅支持一个cn
        if (cnCount != 1) {
            errorInfoText.appendText("Coordinator Node only support one!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (workerCount == null || workerCount == 0) {
            errorInfoText.appendText("Worker Node can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        // At least two Worker Node clusters are required. A single worker fails here with a count
        // of 1.
        if (workerCount <= 1) {
            errorInfoText.appendText("The cluster need at least two work node");
            errorInfoText.setVisible(true);
            return false;
        }

        // Coordinator clusters follow the full high-availability rules. Worker clusters follow the
        // stricter one-primary, one-standby rules. Servers with a null role are dropped before
        // grouping.
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
            if ("Coordinator Node".equals(clusterInsideDto.getName())) {
                Map<String, List<ServerInsideDto>> cnWithServer = clusterInsideDto.getServerInsideDtoList().stream().filter(e -> e.getRole() != null).collect(Collectors.groupingBy(ServerInsideDto::getRole));
                //校验cn
                if (!doCheckHaMode(cnWithServer, errorInfoText)) {
                    return false;
                }
            }
            if ("Worker Node".equals(clusterInsideDto.getName())) {
                Map<String, List<ServerInsideDto>> dnWithServer = clusterInsideDto.getServerInsideDtoList().stream().filter(e -> e.getRole() != null).collect(Collectors.groupingBy(ServerInsideDto::getRole));
                //校验dn
                if (!doDnServerCheckMode(dnWithServer, errorInfoText)) {
                    return false;
                }
            }
        }

        Map<String, List<ClusterInsideDto>> nameToClusterInsideDtoList = clusterInsideDtoList.stream().filter(e -> StringUtils.isNotBlank(e.getName())).collect(Collectors.groupingBy(ClusterInsideDto::getName));
        // Both lists are non-null here, because the counts above proved that both names are
        // present.
        List<ClusterInsideDto> cNclusterInsideDtos = nameToClusterInsideDtoList.get("Coordinator Node");
        List<ClusterInsideDto> dNclusterInsideDtos = nameToClusterInsideDtoList.get("Worker Node");
        List<ServerInsideDto> cNAllServerInsideDto = cNclusterInsideDtos.stream().flatMap(e -> e.getServerInsideDtoList().stream()).collect(Collectors.toList());
        List<ServerInsideDto> dNAllServerInsideDto = dNclusterInsideDtos.stream().flatMap(e -> e.getServerInsideDtoList().stream()).collect(Collectors.toList());
        // Counts each Coordinator server IP so that duplicates can be found.
        Map<String, Long> cnIpWithCount = cNAllServerInsideDto.stream().collect(Collectors.groupingBy(ServerInsideDto::getIpAddress, Collectors.counting()));
        //加入虚ip
        Optional.ofNullable(cNclusterInsideDtos.get(0).getVipAddress()).ifPresent(vip -> cnIpWithCount.compute(vip, (key, value) -> value == null ? 1 : value + 1));
        //获取重复的server ip
        List<String> cnNodeWithRepeat = cnIpWithCount.keySet().stream().filter(key -> cnIpWithCount.get(key) > 1).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(cnNodeWithRepeat)) {
            errorInfoText.appendText(JSON.toJSONString(cnNodeWithRepeat) + " Coordinator Node ip repeat.");
            errorInfoText.setVisible(true);
            return false;
        }

        // Only PRIMARY servers are compared across all Worker clusters. Two worker clusters may
        // not share a primary IP, but non-primary servers are left for the later checks.
        Map<String, Long> dnPrimaryIpWithCount = dNAllServerInsideDto.stream().filter(e -> ServerRoleEnum.PRIMARY.getName().equals(e.getRole())).collect(Collectors.groupingBy(ServerInsideDto::getIpAddress, Collectors.counting()));
        List<String> dnPrimaryNodeWithRepeat = dnPrimaryIpWithCount.keySet().stream().filter(key -> dnPrimaryIpWithCount.get(key) > 1).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(dnPrimaryNodeWithRepeat)) {
            errorInfoText.appendText(JSON.toJSONString(dnPrimaryNodeWithRepeat) + " Worker Node primary ip repeat.");
            errorInfoText.setVisible(true);
            return false;
        }


        Map<String, Long> dnIpWithCount = dNAllServerInsideDto.stream().collect(Collectors.groupingBy(ServerInsideDto::getIpAddress, Collectors.counting()));

        // Any Worker server IP that is also a Coordinator IP is rejected, including the
        // Coordinator VIP added to cnIpWithCount above.
        Set<String> cNdnRepeatIPSet = dnIpWithCount.keySet().stream().filter(cnIpWithCount::containsKey).collect(Collectors.toSet());
        if (CollectionUtils.isNotEmpty(cNdnRepeatIPSet)) {
            errorInfoText.appendText(JSON.toJSONString(cNdnRepeatIPSet) + " Coordinator Node and Worker Node ip repeat.");
            errorInfoText.setVisible(true);
            return false;
        }

        // The port and location are set per cluster, so these sets stop two Worker clusters that
        // share a server IP from also sharing a port or a location. The instance key joins IP and
        // location with no separator.
        Set<String> ipAndPortWithDN = new HashSet<>();
        Set<String> ipAndInstanceWithDN = new HashSet<>();
        for (ClusterInsideDto clusterInsideDto : dNclusterInsideDtos) {
            for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                String ipWithPort = serverInsideDto.getIpAddress() + ":" + clusterInsideDto.getPort();
                String ipWithInstance = serverInsideDto.getIpAddress() + clusterInsideDto.getLocation();
                if (ipAndPortWithDN.contains(ipWithPort)) {
                    errorInfoText.appendText(ipWithPort + " Worker Node  ip and port repeat.");
                    errorInfoText.setVisible(true);
                    return false;
                } else {
                    ipAndPortWithDN.add(ipWithPort);
                }
                if (ipAndInstanceWithDN.contains(ipWithInstance)) {
                    errorInfoText.appendText(ipWithInstance + " Worker Node  ip and instance repeat.");
                    errorInfoText.setVisible(true);
                    return false;
                } else {
                    ipAndInstanceWithDN.add(ipWithInstance);
                }
            }
        }

        //检查预安装重复部署端口
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
            for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                if (PortUtils.checkDuplicatePort(serverInsideDto.getIpAddress(), clusterInsideDto.getPort(), serverInsideDto.getTypeEnum().toString())) {
                    String ipWithPort = serverInsideDto.getIpAddress() + ":" + clusterInsideDto.getPort();
                    errorInfoText.appendText("The port of " + ipWithPort + " has been occupied!");
                    errorInfoText.setVisible(true);
                    return false;
                }
            }
        }

        //校验安装路径是否被占用
        String distributedMode = getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        if (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)) {
            // 平台用户安装路径
            String baseLocation = getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
            for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
                // 校验平台用户安装路径是否被占用
                LocationUtils.PathCheckMessage pathCheckMessage = LocationUtils.pathIsOccupiedReturnMessage(baseLocation, clusterInsideDto.getServerInsideDtoList());
                if (pathCheckMessage.isOccupied()) {
                    // On this failure only, the distributed DTO is still written to SERVER before
                    // returning false.
                    getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(distributedInsideDto));
                    String errorText = String.format("The base location [%s] has been occupied! please check server[%s]", baseLocation, pathCheckMessage.getIp());
                    errorInfoText.appendText(errorText);
                    errorInfoText.setVisible(true);
                    return false;
                }
                // 校验数据库实例目录
                String instanceLocation = clusterInsideDto.getLocation();
                if (instanceLocation == null) {
                    errorInfoText.appendText("Instance location can not be empty!");
                    errorInfoText.setVisible(true);
                    return false;
                }
                // Cuts the instance path at the last "/data". For example, "/opt/db/data" becomes
                // "/opt/db". This relies on the "/data" suffix that buildClusterInsideDto appends.
                instanceLocation = instanceLocation.substring(0, instanceLocation.lastIndexOf("/data"));
                pathCheckMessage = LocationUtils.pathIsOccupiedReturnMessage(instanceLocation, clusterInsideDto.getServerInsideDtoList());
                if (pathCheckMessage.isOccupied()) {
                    String errorText = String.format("The instance location [%s] has been occupied! please check server[%s]", instanceLocation, pathCheckMessage.getIp());
                    errorInfoText.appendText(errorText);
                    errorInfoText.setVisible(true);
                    return false;
                }
            }
        }

        List<String> ipList = new ArrayList<>();
        List<String> vipList = new ArrayList<>();
        List<String> lvsRsIpPort = new ArrayList<>();
        // ServerUtils fills ipList, vipList and lvsRsIpPort in place and returns the NTP server
        // IP. The first list is a fresh one that this method never reads back.
        String ntpIp = ServerUtils.getNtpIpFromDistributedCluster(distributedInsideDto, new ArrayList<>(), ipList, vipList, lvsRsIpPort);
        getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(distributedInsideDto));
        getParms().put(ConfigurationConstantEnum.ADDRESS.getName(), StringUtils.join(ipList, ","));
        // Unlike checkHaMode, this logs without checking whether info logging is enabled.
        logger.info("配置服务器：" + ipList);

        boolean success = PortUtils.generatePgHba(LocationUtils.getAppPath(),
                CollectionUtils.isNotEmpty(ipList) ? StringUtils.join(ipList, " ") : "",
                CollectionUtils.isNotEmpty(vipList) ? StringUtils.join(vipList, " ") : "");
        if (!success) {
            errorInfoText.appendText("Generate pgHba failed!");
            errorInfoText.setVisible(true);
            return false;
        }
        // The NTP server and the load-balancer list are stored only after pg_hba generation
        // succeeds. SERVER and ADDRESS, however, are already written above when generation fails.
        getParms().put(ConfigurationConstantEnum.NTP_SERVER.getName(), ntpIp);
        // The real-server IP:port list collected by ServerUtils is stored as a JSON array.
        getParms().put(ConfigurationConstantEnum.LVS_RS_VIP_PORT.getName(), JSON.toJSONString(lvsRsIpPort));
        errorInfoText.setVisible(false);
        return true;
    }


    /**
     * 校验策略
     */
    private Boolean doCheckHaMode(Map<String, List<ServerInsideDto>> serverInsideDtoMap, TextArea errorInfoText) {
        // Each role list is null when no server of that role was grouped. The checks below
        // therefore test with CollectionUtils before calling size() or get(0).
        List<ServerInsideDto> primaryServerList = serverInsideDtoMap.get(ServerRoleEnum.PRIMARY.getName());
        List<ServerInsideDto> standbyServerList = serverInsideDtoMap.get(ServerRoleEnum.STANDBY.getName());
        List<ServerInsideDto> witnessServerList = serverInsideDtoMap.get(ServerRoleEnum.WITNESS.getName());
        //不允许节点为空
        if (checkServerSize(serverInsideDtoMap)) {
            errorInfoText.appendText("Servers can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }
        //高可用部署模式至少选择两台服务器
        if (CollectionUtils.isEmpty(primaryServerList)) {
            errorInfoText.appendText("Primary can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        //高可用部署模式至少选择两台服务器
        if (CollectionUtils.isEmpty(standbyServerList)) {
            errorInfoText.appendText("Standby can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        //1、目前仅支持一个主节点，所以必须选择一台主节点
        if (primaryServerList.size() > 1) {
            errorInfoText.appendText("Currently, Only supported one primary server!");
            errorInfoText.setVisible(true);
            return false;
        }

        //2、目前仅支持一个见证节点，所以最多选择一台见证节点，允许不选择见证节点
        if (CollectionUtils.isNotEmpty(witnessServerList) && witnessServerList.size() > 1) {
            errorInfoText.appendText("Currently, Only supported one witness server. Allow empty witness server!");
            errorInfoText.setVisible(true);
            return false;
        }

        // Rule 3: one standby may run without a witness, but two or more standbys need exactly one
        // witness.
        final int two = 2;
        //3、如果至少选择2台备机，必须选择见证节点
        if (CollectionUtils.isNotEmpty(standbyServerList) && standbyServerList.size() >= two && CollectionUtils.isEmpty(witnessServerList)) {
            errorInfoText.appendText("If you choose two or more standby servers, you have to choose a witness server!");
            errorInfoText.setVisible(true);
            return false;
        }
        //4、如果选择见证节点，见证节点和主节点必须在同一个网络
        if (CollectionUtils.isNotEmpty(witnessServerList) && !IpAddressUtils.verifyBelongToSameNetwork(witnessServerList.get(0), primaryServerList.get(0))) {
            errorInfoText.appendText("The primary server [" + primaryServerList.get(0).getIpAddress() + "] and the witness server [" + witnessServerList.get(0).getIpAddress() + "] must be in the same network!");
            errorInfoText.setVisible(true);
            return false;
        }

        //5、选择见证节点，必须选择至少选择一台备机
        if (CollectionUtils.isNotEmpty(witnessServerList) && serverInsideDtoMap.get(ServerRoleEnum.WITNESS.getName()).size() == 1 && CollectionUtils.isEmpty(standbyServerList)) {
            errorInfoText.appendText("If you choose a witness server, you both to choose a standby server!");
            errorInfoText.setVisible(true);
            return false;
        }

        //6、至少有一台standby和primary 在同一个网段
        if (!IpAddressUtils.containSameNetWork(standbyServerList, primaryServerList.get(0))) {
            errorInfoText.appendText("At least one standby server is in the same network as the primary server");
            errorInfoText.setVisible(true);
            return false;
        }

        //7、如果存在备机，且和主机不在相同网络下，备机的状态应该为异步
        for (ServerInsideDto standbyServerInsideDto : standbyServerList) {
            if (!IpAddressUtils.verifyBelongToSameNetwork(standbyServerInsideDto, primaryServerList.get(0))
                    && ServerStatusEnum.SYNC.getName().equals(standbyServerInsideDto.getSync())) {
                errorInfoText.appendText("The standby server [" + standbyServerInsideDto.getIpAddress() + "] and the primary server [" +
                        primaryServerList.get(0).getIpAddress() + "] are not in the same net. The status of standby server should be async.");
                errorInfoText.setVisible(true);
                return false;
            }
        }
        return true;
    }


    /**
     * 校验节点是否为空
     */
    private Boolean checkServerSize(Map<String, List<ServerInsideDto>> serverInsideDtoMap) {
        // Adds up the sizes of all role lists. A result of true means no servers at all, and an
        // empty map also counts as empty.
        int count = 0;
        for (Map.Entry<String, List<ServerInsideDto>> serverInsideDtoEntry : serverInsideDtoMap.entrySet()) {
            count += serverInsideDtoEntry.getValue().size();
        }
        return count == 0;
    }

    /**
     * 获取服务器信息
     */
    private void getMapServerInsideDto(TreeItem<ServerInsideDto> treeItem, Map<String, List<ServerInsideDto>> serverInsideDtoMap, List<String> ipList, List<String> vipList) {
        // Walks the tree depth-first from the given item, parent before children, so the IP order
        // follows the tree's display order.
        ServerInsideDto serverInsideDto = treeItem.getValue();
        if ("Server".equals(serverInsideDto.getName())) {
            // Servers are grouped by their role string. A null role becomes a HashMap null key,
            // which doCheckHaMode never reads.
            List<ServerInsideDto> serverInsideDtoList = serverInsideDtoMap.get(serverInsideDto.getRole());
            if (CollectionUtils.isEmpty(serverInsideDtoList)) {
                serverInsideDtoList = new ArrayList<>();
                serverInsideDtoMap.put(serverInsideDto.getRole(), serverInsideDtoList);
            }
            ipList.add(serverInsideDto.getIpAddress());
            serverInsideDtoList.add(serverInsideDto);
        } else if ("Cluster".equals(serverInsideDto.getName()) || "Worker Node".equals(serverInsideDto.getName()) || "Coordinator Node".equals(serverInsideDto.getName())) {
            // Cluster, Worker Node and Coordinator Node items add their own IP as a virtual IP,
            // and only when it is not null. Items with other names add nothing but are still
            // recursed into.
            Optional.ofNullable(serverInsideDto.getIpAddress()).ifPresent(e -> vipList.add(e));
        }
        for (TreeItem<ServerInsideDto> childItem : treeItem.getChildren()) {
            getMapServerInsideDto(childItem, serverInsideDtoMap, ipList, vipList);
        }
    }

    /**
     * dn模式校验
     */
    private Boolean doDnServerCheckMode(Map<String, List<ServerInsideDto>> serverInsideDtoMap, TextArea errorInfoText) {
        // Worker clusters must have exactly one primary and exactly one standby, and no witness at
        // all.
        List<ServerInsideDto> primaryServerList = serverInsideDtoMap.get(ServerRoleEnum.PRIMARY.getName());
        List<ServerInsideDto> standbyServerList = serverInsideDtoMap.get(ServerRoleEnum.STANDBY.getName());
        List<ServerInsideDto> witnessServerList = serverInsideDtoMap.get(ServerRoleEnum.WITNESS.getName());
        //不允许节点为空
        if (checkServerSize(serverInsideDtoMap)) {
            errorInfoText.appendText("Servers can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (CollectionUtils.isEmpty(primaryServerList)) {
            errorInfoText.appendText("Primary can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (CollectionUtils.isEmpty(standbyServerList)) {
            errorInfoText.appendText("Standby can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (primaryServerList.size() > 1) {
            errorInfoText.appendText("Currently, Only supported one primary server!");
            errorInfoText.setVisible(true);
            return false;
        }
        if (standbyServerList.size() > 1) {
            errorInfoText.appendText("Currently, Only supported one standby server!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (CollectionUtils.isNotEmpty(witnessServerList)) {
            errorInfoText.appendText("Currently, not supported one witness server");
            errorInfoText.setVisible(true);
            return false;
        }
        //1、选择了备机，需要在同一个网络中
        if (!IpAddressUtils.containSameNetWork(standbyServerList, primaryServerList.get(0))) {
            errorInfoText.appendText("The standby server is in the same network as the primary server");
            errorInfoText.setVisible(true);
            return false;
        }
        return true;
    }
}
