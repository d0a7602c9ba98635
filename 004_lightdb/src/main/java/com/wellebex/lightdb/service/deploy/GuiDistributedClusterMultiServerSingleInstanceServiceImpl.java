/*
 * Completes a multi-server distributed cluster deployment in the GUI by running shell scripts that
 * register one coordinator and then each worker instance. Servers are split by role, the first
 * coordinator server is used, and every call passes that server to executeScript. Script output
 * and progress go to the JavaFX controls held by GuiSingleServiceImpl.
 */
package com.wellebex.lightdb.service.deploy;

import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.LocationUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 描述：分布式集群跨服部署实现,此类不负责安装LVS服务,只管数据库实例安装 <br>
 */
public class GuiDistributedClusterMultiServerSingleInstanceServiceImpl extends GuiSingleServiceImpl {

    /**
     * Hands the four controls to GuiSingleServiceImpl, whose hooks update them.
     */
    public GuiDistributedClusterMultiServerSingleInstanceServiceImpl(TextArea deployInfo, Label executedInfo, Label progress, ProgressBar installProgress) {
        super(deployInfo, executedInfo, progress, installProgress);
    }

    /**
     * Replaces the inherited lastStep without calling super.
     */
    @Override
    protected void lastStep(ClusterInsideDto clusterInsideDto) throws Exception {
        String ltHome = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        // 从serverList中摘取出cn节点和worker节点
        Map<String, List<ServerInsideDto>> serverInsideDtoMap = classifyServerInsideDto(clusterInsideDto.getServerInsideDtoList());
        // 把cn节点添加到集群中
        ServerInsideDto cnServerInsideDto = (serverInsideDtoMap.get("Coordinator Node")).get(0);
        // Coordinator port rule: a non-empty server port wins, otherwise the first instance's port
        // is used, e.g. server port empty and first instance port 7001 passes 7001.
        executeScript(cnServerInsideDto, Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/14_distributed_add_coordinator.sh",
                ltHome, cnServerInsideDto.getIpAddress(), StringUtils.isNotEmpty(cnServerInsideDto.getPort())?cnServerInsideDto.getPort():cnServerInsideDto.getInstanceDtoList().get(0).getPort()));
        // 把worker节点添加到集群中
        for (ServerInsideDto serverInsideDto : serverInsideDtoMap.get("Worker Node")) {
            for (LightdbInstanceDto lightdbInstanceDto : serverInsideDto.getInstanceDtoList()) {

                // For a worker server with a port set, that same port is passed for each of its
                // instances; otherwise each instance's own port is passed.
                executeScript(cnServerInsideDto, Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/13_distributed_add_worker.sh",
                        ltHome, cnServerInsideDto.getIpAddress(), StringUtils.isNotEmpty(cnServerInsideDto.getPort())?cnServerInsideDto.getPort():cnServerInsideDto.getInstanceDtoList().get(0).getPort(), serverInsideDto.getIpAddress(), StringUtils.isNotEmpty(serverInsideDto.getPort())?serverInsideDto.getPort():lightdbInstanceDto.getPort()));
            }
        }
        // Sets the bar to 1.0 and the label to 100% once every worker call has returned.
        printProgress(1, "Add Worker.");

    }
}
