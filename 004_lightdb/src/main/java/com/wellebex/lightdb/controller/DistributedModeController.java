/*
 * Drives the distributed-mode page, where three radio buttons choose normal mode, multi-server
 * single-instance or single-server multi-instance. initialize reads the saved DISTRIBUTED_MODE and
 * CONFIG_OPTIONS values from the shared GuiMenu parameter map and then replays the matching click
 * handler. Each handler stores its mode string in that map and hands MenuUtils.removeMenus a list
 * of menu classes fixed for that mode. Each handler adds two more classes when the option is
 * DEVELOPER. The handlers read ConfigOption, so initialize must run before any click.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.service.menu.CheckServiceMenu;
import com.wellebex.lightdb.service.menu.CompatibleTypeMenu;
import com.wellebex.lightdb.service.menu.ConfigurationInstanceMenu;
import com.wellebex.lightdb.service.menu.ConfigurationServerMenu;
import com.wellebex.lightdb.service.menu.DatabaseProcessTypeMenu;
import com.wellebex.lightdb.service.menu.DistributedDeployMenu;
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
import com.wellebex.lightdb.util.MenuUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DistributedModeController {

    private static final Logger logger = LoggerFactory.getLogger(DistributedModeController.class);

    @FXML
    private RadioButton singleRadio;

    @FXML
    private ToggleGroup modeGroup;

    @FXML
    private RadioButton multiRadio;

    @FXML
    private TextArea errorInfoText;

    @FXML
    private RadioButton normalRadio;

    /**
     * Holds the CONFIG_OPTIONS value copied in initialize; all three handlers call equals on it,
     * so it must hold a non-null value before any click.
     */
    private String ConfigOption;

    @FXML
    void multiClicked(MouseEvent event) {
        multiRadio.setSelected(true);
        GuiMenu.getParms().put(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName(), DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString());

        // Wrapped in an ArrayList because Arrays.asList is fixed-size, and the addAll calls below
        // would otherwise throw UnsupportedOperationException; this mode starts with eight
        // classes.
        List<Class> menuList = new ArrayList<>(Arrays.asList(DistributedNormalLocationMenu.class, DistributedSingleServerLocationMenu.class, ConfigurationServerMenu.class,
                ConfigurationInstanceMenu.class, DistributedDeployMenu.class, PortCheckConfigurationMenu.class
                , LvsServiceTipMenu.class, NtpServerMenu.class));
        // Under the DEVELOPER option the list grows by CompatibleTypeMenu and
        // DatabaseProcessTypeMenu, and the same two are appended in every mode. Example: this mode
        // goes from 8 to 10 classes.
        if (ConfigOption.equals(ConfigOptionTypeEnum.DEVELOPER.toString())){
            menuList.addAll(List.of(CompatibleTypeMenu.class));
            menuList.addAll(List.of(DatabaseProcessTypeMenu.class));
        }
        MenuUtils.removeMenus(menuList);
    }

    @FXML
    void normalClicked(MouseEvent event) {
        normalRadio.setSelected(true);
        GuiMenu.getParms().put(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName(), DistributedTypeEnum.NORMAL_MODE.toString());

        // LvsOptionsMenu appears only in this mode's list, while the single-server list instead
        // carries KeepalivedServiceMenu and CheckServiceMenu.
        List<Class> menuList = new ArrayList<>(Arrays.asList(InstallLocationMenu.class, DistributedMultiServerMenu.class, ConfigurationInstanceMenu.class,
                DistributedSingleServerLocationMenu.class, PortCheckConfigurationMenu.class, LvsServiceTipMenu.class, LvsOptionsMenu.class, NtpServerMenu.class));
        if (ConfigOption.equals(ConfigOptionTypeEnum.DEVELOPER.toString())){
            menuList.addAll(List.of(CompatibleTypeMenu.class));
            menuList.addAll(List.of(DatabaseProcessTypeMenu.class));
        }
        MenuUtils.removeMenus(menuList);
    }

    @FXML
    void singleClicked(MouseEvent event) {
        singleRadio.setSelected(true);
        GuiMenu.getParms().put(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName(), DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString());

        // Ten classes, the longest of the three lists, growing to twelve under DEVELOPER.
        List<Class> menuList = new ArrayList<>(Arrays.asList(PortCheckConfigurationMenu.class, DistributedNormalLocationMenu.class, InstallLocationMenu.class,
                ConfigurationServerMenu.class, KeepalivedServiceMenu.class, CheckServiceMenu.class, DistributedDeployMenu.class,
                DistributedMultiServerMenu.class, LvsServiceTipMenu.class, NtpServerMenu.class));
        if (ConfigOption.equals(ConfigOptionTypeEnum.DEVELOPER.toString())){
            menuList.addAll(List.of(CompatibleTypeMenu.class));
            menuList.addAll(List.of(DatabaseProcessTypeMenu.class));
        }
        MenuUtils.removeMenus(menuList);
    }

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("加载分布式模式...");
        }
        // Read before the default is stored, so an empty saved value stays empty in this local and
        // reaches the final else branch, which also selects normal mode.
        String distributedMode = GuiMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        ConfigOption = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        if (StringUtils.isEmpty(distributedMode)) {
            // Writes the default for later pages; normalClicked below then writes the same value
            // again.
            GuiMenu.getParms().put(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName(), DistributedTypeEnum.NORMAL_MODE.toString());
        }
        // The handlers ignore their event, so passing null replays a click: it selects the radio,
        // stores the mode again and passes that mode's menu list. Example: a saved
        // SINGLE_SERVER_MULTI_INSTANCE selects singleRadio and passes ten classes.
        if (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)) {
            normalRadio.setSelected(true);
            normalClicked(null);
        } else if (DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)) {
            multiRadio.setSelected(true);
            multiClicked(null);
        } else if (DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)) {
            singleRadio.setSelected(true);
            singleClicked(null);
        } else {
            normalRadio.setSelected(true);
            normalClicked(null);
        }
    }

}
