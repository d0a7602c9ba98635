/*
 * Holds the fields of a high-availability install file and decides from that file's JSON whether a
 * high-availability install has no virtual IP. The whole file is parsed first, then its server
 * field is parsed again as a ClusterInsideDto, and a blank vipAddress gives true.
 */
package com.wellebex.lightdb.model.install;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.enumeration.InstallModeEnum;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 高可用配置文件的结构
 */
@Data
public class ClusterHaInfoAggregateRoot {
    private String server;
    private String configOptions = "INSTALL_AND_CREATE";
    /**
     * Default mode for a new instance; nonVip reads the mode from the parsed JSON instead.
     */
    private String installMode = InstallModeEnum.HIGH_AVAILABLE.name();
    private String baseLocation;
    private String installLocation;
    private String instanceLocation;
    private String instanceList;
    private String version;

    /**
     * 是否是非vip
     */
    public static boolean nonVip(String uninstallFileJson) {
        ClusterHaInfoAggregateRoot clusterHaInfoAggregateRoot = JSON.parseObject(uninstallFileJson, ClusterHaInfoAggregateRoot.class);
        // The mode check ignores case; any other mode returns false without reading server.
        if (InstallModeEnum.HIGH_AVAILABLE.name().equalsIgnoreCase(clusterHaInfoAggregateRoot.getInstallMode())){
            String server = clusterHaInfoAggregateRoot.getServer();
            // server holds nested JSON, so it needs its own second parse.
            ClusterInsideDto clusterInsideDto = JSON.parseObject(server, ClusterInsideDto.class);
            String vipAddress = clusterInsideDto.getVipAddress();
            if (StringUtils.isBlank(vipAddress)){
                return true;
            }
        }
        return false;
    }
}
