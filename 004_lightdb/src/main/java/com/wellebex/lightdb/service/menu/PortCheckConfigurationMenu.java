/*
 * Validates and stores the database port on the port setting page, then writes that port into the
 * server configuration held in the shared parameter map. The check finds the port field and error
 * area by id and parses the server JSON from the parameters. Outside single-server install mode,
 * it requires every non-local server to have transferred successfully. It then rejects an empty
 * port, a badly formatted one, or one already in use on any server. On success it caches the port
 * and re-serializes the cluster with each server's first instance carrying that port.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.ServerTransferStatusEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 端口检测配置
 */
public class PortCheckConfigurationMenu extends GuiMenu {
    private static final Logger logger = LoggerFactory.getLogger(PortCheckConfigurationMenu.class);

    public PortCheckConfigurationMenu(BorderPane borderPane, Integer order) {
        // 导航栏标题，配置文件路径，页面标题, 是否引导页，菜单顺序
        super(MenuUtils.createLabel("Port Setting", false, "port-check-configuration.fxml", borderPane),
                "port-check-configuration.fxml", "Port Setting", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        TextArea errorArea = null;
        TextField portText = null;
        for (Node node : pane.getChildren()) {
            // Controls are matched by their ids; a child with another id is ignored even if it has
            // the right type.
            if (node instanceof TextArea && "errorInfoText".equals(node.getId())) {
                errorArea = (TextArea) node;
            }

            if (node instanceof TextField && "portText".equals(node.getId())) {
                portText = (TextField) node;
            }
        }

        // 获取服务器信息
        JSONObject serverJsonObject = JSON.parseObject(
                GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        // 安装模式
        String installMode = getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());

        // The same parsed server list drives both the transfer check and the per-server port
        // conflict check below.
        List<ServerInsideDto> serverInsideDtoList = ServerUtils
                .getAllServerInsideDtoFromJsonObject(serverJsonObject);
        // A transfer failure returns false without writing any message to the error area.
        if (!InstallModeEnum.SINGLE.toString().equals(installMode) && !transferSuccess(serverInsideDtoList)) {
            return false;
        }

        if (StringUtils.isEmpty(portText.getText())) {
            errorArea.setVisible(true);
            errorArea.setText("The port cannot be empty!");
            return false;
        }
        // The trimmed text is written back into the field, so the format check, conflict checks
        // and stored value all use it.
        portText.setText(portText.getText().trim());

        //检测端口合法性
        if (!PortUtils.checkPortFormat(portText.getText())) {
            errorArea.setVisible(true);
            errorArea.setText("The port is incorrect!, Valid values is [0,65535]!");
            return false;
        }

        // 检测端口占用及冲突
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            // Each server is checked with its role, address, id, sync flag, type and the install
            // mode; the first conflict stops the loop and names that server's address.
            try {
                if (PortUtils.checkDuplicatePort(serverInsideDto.getRole(), serverInsideDto.getIpAddress(),
                        serverInsideDto.getId().intValue(), serverInsideDto.getSync(), serverInsideDto.getTypeEnum()
                                .toString(), installMode, portText.getText())) {
                    errorArea.setVisible(true);
                    errorArea.setText(serverInsideDto.getIpAddress() + ", The port has been occupied!");
                    return false;
                }
            } catch (Exception e) {
                // A check that throws is reported to the user as an occupied port, so an
                // unreachable server also blocks the step.
                logger.error(serverInsideDto.getIpAddress() + ":检验端口【" + portText.getText() + "】失败", e);
                errorArea.setVisible(true);
                errorArea.setText(serverInsideDto.getIpAddress() + ", The port has been occupied!");
                return false;
            }
        }

        // 参数缓存
        getParms().put(ConfigurationConstantEnum.PORT.getName(), portText.getText());

        // The cluster is parsed again from the same JSON object; its servers are changed in place
        // and then serialized back over the SERVER parameter.
        ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject);
        // With no servers in the cluster the SERVER parameter is left as it was.
        if (CollectionUtils.isEmpty(clusterInsideDto.getServerInsideDtoList())) {
            return true;
        }
        // 更新服务端端口
        for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
            List<LightdbInstanceDto> lightdbInstanceDtoList = serverInsideDto.getInstanceDtoList();
            // A server with no instances gets one new instance named "Server" holding the port;
            // otherwise only the first instance is updated, so for instances [A, B] only A's port
            // changes.
            if (CollectionUtils.isEmpty(lightdbInstanceDtoList)) {
                lightdbInstanceDtoList = new ArrayList<>();
                LightdbInstanceDto lightdbInstanceDto = new LightdbInstanceDto("Server");
                lightdbInstanceDto.setPort(portText.getText());
                lightdbInstanceDtoList.add(lightdbInstanceDto);
                serverInsideDto.setInstanceDtoList(lightdbInstanceDtoList);
            } else {
                lightdbInstanceDtoList.get(0).setPort(portText.getText());
            }
        }
        getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));
        return true;
    }

    /**
     * 集群模式下，备机和仲裁状态为失败状态不允许跳转
     */
    private Boolean transferSuccess(List<ServerInsideDto> serverInsideDtoList) {
        // Local servers are skipped and every other server must report SUCCESS; the loop does not
        // stop at the first failure, and an empty list yields true.
        Boolean success = true;
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                continue;
            }

            if (ServerTransferStatusEnum.SUCCESS.equals(serverInsideDto.getTransferStatusEnum())) {
                continue;
            }

            success = false;
        }
        return success;
    }
}
