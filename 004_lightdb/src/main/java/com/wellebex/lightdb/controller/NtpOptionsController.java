/*
 * Runs the wizard page that asks whether to use an NTP server. The choice is stored under the
 * NTP_OPTIONS key of GuiMenu's shared parameter map. Choosing "use" adds NtpServerMenu to the
 * current menu sequence through MenuUtils, and choosing "not use" removes it, so the next pages
 * follow the choice. initialize locks Back, unlocks Next, disables the check-service menu entry
 * and restores the saved selection.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.NtpOptionEnum;
import com.wellebex.lightdb.service.menu.CheckServiceMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.MenuService;
import com.wellebex.lightdb.service.menu.NtpServerMenu;
import com.wellebex.lightdb.util.MenuUtils;

import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NtpOptionsController {

    private static final Logger logger = LoggerFactory.getLogger(NtpOptionsController.class);

    @FXML
    private RadioButton useNtp;

    @FXML
    private ToggleGroup modeGroup;

    @FXML
    private RadioButton notUseNtp;

    @FXML
    private TextArea errorInfoText;

    /**
     * Selects the radio explicitly because the handler is bound to a mouse event, then records the
     * option and drops the NTP server page from the current menus.
     */
    @FXML
    void notUseClicked(MouseEvent event) {
        notUseNtp.setSelected(true);
        GuiMenu.getParms().put(ConfigurationConstantEnum.NTP_OPTIONS.getName(),
                NtpOptionEnum.NOT_USE_NTP_SERVER.toString());
        MenuUtils.removeFromCurrentMenus(List.of(NtpServerMenu.class));
    }

    /**
     * Records the "use" option and adds the NTP server page to the current menus, so a later Next
     * can reach it.
     */
    @FXML
    void useClicked(MouseEvent event) {
        useNtp.setSelected(true);
        GuiMenu.getParms().put(ConfigurationConstantEnum.NTP_OPTIONS.getName(),
                NtpOptionEnum.USE_NTP_SERVER.toString());
        MenuUtils.addToCurrentMenus(List.of(NtpServerMenu.class));
    }

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("Ntp选项页面加载...");
        }
        // Back is disabled, so this page cannot be left backwards, while Next stays enabled
        // whether or not an option was ever clicked.
        FrameController frameController = ((FrameController) GuiApp.getFrameController()
                .getController());
        Button back = frameController.getBack();
        back.setDisable(true);
        Button next = frameController.getNext();
        next.setDisable(false);
        MenuService menuService = MenuService.newInstance();
        menuService.getSpecificMenu(CheckServiceMenu.class).getNode().setDisable(true);
        String ntpOption = GuiMenu.getParms()
                .get(ConfigurationConstantEnum.NTP_OPTIONS.getName());
        // With no saved option, the radio shows "not use", but nothing is written to the parameter
        // map until a radio is clicked. A stored value matching neither option leaves the
        // selection as FXML set it.
        if (StringUtils.isEmpty(ntpOption)) {
            ntpOption = NtpOptionEnum.NOT_USE_NTP_SERVER.toString();
        }
        if (NtpOptionEnum.NOT_USE_NTP_SERVER.toString().equals(ntpOption)) {
            notUseNtp.setSelected(true);
        } else if (NtpOptionEnum.USE_NTP_SERVER.toString().equals(ntpOption)) {
            useNtp.setSelected(true);
        }
    }

}
