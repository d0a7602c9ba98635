/*
 * Runs the pre-installation checks for every server described in the server JSON, prints a console
 * report, and returns whether installation may go ahead. For each server, execute asks
 * SystemParameterService for system parameter checks and groups them by type through toMap. It
 * then asks DependenceService for package checks, and for some option and mode combinations asks
 * NtpDependenceService whether NTP is installed. Any ERROR-level parameter or missing package
 * clears the result. After the loop the NTP tallies become an NTP_ALLOW_TIP value, written back
 * into the shared CommonMenu parameter map.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.DependenceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.dto.SystemServiceDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.service.denpendence.DependenceService;
import com.wellebex.lightdb.service.denpendence.EnvDependenceService;
import com.wellebex.lightdb.service.denpendence.NtpDependenceService;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.parameter.SystemParameterService;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 前提条件检查菜单。
 */
public class PrerequisiteChecksMenu extends CmdMenu{
    /** slf4j日志输出 */
    private static final Logger logger = LoggerFactory.getLogger(PrerequisiteChecksMenu.class);
    public  PrerequisiteChecksMenu(String installMessage,Integer order) {
        super( installMessage, order);
    }

    @Override
    public boolean preProcess() {
        // Any exception from execute becomes a plain false, with nothing logged. This includes a
        // malformed server JSON and the exception DependenceService throws for an unknown install
        // mode.
        try {
           return execute();
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean execute() throws Exception {
        // A key absent from the shared parameter map gives null, which matches none of the enum
        // strings compared below.
        String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        // A null install mode makes DependenceService run its local check script and ignore the
        // per-server arguments.
        String installMode = getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        //获取节点信息
        JSONObject serverJsonObject = JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        // Each ServerInsideDto supplies the role, IP, id, sync status and type that are passed to
        // the check scripts.
        List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);

        SystemParameterService systemParameterService = new SystemParameterService();
        // valid starts true and is only ever cleared. installCount and uninstallCount tally NTP
        // results across all servers, and serverList collects the IPs without NTP for the final
        // message.
        boolean valid = true;
        List<String> serverList = new ArrayList<>();
        int installCount = 0;
        int uninstallCount = 0;
        for (ServerInsideDto serverInsideDto:serverInsideDtoList) {
            Map<String, String> params = new HashMap<>();
            System.out.println("========================================= "+serverInsideDto.getIpAddress()+" =========================================");
            // The results are grouped by parameter type so each group prints under its type
            // heading. Because toMap returns a HashMap, the order of the groups is not fixed.
            List<SystemParameterDto> systemParameterDtoList = systemParameterService.checkParameters(serverInsideDto.getRole(), serverInsideDto.getIpAddress(),serverInsideDto.getId(),serverInsideDto.getSync(),serverInsideDto.getTypeEnum().toString(), installMode);
            Map<String, List<SystemParameterDto>> systemParameterDtoMap = toMap(systemParameterDtoList);
            Set<Map.Entry<String, List<SystemParameterDto>>> parameterSet = systemParameterDtoMap.entrySet();
            for (Map.Entry<String, List<SystemParameterDto>> entry : parameterSet) {
                System.out.println(entry.getKey());
                List<SystemParameterDto> entryList = entry.getValue();
                for (SystemParameterDto systemParameterDto : entryList) {
                    // params maps each parameter name to its current values joined by commas; it
                    // is rebuilt for every server.
                    params.put(systemParameterDto.getName(),StringUtils.join(systemParameterDto.getValues(),","));
                    StringBuilder builder = new StringBuilder();
                    builder.append("name: ").append(systemParameterDto.getName()).append(", recommend value: ").append(StringUtils.join(systemParameterDto.getRecommendValues(), ",")).append(", current value: ").append(StringUtils.join(systemParameterDto.getValues(), ",")).append(", status: ").append(systemParameterDto.getLevel());
                    // Only ERROR fails the check; other levels are printed but leave valid
                    // unchanged. A blank IP is logged as local.
                    if(ConstraintLevelEnum.ERROR.equals(systemParameterDto.getLevel())){
                        valid = false;
                        logger.error("Check system parameters :{},the host ip:{}", builder,StringUtils.isBlank(serverInsideDto.getIpAddress())?"local":serverInsideDto.getIpAddress());
                    }
                    System.out.println(builder);
                }
            }
            EnvDependenceService envDependenceService = new EnvDependenceService();

            DependenceService dependenceService = new DependenceService();

            List<DependenceDto> dependenceDtoList = dependenceService.checkDependenceInstall( serverInsideDto.getRole(), serverInsideDto.getIpAddress(),serverInsideDto.getId(),serverInsideDto.getSync(),serverInsideDto.getTypeEnum().toString(), installMode);
            System.out.println("Dependency Package");
            for (DependenceDto dependenceDto : dependenceDtoList) {
                StringBuilder builder = new StringBuilder();
                builder.append("name: ").append(dependenceDto.getName()).append(" is existed: ");
                // Any level other than OK counts as a missing package and fails the whole check.
                if(ConstraintLevelEnum.OK.equals(dependenceDto.getLevel())){
                    builder.append("yes");
                }else{
                    builder.append("no");
                    logger.error("Check dependency package :{},the host ip:{}", builder,StringUtils.isBlank(serverInsideDto.getIpAddress())?"local":serverInsideDto.getIpAddress());
                    valid =false;
                }
                System.out.println(builder);
            }
            // The NTP check is skipped for the DEVELOPER and INSTALL options. It is also skipped
            // for INSTALL_AND_CREATE when installing a single node or a single-server
            // multi-instance cluster. Because && binds tighter than ||, the inner test reads
            // SINGLE or (DISTRIBUTED_CLUSTER and SINGLE_SERVER_MULTI_INSTANCE).
            if(ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption) ||
                    ConfigOptionTypeEnum.INSTALL.toString().equals(configOption) ||
                   ( ConfigOptionTypeEnum.INSTALL_AND_CREATE.toString().equals(configOption) &&
                            (InstallModeEnum.SINGLE.toString().equals(installMode) || InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) && DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)))

            ){

            }else {
                    NtpDependenceService ntpDependenceService = new NtpDependenceService();
                    System.out.println("System service");
                    //检查系统服务是否安装
                    SystemServiceDto systemServiceDto = ntpDependenceService.checkSystemService(serverInsideDto.getIpAddress(), serverInsideDto.getTypeEnum().toString());
                    StringBuilder builder = new StringBuilder();
                    builder.append("name: ").append(systemServiceDto.getName()).append(" is install: ");
                    // A server without NTP does not fail the check here; it only feeds the tallies
                    // used after the loop.
                    if (systemServiceDto.getInstalled()) {
                        builder.append("yes");
                        installCount = installCount + 1;
                    } else {
                        builder.append("no");
                        uninstallCount = uninstallCount + 1;
                        serverList.add(serverInsideDto.getIpAddress());
                    }

                    System.out.println(builder);
                }
        }
        // Outside the developer and plain install options, the NTP verdict applies only to
        // high-availability installs and distributed clusters in normal or multi-server
        // single-instance mode.
        if(!ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption) && !ConfigOptionTypeEnum.INSTALL.toString().equals(configOption)){
            if(InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode) || (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) && (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode) || DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)))){
                // The NTP check has run for every server whenever this verdict applies, so the
                // tallies cover the whole list. uninstallCount is tested first, so an empty server
                // list (both tallies 0, size 0) gives 2. Example with three servers: none with NTP
                // gives 2, all three give 1, and one or two give 0, which prints the servers
                // lacking NTP and fails the check.
                if(uninstallCount == serverInsideDtoList.size()){
                    //不允许
                    CommonMenu.getParms().put(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName(),Integer.toString(2));
                }else if(installCount == serverInsideDtoList.size()){
                    //允许，不提示
                    CommonMenu.getParms().put(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName(),Integer.toString(1));
                }else{
                    //允许有提示
                    CommonMenu.getParms().put(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName(),Integer.toString(0));
                    System.out.println("Check whether NTP is started on all of the following servers "+StringUtils.join(serverList," "));
                    valid = false;
                }
            }

        }
        // True only if no parameter was ERROR, every package was OK, and the NTP results, where
        // judged, were not a mix of installed and missing.
        return valid;
    }

    /**
     * Groups parameter results by the string form of their type, keeping input order within each
     * group. An empty list gives an empty map.
     */
    private Map<String, List<SystemParameterDto>> toMap(List<SystemParameterDto> systemParameterDtoList) {
        Map<String, List<SystemParameterDto>> map = new HashMap<>();
        for (SystemParameterDto systemParameterDto : systemParameterDtoList) {
            List<SystemParameterDto> list = map.get(systemParameterDto.getType().toString());
            if(list == null){
                list = new ArrayList<>();
                list.add(systemParameterDto);
                map.put(systemParameterDto.getType().toString(),list);
            }else{
                list.add(systemParameterDto);
            }
        }

        return map;
    }

}
