/*
 * Decides whether LVS must be installed and gathers the LVS settings from the install parameter
 * maps. isInstallLvs checks the install mode and the LVS option. installLvsInfo parses the LVS
 * server list and the real-server list from JSON, then returns three strings keyed by the
 * constants below.
 */
package com.wellebex.lightdb.service.deploy;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.LvsInstanceDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.LvsOptionEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LvsInstallService {
    private static final Logger logger = LoggerFactory.getLogger(LvsInstallService.class);

    public static final String DS_MASTER = "ds_master";
    public static final String RS_MASTER = "rs_master";
    public static final String LVS_VIP_PORT = "lvs_vip_port";
    public static final String LVS_REAL_IP = "lvs_server_ip";

    public static final String LVS_RS_IP_PORT = "lvs_rs_ip_port";

    /**
     * Returns true only when both strings match exactly; because of Objects.equals, a null mode or
     * a missing option gives false.
     */
    public static boolean isInstallLvs(String installMode){
        String installLvsOption = CommonMenu.getParms().get(ConfigurationConstantEnum.LVS_OPTIONS.getName());
        // 分布式集群使用lvs server时需要安装lvs
        return  Objects.equals(installMode, InstallModeEnum.DISTRIBUTED_CLUSTER.toString()) && Objects.equals(installLvsOption, LvsOptionEnum.USE_LVS_SERVER.toString());
    }

    public static Map<String, String> installLvsInfo() throws Exception {
        String servers = GuiMenu.getParms().get(ConfigurationConstantEnum.LVS_SERVER.getName());
        // 解析lvs主备机ip和端口
        List<LvsInstanceDto> lvsInstanceDtoList = JSON.parseArray(servers, LvsInstanceDto.class);
        //lvsServer不能为空
        if(CollectionUtils.isEmpty(lvsInstanceDtoList)){
            throw new Exception("The LVS node is null");
        }
        StringBuilder vipPortBuild = new StringBuilder();
        StringBuilder lvsIpBuild = new StringBuilder();
        // Only the first entry named exactly Master is used, e.g. vip V and port P yield V:P. With
        // no such entry, both builders stay empty and the map receives empty strings.
        lvsInstanceDtoList.stream().filter(e -> Objects.equals(e.getName(), "Master")).findFirst().ifPresent(v -> {
            vipPortBuild.append(v.getVip()).append(":").append(v.getPort());
            lvsIpBuild.append(v.getHostIp());
        });
        String lvsVipAndPort = vipPortBuild.toString();
        String lvsRealIp = lvsIpBuild.toString();
        // The real-server list is a JSON array of strings. It is checked only after the server
        // list, so an empty server list is reported first.
        List<String> lvsIpPort =  JSON.parseArray(CommonMenu.getParms().get(ConfigurationConstantEnum.LVS_RS_VIP_PORT.getName()), String.class);
        //lvsIpPort不能为空
        if(CollectionUtils.isEmpty(lvsIpPort)){
            throw new Exception("The LVS RS node is null");
        }
        // Joins the entries with commas, e.g. ["a:1","b:2"] gives a:1,b:2.
        String lvsRsIpPort = StringUtils.join(lvsIpPort,",");
        // Holds exactly three entries, read back by callers through the public key constants.
        Map<String, String> resultMap = new HashMap<>(8);
        resultMap.put(LvsInstallService.LVS_VIP_PORT, lvsVipAndPort);
        resultMap.put(LvsInstallService.LVS_REAL_IP, lvsRealIp);
        resultMap.put(LvsInstallService.LVS_RS_IP_PORT, lvsRsIpPort);
        return resultMap;
    }

}
