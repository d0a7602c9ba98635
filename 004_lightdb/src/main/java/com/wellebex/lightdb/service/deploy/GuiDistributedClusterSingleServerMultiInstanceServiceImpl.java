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

/**
 * <p>
 * 描述：图形化分布式集群单服务器部署多实例实现 <br>
 */
public class GuiDistributedClusterSingleServerMultiInstanceServiceImpl extends GuiSingleServiceImpl {

    /**
     * Passes the controls to GuiSingleServiceImpl, whose hooks update them.
     */
    public GuiDistributedClusterSingleServerMultiInstanceServiceImpl(TextArea deployInfo, Label executedInfo, Label progress, ProgressBar installProgress) {
        super(deployInfo, executedInfo, progress, installProgress);
    }

    @Override
    protected void lastStep(ClusterInsideDto clusterInsideDto) throws Exception {
        String ltHome = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        // 获取实例列表,只有一个server
        ServerInsideDto serverInsideDto = clusterInsideDto.getServerInsideDtoList().get(0);
        // 从instance list中摘取出cn节点和worker节点
        Map<String, List<LightdbInstanceDto>> lightdbInstanceDtoMap = classifyLightdbInstanceDto(serverInsideDto.getInstanceDtoList());
        // 把cn节点添加到集群中
        LightdbInstanceDto cnLightdbInstanceDto = (lightdbInstanceDtoMap.get("Coordinator Node")).get(0);
        executeScript(serverInsideDto, Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/14_distributed_add_coordinator.sh",
                ltHome, "127.0.0.1", cnLightdbInstanceDto.getPort()));
        // 把worker节点添加到集群中
        for (LightdbInstanceDto lightdbInstanceDto : lightdbInstanceDtoMap.get("Worker Node")) {
            executeScript(serverInsideDto, Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/13_distributed_add_worker.sh",
                    ltHome, "127.0.0.1", cnLightdbInstanceDto.getPort(), "127.0.0.1", lightdbInstanceDto.getPort()));
        }
        printProgress(1, "Add Worker.");
        if (logger.isInfoEnabled()) {
            logger.info(serverInsideDto.getIpAddress() + "部署结束...");
        }
    }
}
