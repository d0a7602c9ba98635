/*
 * Drives the install-mode page of the setup wizard and records the user's choice in the shared
 * parameter map from GuiMenu.getParms(). When the page loads, initialize enables the frame's Back
 * button and reads the stored install mode and config option. It hides the distributed choice in
 * developer mode, then selects the matching radio button and runs its click handler. Each handler
 * writes its mode into the map and builds a list of menu classes that it passes to
 * MenuUtils.removeMenus. In developer mode each handler adds extra classes to that list, so
 * initialize must run first to set configOption.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.service.menu.CheckServiceMenu;
import com.wellebex.lightdb.service.menu.CompatibleTypeMenu;
import com.wellebex.lightdb.service.menu.ConfigurationInstanceMenu;
import com.wellebex.lightdb.service.menu.ConfigurationServerMenu;
import com.wellebex.lightdb.service.menu.DatabaseProcessTypeMenu;
import com.wellebex.lightdb.service.menu.DistributedDeployMenu;
import com.wellebex.lightdb.service.menu.DistributedModeMenu;
import com.wellebex.lightdb.service.menu.DistributedMultiServerMenu;
import com.wellebex.lightdb.service.menu.DistributedNormalLocationMenu;
import com.wellebex.lightdb.service.menu.DistributedSingleServerLocationMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.InstallLocationMenu;
import com.wellebex.lightdb.service.menu.KeepalivedServiceMenu;
import com.wellebex.lightdb.service.menu.LvsOptionsMenu;
import com.wellebex.lightdb.service.menu.LvsServiceTipMenu;
import com.wellebex.lightdb.service.menu.NtpServerMenu;
import com.wellebex.lightdb.service.menu.PortCheckConfigurationMenu;
import com.wellebex.lightdb.service.menu.VipModeMenu;
import com.wellebex.lightdb.util.MenuUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * funcName: InstallationModeController
 * description: 选择安装模式页面加载控制
 */
public class InstallationModeController {
    /**
     * Only initialize logs, at info level, and only after checking that info is enabled.
     */
    private static Logger logger = LoggerFactory.getLogger(InstallationModeController.class);

    @FXML
    private RadioButton singleRadio;
    @FXML
    private RadioButton availableRadio;
    @FXML
    private RadioButton distributedRadio;
    @FXML
    private Label distributedDes;
    @FXML
    private TextArea errorInfoText;

    /**
     * Holds the CONFIG_OPTIONS value read once in initialize, and all three handlers compare it
     * with DEVELOPER. Before initialize it is null, so equals returns false and no extra menus are
     * added.
     */
    private String configOption;


    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("安装模式页面加载...");
        }
        // The frame controller owns the Back, Next, Finish and Install buttons that every page
        // shares, so each page sets their state itself; this page only enables Back.
        FrameController controller = (FrameController)GuiApp.getFrameController().getController();
        Button back = controller.getBack();
        back.setDisable(false);

        //设置错误信息显示框
        errorInfoText.setVisible(false);
        errorInfoText.setDisable(true);
        // 自动换行
         errorInfoText.setWrapText(true);

        //回填参数
        String type = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        // It is read here and not again, so a later change to CONFIG_OPTIONS does not reach the
        // click handlers.
        configOption = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // 开发者配置模式下隐藏分布式部署模式
        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
            // The radio button and its description label are hidden and shown together, so a
            // developer-mode user cannot see or pick the distributed mode.
            distributedRadio.setVisible(false);
            distributedDes.setVisible(false);
        } else {
            distributedRadio.setVisible(true);
            distributedDes.setVisible(true);
        }
        // With no stored mode the page defaults to single, and calling singleClicked also writes
        // SINGLE into the map and applies the single-mode removals. An unknown value matches no
        // branch, which leaves no radio selected and runs no handler.
        if (type == null) {
            singleRadio.setSelected(true);
            // The handlers never read the event, so passing null is enough to reuse them at load
            // time.
            singleClicked(null);
        } else if (InstallModeEnum.SINGLE.toString().equals(type)) {
            singleRadio.setSelected(true);
            singleClicked(null);
        } else if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(type)) {
            availableRadio.setSelected(true);
            availableClicked(null);
        } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(type)) {
            distributedRadio.setSelected(true);
            distributedClicked(null);
        }
    }

    @FXML
    void availableClicked(MouseEvent event) {
        // Later pages read this value; for example, KeepalivedServiceController checks for
        // HIGH_AVAILABLE when it builds the keepalived command.
        GuiMenu.getParms().put(ConfigurationConstantEnum.INSTALL_MODE.getName(), InstallModeEnum.HIGH_AVAILABLE.toString());
        // 去掉单机和分布式的菜单
        List<Class> menuList = new ArrayList(Arrays.asList(DistributedModeMenu.class,
                DistributedNormalLocationMenu.class,
                LvsOptionsMenu.class,
                LvsServiceTipMenu.class,
                DistributedMultiServerMenu.class,
                DistributedDeployMenu.class,
                ConfigurationInstanceMenu.class,
                DistributedSingleServerLocationMenu.class,
                NtpServerMenu.class));

        // addAll works only because the list was copied into a new ArrayList; the fixed-size list
        // from Arrays.asList would throw UnsupportedOperationException. In developer mode the list
        // grows from 9 to 12 classes.
        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
            menuList.addAll(Arrays.asList(KeepalivedServiceMenu.class, CheckServiceMenu.class,DatabaseProcessTypeMenu.class));
        }
        // The list passed here is the full set of menu classes chosen for this mode; the handler
        // changes nothing else.
        MenuUtils.removeMenus(menuList);
    }

    @FXML
    void singleClicked(MouseEvent event) {
        // Single mode drops the most menus: 13 classes, including the VIP, keepalived and server
        // ones, or 14 in developer mode.
        GuiMenu.getParms().put(ConfigurationConstantEnum.INSTALL_MODE.getName(), InstallModeEnum.SINGLE.toString());
        // 去掉高可用和分布式的菜单
        List<Class> menuList = new ArrayList(Arrays.asList(DistributedModeMenu.class,
                DistributedNormalLocationMenu.class,
                LvsOptionsMenu.class,
                LvsServiceTipMenu.class,
                DistributedMultiServerMenu.class,
                DistributedDeployMenu.class,
                ConfigurationInstanceMenu.class,
                VipModeMenu.class,
                ConfigurationServerMenu.class,
                KeepalivedServiceMenu.class,
                CheckServiceMenu.class,
                DistributedSingleServerLocationMenu.class,
                NtpServerMenu.class));

        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
            menuList.addAll(Arrays.asList(DatabaseProcessTypeMenu.class));
        }
        MenuUtils.removeMenus(menuList);
    }

    @FXML
    void distributedClicked(MouseEvent event) {
        // Distributed mode keeps the distributed menus and drops InstallLocationMenu and
        // VipModeMenu among 8 classes. Developer mode adds CompatibleTypeMenu and
        // DatabaseProcessTypeMenu, for 10.
        GuiMenu.getParms().put(ConfigurationConstantEnum.INSTALL_MODE.getName(), InstallModeEnum.DISTRIBUTED_CLUSTER.toString());
        // 去掉高可用和单机的菜单
        List<Class> menuList = new ArrayList(Arrays.asList(VipModeMenu.class,
                InstallLocationMenu.class,
                LvsServiceTipMenu.class,
                DistributedSingleServerLocationMenu.class,
                ConfigurationInstanceMenu.class,
                DistributedMultiServerMenu.class,
                PortCheckConfigurationMenu.class,
                NtpServerMenu.class));

        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
            menuList.addAll(Arrays.asList(CompatibleTypeMenu.class, DatabaseProcessTypeMenu.class));
        }
        MenuUtils.removeMenus(menuList);
    }
}
