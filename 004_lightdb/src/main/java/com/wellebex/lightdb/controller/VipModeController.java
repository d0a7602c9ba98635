/*
 * Lets the user choose VIP or non-VIP mode for the installation. Either choice writes VIP_MODE
 * into GuiMenu's parameters and removes a fixed set of menus through MenuUtils, with three extra
 * ones removed for the DEVELOPER option. initialize re-enables Back, hides the error area and
 * reads the config option. In high-available install mode it also preselects VIP and applies that
 * choice as if it had been clicked.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.VipModeEnum;
import com.wellebex.lightdb.service.menu.CheckServiceMenu;
import com.wellebex.lightdb.service.menu.ConfigurationInstanceMenu;
import com.wellebex.lightdb.service.menu.DatabaseProcessTypeMenu;
import com.wellebex.lightdb.service.menu.DistributedDeployMenu;
import com.wellebex.lightdb.service.menu.DistributedModeMenu;
import com.wellebex.lightdb.service.menu.DistributedMultiServerMenu;
import com.wellebex.lightdb.service.menu.DistributedNormalLocationMenu;
import com.wellebex.lightdb.service.menu.DistributedSingleServerLocationMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.KeepalivedServiceMenu;
import com.wellebex.lightdb.service.menu.LvsOptionsMenu;
import com.wellebex.lightdb.service.menu.LvsServiceTipMenu;
import com.wellebex.lightdb.service.menu.NtpServerMenu;
import com.wellebex.lightdb.util.MenuUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VipModeController {

    private static Logger logger = LoggerFactory.getLogger(VipModeController.class);

    @FXML
    private RadioButton vipRadio;

    @FXML
    private RadioButton nonVipRadio;


    /**
     * Config option read in initialize. removeMenus uses it to decide whether the developer-only
     * menus are also removed, so it must be set before any click.
     */
    private String configOption;

    @FXML
    private TextArea errorInfoText;

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("vip mode 页面加载...");
        }

        FrameController controller = GuiApp.getFrameController().getController();
        Button back = controller.getBack();
        back.setDisable(false);

        // The error area starts hidden and disabled, and wraps text for any message shown later.
        errorInfoText.setVisible(false);
        errorInfoText.setDisable(true);

        errorInfoText.setWrapText(true);

        configOption = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        String type = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        // Only high-available mode preselects VIP. In other modes both radios stay unselected and
        // VIP_MODE is left as it was until the user clicks.
        if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(type)) {
            vipRadio.setSelected(true);
            // The event argument is never read, so null is accepted, and this has the same effect
            // as a click on the VIP radio.
            vipClicked(null);
        }
    }

    @FXML
    void vipClicked(MouseEvent event) {
        GuiMenu.getParms().put(ConfigurationConstantEnum.VIP_MODE.getName(), VipModeEnum.VIP_MODE.getName());

        removeMenus();
    }

    @FXML
    void nonVipClicked(MouseEvent event) {
        GuiMenu.getParms().put(ConfigurationConstantEnum.VIP_MODE.getName(), VipModeEnum.NON_VIP_MODE.getName());

        removeMenus();
    }

    /**
     * Removes the nine listed menus, and in DEVELOPER mode three more.
     */
    private void removeMenus() {
        // The list is copied into an ArrayList because the fixed-size list from Arrays.asList
        // would throw UnsupportedOperationException on the addAll below.
        List<Class> menuList = new ArrayList<>(
                Arrays.asList(
                        DistributedModeMenu.class, DistributedNormalLocationMenu.class, LvsOptionsMenu.class, LvsServiceTipMenu.class,
                        DistributedMultiServerMenu.class, DistributedDeployMenu.class,

                        ConfigurationInstanceMenu.class, DistributedSingleServerLocationMenu.class,
                        NtpServerMenu.class
                )
        );

        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
            menuList.addAll(Arrays.asList(KeepalivedServiceMenu.class, CheckServiceMenu.class, DatabaseProcessTypeMenu.class));
        }

        MenuUtils.removeMenus(menuList);
    }
}
