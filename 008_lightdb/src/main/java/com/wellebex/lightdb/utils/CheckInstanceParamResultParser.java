/*
 * Parses shell output made of semicolon-separated "key==value" pairs into a lookup map. When an
 * ltClusterConf entry is present, it also parses that entry's pipe-delimited table of cluster
 * nodes, records the running primary's host and port, and merges in per-node status lines from
 * ltClusterService. Each resulting node is indexed by "host:port". All parsing runs in the
 * constructor, so the accessors only read the resulting maps and fields.
 */
package com.wellebex.lightdb.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description 处理shell返回结果的工具类
 **/
public class CheckInstanceParamResultParser {

    private String shellResult;
    private Map<String,String> instanceInformationMap;
    private String  primaryIp;
    private Integer primaryPort;
    private boolean ha;
    /**
     * Keyed by "host:port" of each node named in ltClusterService; the value is the merged row of
     * table columns, connection-string settings and cluster status fields.
     */
    private Map<String, Map<String, String>> nodeMap;

    private static final String NULL_STR = "null";

    public CheckInstanceParamResultParser(String shellResult) {
        this.shellResult = shellResult;
        nodeMap = new HashMap<>();
        init();
    }

    private static final Integer TWO = 2;
    private static final String SUBTRACT_PLUS = "-+";
    private static final String SPACE = " ";
    private static final String NEW_LINE = "\n";

    private void init() {
        // Each piece's key and value are trimmed, and a later duplicate key replaces an earlier
        // one. A piece with nothing after "==" maps to the string "null":
        // "instanceStatus==running;openTime==" gives instanceStatus→running and openTime→"null",
        // because split drops the trailing empty field.
        List<String> instanceInformationList = Arrays.asList(shellResult.split(";"));
        if (CollectionUtils.isNotEmpty(instanceInformationList)) {
            instanceInformationMap = instanceInformationList.stream().collect(
                Collectors.toMap(v -> v.split("==")[0].trim(),
                    v -> v.split("==").length>1?v.split("==")[1].trim(): NULL_STR,
                    (key1, key2) -> key2));
        }   
        String ltClusterConf = instanceInformationMap.get("ltClusterConf");
        // Without cluster configuration, ha stays false and nodeMap stays empty, so the cluster
        // lookups return null instead of throwing.
        if (StringUtils.isBlank(ltClusterConf) || NULL_STR.equals(ltClusterConf)) {
            return;
        }else {
            this.ha = true;
        }
        // 移除数据的杂乱行 -+--------.... Query server information failed,for errors occurred 等
        List<String> listConf = Arrays.asList(ltClusterConf.split(NEW_LINE));
        List<String> listConfNew = new ArrayList<>(listConf);
        // The second line is the "-+--" rule under the header row; dropping it keeps it from being
        // parsed as a node row.
        if (listConfNew.size() >= TWO && listConfNew.get(1).contains(SUBTRACT_PLUS)) {
            listConfNew.remove(1);
        }
        Map<String, TreeMap<String, String>> mergeMap = new TreeMap<>();

        // 调用 ShellUtils.parseRowFormatShell
        List<TreeMap<String, String>> treeMaps = ShellUtils.parseRowFormatShell(listConfNew, "|");
        for (TreeMap<String, String> treeMap : treeMaps) {
            String connectionString = treeMap.get("Connection string");
            for (String item : connectionString.split(SPACE)) {
                if (!StringUtils.isEmpty(item)) { treeMap.put(item.substring(0, item.indexOf("=")),item.substring(item.indexOf("=") + 1, item.length()));}
            }
            // Only a row whose Role contains "primary" and whose Status contains "running" sets
            // the primary; a second such row throws.
            if (treeMap.get("Role").contains("primary") && treeMap.get("Status").contains("running")) {
                if (StringUtils.isNotBlank(primaryIp)) {
                    throw new RuntimeException("two primary host");
                }
                primaryIp = treeMap.get("host");
                primaryPort = Integer.valueOf(treeMap.get("port"));
            }
            // Rows are stored by Name so the ltClusterService lines can find them; the same
            // TreeMap objects are later updated and placed in nodeMap.
            mergeMap.put(treeMap.get("Name"), treeMap);
        }
        String ltClusterMsg  = instanceInformationMap.get("ltClusterService");
        // Each status line is comma-separated. Field 1 is the node Name, field 2 overrides Role,
        // and fields 4, 5 and 6 add the cluster status, pid and paused flag. Only nodes named here
        // end up in nodeMap.
        for (String statusLine : ltClusterMsg.split(NEW_LINE)) {
            String[] split = statusLine.split(",");
            TreeMap<String, String> treeMap = mergeMap.get(split[1]); // 取出来的时符合规范的树 ，可以取值
            treeMap.put("Role", split[2]);
            treeMap.put("ClusterStatus", split[4]);
            treeMap.put("ClusterPid", split[5]);
            treeMap.put("ClusterPaused", split[6]);


            String host = treeMap.get("host");
            String port = treeMap.get("port");
            // nodeMap里边key是    ip地址  +  端口 value是 系统 集群信息信息
            nodeMap.put(host + ":" + port, treeMap);
        }
    }

    public String clusterStatus(String instanceIp, Integer instancePort) {
        return getClusterValue(instanceIp, instancePort, "ClusterStatus");
    }

    private String getClusterValue(String instanceIp, Integer instancePort, String clusterKey) {
        String targetIP = IpUtils.getMappingIP(instanceIp);
        String value = nodeMap.getOrDefault(buildKey(targetIP, instancePort), new HashMap<>()).get(clusterKey);
        if (isHa() && Objects.isNull(value)) {
            value = nodeMap.getOrDefault(buildKey("127.0.0.1", instancePort), new HashMap<>()).get(clusterKey);
            if (Objects.isNull(value)) {
                throw new RuntimeException("invalid instanceIp and instancePort " + instanceIp + ":" + instancePort);
            }
        }
        return value;
    }
    public String clusterPid(String instanceIp, Integer instancePort) {
        return getClusterValue(instanceIp, instancePort, "ClusterPid");
    }

    public String  clusterPaused(String instanceIp, Integer instancePort) {
        return getClusterValue(instanceIp, instancePort, "ClusterPaused");
    }

    public String getPrimaryIp() {
        return primaryIp;
    }

    public Integer getPrimaryPort() {
        return primaryPort;
    }

    public boolean pidFileExist() {
        return isTrue("pidFileExist");
    }
    public boolean portOccupied() {
        return isTrue("checkAgentPid");
    }
    public boolean agentPathNoPermission() {
        return isFalse("isPermissionAgentPath");
    }


    public Date openTime(){
        String  timeStr = instanceInformationMap.get("openTime");
        // A blank or missing value yields the current time.
        return StringUtils.isNotBlank(timeStr) ? TaDateUtils.strToDatetime(timeStr) : new Date();
    }

    public boolean instanceHomePathNoPermission() {
        return isFalse("isPermissionInstanceHomePath");
    }
    public boolean instaceHomePathInvalid() {
        return isFalse("isValidInstanceHomePath");
    }
    public boolean instanceDataPathNoPermission() {
        return isFalse("isPermissionInstanceDataPath");
    }

    public String virtualIpAddress() {
        String virtualIpaddress = instanceInformationMap.get("virtualIpaddress");
        // Returns the text between the first "{" and the first "}", with newlines removed and
        // trimmed; if either brace is absent, returns null.
        if(StringUtils.isNotEmpty(virtualIpaddress) && virtualIpaddress.indexOf("{") > -1 && virtualIpaddress.indexOf("}") > -1){
            return virtualIpaddress.substring(virtualIpaddress.indexOf("{")+1, virtualIpaddress.indexOf("}")).replaceAll("\n", "").trim();
        }
        return null;

    }

    public String instanceStatus() {
        return instanceInformationMap.get("instanceStatus");
    }
    public String keepalivedStatus() {
        return instanceInformationMap.get("keepalivedStatus");
    }

    /**
     * A missing key makes both isTrue and isFalse return false, so every check above reports false
     * when its key is absent.
     */
    private boolean isTrue(String key) {
        return "true".equals(instanceInformationMap.get(key));
    }
    private boolean isFalse(String key) {
        return "false".equals(instanceInformationMap.get(key));
    }

    public String upstream(String instanceIp, Integer instancePort) {
        // Unlike getClusterValue, this uses the address as given, with no IP mapping and no
        // loopback fallback.
        Map<String, String> treeMap = nodeMap.get(buildKey(instanceIp, instancePort));

        return treeMap != null ? treeMap.get("Upstream") : null;
    }



    public boolean isHa() {
        return ha;
    }

    private String buildKey(String instanceIp, Integer instancePort) {
        return instanceIp + ":" + instancePort;
    }

    public String role(String instanceIp, Integer instancePort) {
        return getClusterValue(instanceIp, instancePort, "Role");
    }
}
