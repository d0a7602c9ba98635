/*
 * Records the deployment mode chosen on the distributed-mode page. Single-server mode builds a
 * cluster holding one default master server, and multi-server mode an empty cluster. Both are
 * serialized to JSON under the SERVER key and set the mode. Normal mode sets only the mode. The
 * method returns true in every case, so this page never blocks navigation.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.ServerInsideDtoUtils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class DistributedModeMenu extends GuiMenu {

    public DistributedModeMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Distributed Mode", true, "distributed-mode.fxml", borderPane),
                "distributed-mode.fxml", "Distributed Mode", true, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {

        RadioButton singleRadio = null, multiRadio = null, normalRadio = null;
        TextArea errorInfoText = null;
        // There is no continue in this loop, so each child is tested against every id. The radio
        // buttons are matched by the ids "singleRadio", "multiRadio" and "normalRadio".
        for (Node node : pane.getChildren()) {
            if (node instanceof RadioButton && node.getId().equals("singleRadio")) {
                singleRadio = (RadioButton) node;
            }

            if (node instanceof RadioButton && node.getId().equals("multiRadio")) {
                multiRadio = (RadioButton) node;
            }

            if (node instanceof RadioButton && node.getId().equals("normalRadio")) {
                normalRadio = (RadioButton) node;
            }

            if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            }

        }

        // The else-if chain gives single precedence over multi, and multi over normal. If no radio
        // button is selected, nothing is written and any values already in the map stay as they
        // were.
        if (singleRadio.isSelected()) {
            ServerInsideDto serverInsideDto = null;
            try {
                serverInsideDto = ServerInsideDtoUtils.getDefaultMasterServer();
            } catch (SocketException e) {
                // If the default master server cannot be built because of a SocketException, an
                // empty ServerInsideDto is used instead. The list then still has exactly one entry
                // and the cluster JSON is still written.
                serverInsideDto = new ServerInsideDto();
                logger.error("获取地址失败", e);
            }
            List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();
            serverInsideDtoList.add(serverInsideDto);
            ClusterInsideDto clusterInsideDto = new ClusterInsideDto();
            clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);
            getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));
            getParms().put(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName(), DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString());
        } else if (multiRadio.isSelected()) {
            // The cluster starts with no servers here. DistributedMultiServerMenu later reads this
            // JSON back from the SERVER key and replaces its server list with the rows of its
            // table.
            ClusterInsideDto clusterInsideDto = new ClusterInsideDto();
            getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));
            getParms().put(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName(), DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString());
        } else if (normalRadio.isSelected()) {
            getParms().put(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName(), DistributedTypeEnum.NORMAL_MODE.toString());
        }

        return true;
    }
}
