/*
 * Drives the installation-mode page: it restores the mode chosen earlier from the shared GuiMenu
 * parameters and reshapes the wizard's menu list to match. Each radio action writes its mode under
 * CONFIG_OPTIONS and hands a list of menu classes to MenuUtils. The two create modes remove twelve
 * or fourteen menus, while plain install passes six menus to modifyMenus. initialize replays the
 * stored mode's action, so returning to this page rebuilds the same menu list.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.CheckServiceMenu;
import com.wellebex.lightdb.service.menu.CompatibleTypeMenu;
import com.wellebex.lightdb.service.menu.ConfigurationInstanceMenu;
import com.wellebex.lightdb.service.menu.ConfigurationOptionMenu;
import com.wellebex.lightdb.service.menu.ConfigurationServerMenu;
import com.wellebex.lightdb.service.menu.DatabaseProcessTypeMenu;
import com.wellebex.lightdb.service.menu.DistributedDeployMenu;
import com.wellebex.lightdb.service.menu.DistributedMultiServerMenu;
import com.wellebex.lightdb.service.menu.DistributedNormalLocationMenu;
import com.wellebex.lightdb.service.menu.DistributedSingleServerLocationMenu;
import com.wellebex.lightdb.service.menu.FinishMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.InstallLocationMenu;
import com.wellebex.lightdb.service.menu.InstallMenu;
import com.wellebex.lightdb.service.menu.KeepalivedServiceMenu;
import com.wellebex.lightdb.service.menu.LvsOptionsMenu;
import com.wellebex.lightdb.service.menu.LvsServiceTipMenu;
import com.wellebex.lightdb.service.menu.NtpServerMenu;
import com.wellebex.lightdb.service.menu.PrerequisiteChecksMenu;
import com.wellebex.lightdb.service.menu.SummaryMenu;
import com.wellebex.lightdb.service.menu.VipModeMenu;
import com.wellebex.lightdb.util.MenuUtils;

import java.util.Arrays;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationOptionController {

    private static Logger logger = LoggerFactory.getLogger(ConfigurationOptionController.class);

    @FXML
    private RadioButton install;

    @FXML
    private RadioButton installAndCreate;

    @FXML
    private ToggleGroup installMode;

    @FXML
    private RadioButton developer;

    @FXML
    private TextArea errorInfoText;

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("加载配置选项页面...");
        }
        // The frame controller is reached through GuiApp, and its back button is disabled each
        // time this page loads.
        FrameController controller = (FrameController) GuiApp.getFrameController().getController();
        Button back = controller.getBack();
        back.setDisable(true);
        errorInfoText.setVisible(false);
        errorInfoText.setDisable(true);
        errorInfoText.setWrapText(true);

        String mode = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // With no stored mode, Install is only selected: installAction is not called, so nothing
        // is written to the parameters and the menu list stays as it is until the user clicks. A
        // stored value that matches none of the three modes selects nothing.
        if(mode == null) {
            install.setSelected(true);
        }else if (ConfigOptionTypeEnum.INSTALL.toString().equals(mode)){
            install.setSelected(true);
            // The action handlers ignore their event, so null is passed to replay the stored
            // choice.
            this.installAction(null);
        }else if(ConfigOptionTypeEnum.INSTALL_AND_CREATE.toString().equals(mode)){
            installAndCreate.setSelected(true);
            this.installAndCreateAction(null);
        }else if(ConfigOptionTypeEnum.DEVELOPER.toString().equals(mode)){
            developer.setSelected(true);
            this.developAction(null);
        }
    }

    /**
     * Stores INSTALL_AND_CREATE and removes twelve menus: the VIP, server, LVS, distributed
     * location, deploy and multi-server, check, keepalived, instance and NTP pages.
     */
    @FXML
    void installAndCreateAction(ActionEvent event) {
        GuiMenu.getParms().put(ConfigurationConstantEnum.CONFIG_OPTIONS.getName(), ConfigOptionTypeEnum.INSTALL_AND_CREATE.toString());
        List<Class> classes = Arrays.asList(VipModeMenu.class, ConfigurationServerMenu.class,
                LvsOptionsMenu.class, LvsServiceTipMenu.class, DistributedSingleServerLocationMenu.class,
                DistributedNormalLocationMenu.class, DistributedDeployMenu.class, DistributedMultiServerMenu.class,
                CheckServiceMenu.class, KeepalivedServiceMenu.class, ConfigurationInstanceMenu.class, NtpServerMenu.class);
        MenuUtils.removeMenus(classes);
    }

    /**
     * Stores INSTALL and passes six menus, from this options page through FinishMenu, to
     * MenuUtils.modifyMenus instead of removing any.
     */
    @FXML
    void installAction(ActionEvent event) {
        GuiMenu.getParms().put(ConfigurationConstantEnum.CONFIG_OPTIONS.getName(), ConfigOptionTypeEnum.INSTALL.toString());
        List<Class> classes = Arrays.asList(ConfigurationOptionMenu.class, PrerequisiteChecksMenu.class, InstallLocationMenu.class, SummaryMenu.class, InstallMenu.class, FinishMenu.class);
        MenuUtils.modifyMenus(classes);
    }

    /**
     * Removes the same twelve menus as installAndCreateAction plus CompatibleTypeMenu and
     * DatabaseProcessTypeMenu, fourteen in all, after storing DEVELOPER.
     */
    @FXML
    void developAction(ActionEvent event) {
        GuiMenu.getParms().put(ConfigurationConstantEnum.CONFIG_OPTIONS.getName(), ConfigOptionTypeEnum.DEVELOPER.toString());
        List<Class> classes = Arrays.asList(VipModeMenu.class, ConfigurationServerMenu.class,
                LvsOptionsMenu.class, LvsServiceTipMenu.class, DistributedNormalLocationMenu.class,
                DistributedSingleServerLocationMenu.class, DistributedDeployMenu.class, DistributedMultiServerMenu.class,
                CheckServiceMenu.class, KeepalivedServiceMenu.class, ConfigurationInstanceMenu.class, NtpServerMenu.class,
                CompatibleTypeMenu.class, DatabaseProcessTypeMenu.class);
        MenuUtils.removeMenus(classes);
    }

    /**
     * Returns the step label owned by the frame controller, reached the same way as in initialize.
     */
    private Label getLabel() {
        FrameController controller = (FrameController) GuiApp.getFrameController().getController();
        return controller.getStep();
    }
}
