/*
 * Turns fastjson JSONObject configurations into ClusterInsideDto, DistributedInsideDto and
 * ServerInsideDto objects. The shape is chosen by install mode or distributed type, and server
 * lists can be flattened across clusters. Parsing always re-serializes the JSONObject with
 * toJSONString and binds it with JSON.parseObject, so one object can be read as either a single
 * cluster or a distributed set. The NTP helpers pick a server IP and also fill caller-supplied
 * lists as output parameters. The string helpers format "ip:port" values.
 */
package com.wellebex.lightdb.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.DistributedInsideDto;
import com.wellebex.lightdb.dto.LvsInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerUtils {
    private static final Logger logger = LoggerFactory.getLogger(ServerUtils.class);

    public static List<ServerInsideDto> getAllServerInsideDtoFromJsonObject(JSONObject jsonObject) {
        List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();
        // The JSON is first read as a distributed config; an empty or null cluster list means it
        // is treated as a single cluster.
        DistributedInsideDto distributedInsideDto = JSON.parseObject(jsonObject.toJSONString(), DistributedInsideDto.class);
        if(CollectionUtils.isEmpty(distributedInsideDto.getClusterInsideDtoList())){
            // The same JSON is parsed again, this time as one cluster whose servers form the whole
            // result.
            ClusterInsideDto clusterInsideDto = JSON.parseObject(jsonObject.toJSONString(), ClusterInsideDto.class);
            serverInsideDtoList.addAll(clusterInsideDto.getServerInsideDtoList());
        }else{
            for (ClusterInsideDto clusterInsideDto : distributedInsideDto.getClusterInsideDtoList()) {
                serverInsideDtoList.addAll(clusterInsideDto.getServerInsideDtoList());
            }
        }
        return serverInsideDtoList;
    }

    public static List<ClusterInsideDto> getAllClusterInsideDtoFromJsonObject(JSONObject jsonObject, String installMode) {
        // 获取该文本下所有集群配置 (installMode为InstallModeEnum)
        if(InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)){
            List<ClusterInsideDto> clusterInsideDtoList = new ArrayList<>();
            // In HA mode the whole JSON is one cluster, so the list always has exactly one
            // element.
            clusterInsideDtoList.add(JSON.parseObject(jsonObject.toJSONString(), ClusterInsideDto.class));
            return clusterInsideDtoList;
        }else if(InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)){
            DistributedInsideDto distributedInsideDto = JSON.parseObject(jsonObject.toJSONString(), DistributedInsideDto.class);
            return distributedInsideDto.getClusterInsideDtoList();
        }else{
            return null;
        }
    }

    public static List<ClusterInsideDto> getClusterInsideDtoListByDistributeType(JSONObject jsonObject, String distributedType) {
        // Both multi-instance types read the whole JSON as one cluster, returned as an immutable
        // singleton list.
        if(DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedType) ||
                DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedType)) {
            // 分布式模式相关
            ClusterInsideDto clusterInsideDto = getClusterInsideDtoFromJsonObject(jsonObject);
            return Collections.singletonList(clusterInsideDto);
        } else if (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedType)) {
            DistributedInsideDto distributedInsideDto = JSON.parseObject(jsonObject.toJSONString(), DistributedInsideDto.class);
            return distributedInsideDto.getClusterInsideDtoList();
        }
        // Unknown or null types get an immutable empty list rather than null, unlike the
        // install-mode overloads.
        return Collections.emptyList();
    }

    public static List<String> getCnServerList(List<ServerInsideDto> serverInsideDtoList) {
        // Keeps servers whose name is exactly "Coordinator Node" and formats each as "ip:port";
        // other servers are dropped.
        return serverInsideDtoList.stream()
                .filter(serverInsideDto -> Objects.equals(serverInsideDto.getName(), "Coordinator Node"))
                .map(e -> e.getIpAddress() + ":" + e.getPort()) //拼接成 ip:port
                .collect(Collectors.toList());
    }


    public static List<ClusterInsideDto> getAllClusterInsideDtoFromJsonObject(JSONObject jsonObject, String installMode, String distributedMode) {
        // 获取该文本下所有集群配置 (installMode为InstallModeEnum)
        if(InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode) || InstallModeEnum.SINGLE.toString().equals(installMode)){
            List<ClusterInsideDto> clusterInsideDtoList = new ArrayList<>();
            clusterInsideDtoList.add(JSON.parseObject(jsonObject.toJSONString(), ClusterInsideDto.class));
            return clusterInsideDtoList;
        }else if(InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) && DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)){
            DistributedInsideDto distributedInsideDto = JSON.parseObject(jsonObject.toJSONString(), DistributedInsideDto.class);
            return distributedInsideDto.getClusterInsideDtoList();
        }else if(InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) && (DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode) || DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode))) {
            // 分布式模式相关
            List<ClusterInsideDto> clusterInsideDtoList = new ArrayList<>();
            clusterInsideDtoList.add(JSON.parseObject(jsonObject.toJSONString(), ClusterInsideDto.class));
            return clusterInsideDtoList;
        }else{
            return null;
        }
    }

    public static ClusterInsideDto getClusterInsideDtoFromJsonObject(JSONObject jsonObject) {
        // 获取该文本下单个集群配置
        return JSON.parseObject(jsonObject.toJSONString(), ClusterInsideDto.class);
    }

    public static String getVirtualIpFromJsonObject(JSONObject jsonObject) {
        ClusterInsideDto clusterInsideDto = JSON.parseObject(jsonObject.toJSONString(), ClusterInsideDto.class);
        // The VIP is read from the top level of the JSON, as if the JSON were one cluster.
        return clusterInsideDto.getVipAddress();
    }

    public static void updateAllServerInsideDtoOfJsonObject(List<ServerInsideDto> serverInsideDtoList, JSONObject jsonObject) {
        // Walks the JSON recursively and edits it in place; nothing is returned and
        // serverInsideDtoList is only read.
        for (Map.Entry entry: jsonObject.entrySet()){
            if("clusterInsideDtoList".equals(entry.getKey())){
                // The cast assumes this key holds an array of objects; any other shape throws
                // ClassCastException.
                JSONArray jsonArray = (JSONArray)entry.getValue();
                // each列表
                for (Object o : jsonArray) {
                    // Each cluster object is visited in turn, so server lists nested under
                    // clusters are updated too.
                    updateAllServerInsideDtoOfJsonObject(serverInsideDtoList, (JSONObject) o);
                }
            }else if("serverInsideDtoList".equals(entry.getKey())){
                JSONArray jsonArray = (JSONArray)entry.getValue();
                for (Object o : jsonArray) {
                    JSONObject object = (JSONObject) o;
                    ServerInsideDto newServerInsideDto = JSON.parseObject(object.toJSONString(), ServerInsideDto.class);
                    for (ServerInsideDto serverInsideDto: serverInsideDtoList) {
                        // Each list entry's IP must be non-null, because equals is called on it.
                        if(serverInsideDto.getIpAddress().equals(newServerInsideDto.getIpAddress())){
                            // The JSON server gets the "transfer" value of the first list server
                            // with the same IP; a JSON server with no IP match is left unchanged.
                            object.put("transfer", serverInsideDto.getTransfer());
                            break;
                        }
                    }
                }
            }
        }
    }

    public static Map<String, List<ClusterInsideDto>> classifyClusterInsideDtoByName(JSONObject jsonObject, String installMode){
        // Uses the two-argument overload, so only HIGH_AVAILABLE and DISTRIBUTED_CLUSTER modes
        // produce a list.
        List<ClusterInsideDto> clusterInsideDtoList = getAllClusterInsideDtoFromJsonObject(jsonObject, installMode);
        Map<String, List<ClusterInsideDto>> clusterInsideDtoMap = new HashMap<>();
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
            List<ClusterInsideDto> sameNameClusterList = clusterInsideDtoMap.get(clusterInsideDto.getName());
            // A missing key returns null, which isEmpty treats like an empty list, so the group
            // list is created on first sight of a name.
            if(CollectionUtils.isEmpty(sameNameClusterList)){
                sameNameClusterList = new ArrayList<>();
                clusterInsideDtoMap.put(clusterInsideDto.getName(), sameNameClusterList);
            }
            // Order within a group follows input order: clusters named A, B, A give {A: [first,
            // third], B: [second]}. Key order is that of a HashMap.
            sameNameClusterList.add(clusterInsideDto);
        }
        return clusterInsideDtoMap;
    }

    public static List<ServerInsideDto> getAllServerInsideDtoFromDistributedInsideDto(DistributedInsideDto distributedInsideDto) {
        List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();
        for (ClusterInsideDto clusterInsideDto : distributedInsideDto.getClusterInsideDtoList()) {
            // Clusters with a null or empty server list are skipped, so addAll never receives
            // null.
            if(CollectionUtils.isNotEmpty(clusterInsideDto.getServerInsideDtoList())){
                serverInsideDtoList.addAll(clusterInsideDto.getServerInsideDtoList());
            }
        }
        return serverInsideDtoList;
    }

    public static String getNtpIpFromServerInsideDtoList(List<ServerInsideDto> serverInsideDtoList, List<String> ipList) {
        List<String> localIpList = null;
        try {
            // If the lookup throws, localIpList stays null and is treated the same as having no
            // local addresses.
            localIpList = IpAddressUtils.getLocalAddressList();
        } catch (SocketException ignored) {
        }
        String ntpIp = null;
        for (ServerInsideDto serverInsideDto: serverInsideDtoList) {
            logger.info(serverInsideDto.getIpAddress() + "  " + serverInsideDto.getRole() + "  " + serverInsideDto.getId() + "  " + serverInsideDto.getSync());
            // 如果是本机创建集群的话，主节点即为本机，否则主备任选一台做ntp服务器
            if(CollectionUtils.isEmpty(localIpList) && StringUtils.isEmpty(ntpIp)){
                // With no local addresses, only the first server is taken, because ntpIp stays
                // non-empty afterwards.
                ntpIp = serverInsideDto.getIpAddress();
            }
            // With local addresses the last server whose IP is local wins, otherwise the first
            // server is used.
            if(CollectionUtils.isNotEmpty(localIpList) && localIpList.contains(serverInsideDto.getIpAddress())){
                ntpIp = serverInsideDto.getIpAddress();
            }
            // Every server's IP is appended to the caller's ipList, duplicates included.
            ipList.add(serverInsideDto.getIpAddress());
        }
        if(StringUtils.isEmpty(ntpIp) && CollectionUtils.isNotEmpty(serverInsideDtoList)){
            // If local addresses exist but none match a server, this falls back to the first
            // server. For servers [A, B] with B local, the result is B and ipList becomes [A, B].
            // An empty server list returns null.
            ntpIp = serverInsideDtoList.get(0).getIpAddress();
        }
        return ntpIp;
    }

    public static String getNtpIpFromDistributedCluster(DistributedInsideDto distributedInsideDto, List<ServerInsideDto> serverInsideDtoList, List<String> ipList, List<String> vipList, List<String> lvsRsIpPort) {
        String ntpIp = null;
        for (ClusterInsideDto clusterInsideDto : distributedInsideDto.getClusterInsideDtoList()) {
            // Clusters without servers add nothing to any output list.
            if(CollectionUtils.isEmpty(clusterInsideDto.getServerInsideDtoList())){
                continue;
            }

            String rsIpPort = null;
            serverInsideDtoList.addAll(clusterInsideDto.getServerInsideDtoList());
            // Only a non-null VIP is added to vipList.
            Optional.ofNullable(clusterInsideDto.getVipAddress()).ifPresent(vipList::add);

            for (ServerInsideDto serverInsideDto: clusterInsideDto.getServerInsideDtoList()) {
                // 选择cn组内主设备作为ntp服务器
                if("Coordinator Node".equals(clusterInsideDto.getName()) && ServerRoleEnum.PRIMARY.toString().equalsIgnoreCase(serverInsideDto.getRole())){
                    ntpIp = serverInsideDto.getIpAddress();
                    rsIpPort = clusterInsideDto.getVipAddress() + ":" + clusterInsideDto.getPort();
                    // One "vip:port" entry is added per matching primary, and the last match sets
                    // ntpIp; with no match the method returns null.
                    lvsRsIpPort.add(rsIpPort);
                }
                ipList.add(serverInsideDto.getIpAddress());
            }
        }
        return ntpIp;
    }

    public static String getNtpIpFromClusterInsideDto(ClusterInsideDto clusterInsideDto, List<String> ipList) {
        String ntpIp = null;
        for (ServerInsideDto serverInsideDto: clusterInsideDto.getServerInsideDtoList()) {
            logger.info(serverInsideDto.getIpAddress() + "  " + serverInsideDto.getRole() + "  " + serverInsideDto.getId() + "  " + serverInsideDto.getSync());
            // 选择主节点作为ntp服务器
            if(ServerRoleEnum.PRIMARY.toString().equalsIgnoreCase(serverInsideDto.getRole())){
                // The last PRIMARY in list order wins; with none the result is null, but every IP
                // is still appended to ipList.
                ntpIp = serverInsideDto.getIpAddress();
            }
            ipList.add(serverInsideDto.getIpAddress());
        }
        return ntpIp;
    }

    public static String getVipAndPortStrByLvs(List<LvsInstanceDto> lvsInstanceDtoList) {
        // Only instances named exactly "Master" count; their "vip:port" strings are joined with no
        // separator, and no Master gives "".
        return lvsInstanceDtoList.stream()
                .filter(lvsInstanceDto -> Objects.equals(lvsInstanceDto.getName(), "Master"))
                .map(lvsInstanceMasterDto -> lvsInstanceMasterDto.getVip() + ":" + lvsInstanceMasterDto.getPort()) //将值取出来
                .collect(Collectors.joining());
    }

    public static String getIpAndPortStr(List<ServerInsideDto> serverInsideDtoList, String port) {
        // Every server gets the same given port: servers a and b with "5432" give "a:5432,b:5432",
        // and an empty list gives "".
        return serverInsideDtoList.stream().map(serverInsideDto -> serverInsideDto.getIpAddress() + ":" + port) //将值取出来
                .collect(Collectors.joining(","));
    }

    public static String getClusterInsideDtoPrimaryIp(ClusterInsideDto clusterInsideDto){
        StringBuilder resultBuilder = new StringBuilder();
        // Takes the first server whose role equals PRIMARY's name exactly; the builder carries the
        // value out of the lambda, and the result is "" when there is no primary.
        clusterInsideDto.getServerInsideDtoList().stream().filter(e -> ServerRoleEnum.PRIMARY.getName().equals(e.getRole())).findFirst().ifPresent(serverInsideDto -> resultBuilder.append(serverInsideDto.getIpAddress()));
        return resultBuilder.toString();
    }
}
