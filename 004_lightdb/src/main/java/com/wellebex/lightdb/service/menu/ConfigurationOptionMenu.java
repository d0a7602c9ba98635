/*
 * Wizard page for choosing the install option. It requires one of three radio buttons to be
 * selected and tries to store the first available local address. On success it seeds the parameter
 * map with a cluster that holds this machine as the default master, port 5432, an empty password
 * and the package version, then records the chosen option. If reading the address, version or
 * master server fails, the failure is logged and the page goes on with whatever values it has.
 */
package com.wellebex.lightdb.service.menu;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.ServerInsideDtoUtils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

/**
 * @description 选择配置选项的菜单
 */
public class ConfigurationOptionMenu extends GuiMenu {
    
    /**
     * 选择配置选项的菜单
     * 
     * @param borderPane 主窗体
     * @param order 页面顺序
     */
    public ConfigurationOptionMenu(final BorderPane borderPane, final Integer order) {
        super(MenuUtils.createLabel("Configuration Option", true, "configuration-option.fxml",
                                    borderPane), "configuration-option.fxml",
              "Select Configuration Options", true, order);
    }
    
    @Override
    public Boolean checkPageValidity(final Pane pane) {
        // 标识是否已选择配置选项
        Boolean validation = false;
        // 错误提示
        TextArea errorInfoText = null;
        // 安装并创建实例选项
        RadioButton installAndCreate = null;
        // 仅安装选项
        RadioButton install = null;
        // 开发者选项
        RadioButton developer = null;
        final ObservableList<Node> children = pane.getChildren();
        // Radio buttons are matched by id among the direct children; a radio button without an id
        // would make getId().equals throw.
        for (final Node node : children) {
            if (node instanceof RadioButton && node.getId().equals("installAndCreate")) {
                installAndCreate = (RadioButton) node;
            } else if (node instanceof RadioButton && node.getId().equals("install")) {
                install = (RadioButton) node;
            } else if (node instanceof RadioButton && node.getId().equals("developer")) {
                developer = (RadioButton) node;
            } else if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            }
        }
        // Any one of the three buttons makes the page valid; the error area is used only when none
        // is selected.
        if (install.isSelected() || installAndCreate.isSelected() || developer.isSelected()) {
            validation = true;
        }
        try {
            // The address is stored before the validation result is checked, so it is stored
            // either way; if it cannot be read, the old value stays and only a log line is
            // written.
            getParms().put(ConfigurationConstantEnum.ADDRESS.getName(),
                           IpAddressUtils.getFirstAvailable());
        } catch (SocketException e1) {
            CommonMenu.logger.error("获取地址失败", e1);
        }
        if (!validation) {
            errorInfoText.setText("Should select one kind of install Options");
            errorInfoText.setVisible(true);
        } else {
            // 安装包的版本号信息
            String version = null;
            try {
                // If reading the version fails, version stays null, and that null is put into the
                // map below.
                version = LocationUtils.getVersion();
            } catch (final Exception e1) {
                CommonMenu.logger.error("获取版本号失败！", e1);
            }
            // 获取本机信息，初始化为主节点.
            ServerInsideDto serverInsideDto = null;
            try {
                serverInsideDto = ServerInsideDtoUtils.getDefaultMasterServer();
            } catch (final SocketException e) {
                CommonMenu.logger.error("获取地址失败", e);
            }
            // The cluster starts with one server; if getDefaultMasterServer failed, the list holds
            // a single null element.
            final List<ServerInsideDto> serverInsideDtoList = new ArrayList<ServerInsideDto>();
            serverInsideDtoList.add(serverInsideDto);
            final ClusterInsideDto clusterInsideDto = new ClusterInsideDto();
            // The server, port, password and version entries below are written through
            // InstallationModeMenu.getParms(), while the chosen option goes through this class's
            // getParms().
            clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);
            
            // 初始化服务器信息.
            InstallationModeMenu.getParms()
                    .put(ConfigurationConstantEnum.SERVER.getName(),
                         JSON.toJSONString(clusterInsideDto));
            // 初始缺省端口
            InstallationModeMenu.getParms().put(ConfigurationConstantEnum.PORT.getName(),
                                                "5432");
            // 初始为空密码
            InstallationModeMenu.getParms().put(ConfigurationConstantEnum.PASSWORD.getName(),
                                                "");
            // 当前lightdb安装包的版本
            InstallationModeMenu.getParms().put(ConfigurationConstantEnum.VERSION.getName(),
                                                version);
            // The stored option follows the last selected button in the order install,
            // install-and-create, developer; only one button is expected to be selected.
            if (install.isSelected()) {
                getParms().put(ConfigurationConstantEnum.CONFIG_OPTIONS.getName(),
                               ConfigOptionTypeEnum.INSTALL.toString());
            }
            if (installAndCreate.isSelected()) {
                getParms().put(ConfigurationConstantEnum.CONFIG_OPTIONS.getName(),
                               ConfigOptionTypeEnum.INSTALL_AND_CREATE.toString());
            }
            if (developer.isSelected()) {
                getParms().put(ConfigurationConstantEnum.CONFIG_OPTIONS.getName(),
                               ConfigOptionTypeEnum.DEVELOPER.toString());
            }
            // Success clears and hides any earlier error text.
            errorInfoText.clear();
            errorInfoText.setVisible(false);
        }
        return validation;
    }
}
