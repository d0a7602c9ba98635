/*
 * Registers worker nodes with a coordinator through shell scripts, then starts a monitor on each
 * coordinator server. preProcess rejects the non-interactive path outright. execute reads the
 * server JSON and install mode from the GUI menu's parameters and groups clusters by name. It adds
 * the first Coordinator Node cluster, then each Worker Node cluster against the coordinator's VIP
 * and port, and passes the collected addresses to the monitor script. Failures accumulate in one
 * message builder, and the static count, read through getCount, holds how many workers failed to
 * join.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ScriptUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description ：分布式部署菜单
 */
public class DistributedDeployMenu extends CmdMenu {

    /**
     * Static, so it is shared by all instances; it is set to the worker count and decremented for
     * each successful add, leaving the number of failed workers.
     */
    private static int count;

    public DistributedDeployMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        System.out.println("Don't support distribute deploy!");
        return false;
    }

    @Override
    public boolean execute() throws Exception {
        JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        // 获取安装方式
        String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        Map<String, List<ClusterInsideDto>> clusterInsideDtoMap = ServerUtils.classifyClusterInsideDtoByName(serverJsonObject, installMode);

        // Assumes the map holds a Coordinator Node entry with at least one cluster; only the first
        // is used.
        ClusterInsideDto cnClusterInsideDto = clusterInsideDtoMap.get("Coordinator Node").get(0);
        String installLocation = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        String port = GuiMenu.getParms().get(ConfigurationConstantEnum.PORT.getName());
        StringBuilder builder = new StringBuilder();
        // The monitors receive the coordinator's VIP and port, not a server's own address.
        String cnIpPort = cnClusterInsideDto.getVipAddress() + ":" + cnClusterInsideDto.getPort();
        List<String> dnIpPorts = new ArrayList<>();

        // 添加cn
        List<String> commandListForCoordinator = Arrays.asList("sh", LocationUtils.getScriptPath() +
                "ha/14_distributed_add_coordinator.sh", installLocation,
                cnClusterInsideDto.getVipAddress(), cnClusterInsideDto.getPort());
        // A coordinator failure aborts before any worker is added.
        Boolean successAddCoordinator = ScriptUtils.executeScript(commandListForCoordinator);
        if (!successAddCoordinator) {
            builder.append(cnClusterInsideDto.getVipAddress() + " add failed! [" + StringUtils.join(commandListForCoordinator, " ") + "]");
            System.out.println(builder);
            return false;
        }
        // 添加dn
        count = clusterInsideDtoMap.get("Worker Node").size();
        // A worker failure does not stop the loop; the remaining workers are still attempted.
        for (ClusterInsideDto workerClusterInsideDto : clusterInsideDtoMap.get("Worker Node")) {
            String dnPrimaryIp = ServerUtils.getClusterInsideDtoPrimaryIp(workerClusterInsideDto);
            StringBuilder dnIpPortBuilder = new StringBuilder();
            List<String> commandList = Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/13_distributed_add_worker.sh", installLocation,
                    cnClusterInsideDto.getVipAddress(), cnClusterInsideDto.getPort(), dnPrimaryIp, workerClusterInsideDto.getPort());
            dnIpPortBuilder.append(dnPrimaryIp + ":" + workerClusterInsideDto.getPort());
            // Each worker entry is primary:port, then a comma and the standby addresses with the
            // same port, for example P:5432,S1:5432; with no standby it ends in a trailing comma.
            List<String> dnStandbyIpPorts = workerClusterInsideDto.getServerInsideDtoList().stream()
                    .filter(e -> ServerRoleEnum.STANDBY.getName().equals(e.getRole()))
                    .map(e -> e.getIpAddress() + ":" + workerClusterInsideDto.getPort())
                    .collect(Collectors.toList());
            dnIpPortBuilder.append(",");
            dnIpPortBuilder.append(String.join(",", dnStandbyIpPorts));
            // The entry is recorded even when the add script below fails, so the monitors receive
            // every worker.
            dnIpPorts.add(dnIpPortBuilder.toString());
            Boolean success = ScriptUtils.executeScript(commandList);
            if (success) {
                count--;
            } else {
                builder.append(dnPrimaryIp + " add failed! [" + StringUtils.join(commandList, " ") + "]");
            }
        }
        // 启动监控程序
        boolean monitorBool = true;
        for (ServerInsideDto serverInsideDto : cnClusterInsideDto.getServerInsideDtoList()) {
            // All worker entries are joined with hyphens into one argument, for example
            // P1:5432,S1:5432-P2:5433, and passed for each coordinator-cluster server.
            List<String> commandList = Arrays.asList("sh", LocationUtils.getScriptPath() +
                    "ha/15_start_monitor.sh", serverInsideDto.getIpAddress(), serverInsideDto.getTypeEnum().toString(),
                    installLocation, cnIpPort, String.join("-", dnIpPorts));
            Boolean success = ScriptUtils.executeScript(commandList);
            if (!success) {
                builder.append(serverInsideDto.getIpAddress() + " start failed! [" + StringUtils.join(commandList, " ") + "]");
                monitorBool = false;
            }
        }

        // Success needs every worker added (count back to 0) and every monitor started; otherwise
        // the collected failures are printed, concatenated without separators.
        if (count == 0 && monitorBool) {
            return true;
        } else {
            System.out.println(builder);
            return false;
        }
    }

    /**
     * Reports the value left by the last execute that reached the worker loop; it is 0 before any
     * such run.
     */
    public static int getCount() {
        return count;
    }
}
