/*
 * Validates the install-mode page, where radio buttons choose single, high-availability or
 * distributed installation. After finding the three buttons and the error box, it rejects the page
 * when none is selected. For single mode it builds a one-server cluster around the default master
 * server and stores it as JSON under SERVER; the other two modes store null there. The chosen mode
 * is stored under INSTALL_MODE and logged.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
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

public class InstallationModeMenu extends GuiMenu {

    public InstallationModeMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Installation Mode", true, "installation-mode.fxml",borderPane),
                "installation-mode.fxml", "Select Install Mode", true, order);
    }

    @Override
    public Boolean checkPageValidity(Pane rightContent) {
        Boolean validation = false;
        TextArea errorInfo = null;

        RadioButton singleRadio = null;
        RadioButton availableRadio = null;
        RadioButton distributedRadio = null;

        // Each node is tested against every condition independently, and getId() is called on
        // every RadioButton, so each one needs an id.
        for (Node node : rightContent.getChildren()) {
            if (node instanceof RadioButton && ((RadioButton) node).getId().equals("singleRadio")) {
                singleRadio = (RadioButton) node;
            }
            if (node instanceof RadioButton && ((RadioButton) node).getId().equals("availableRadio")) {
                availableRadio = (RadioButton) node;
            }
            if (node instanceof RadioButton && ((RadioButton) node).getId().equals("distributedRadio")) {
                distributedRadio = (RadioButton) node;
            }
            if(node instanceof TextArea) {
                errorInfo = (TextArea) node;
            }
        }

        if (singleRadio.isSelected() || availableRadio.isSelected() || distributedRadio.isSelected()) {
            validation = true;
        }

        if(!validation) {
            errorInfo.setText("Should select one kind of install modes!");
            errorInfo.setVisible(true);
            return false;
        }

        if (singleRadio.isSelected()) {
            List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();
            ServerInsideDto serverInsideDto = null;
            // If the default master server cannot be obtained, an empty ServerInsideDto is used
            // instead, so the cluster still has exactly one server entry, and the exception is
            // logged.
            try {
                serverInsideDto = ServerInsideDtoUtils.getDefaultMasterServer();
            } catch (SocketException e) {
                serverInsideDto = new ServerInsideDto();
                logger.error("获取地址失败", e);
            }
            serverInsideDtoList.add(serverInsideDto);
            ClusterInsideDto clusterInsideDto = new ClusterInsideDto();
            clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);
            getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));

            getParms().put(ConfigurationConstantEnum.INSTALL_MODE.getName(),
                    InstallModeEnum.SINGLE.toString());
        }

        // These blocks are not exclusive in code: if several buttons were selected, later blocks
        // overwrite SERVER and INSTALL_MODE, so distributed takes precedence over
        // high-availability, which takes precedence over single.
        if (availableRadio.isSelected()) {
            // A null value is stored under SERVER rather than an empty cluster.
            getParms().put(ConfigurationConstantEnum.SERVER.getName(), null);
            getParms().put(ConfigurationConstantEnum.INSTALL_MODE.getName(),
                    InstallModeEnum.HIGH_AVAILABLE.toString());
        }

        if (distributedRadio.isSelected()) {
            getParms().put(ConfigurationConstantEnum.SERVER.getName(), null);
            getParms().put(ConfigurationConstantEnum.INSTALL_MODE.getName(),
                    InstallModeEnum.DISTRIBUTED_CLUSTER.toString());
        }

        logger.info("安装模式为:" + getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName()));

        // A mode was chosen, so any earlier error message is cleared and hidden.
        errorInfo.clear();
        errorInfo.setVisible(false);
        return true;
    }
}
