/*
 * Loads the wizard page where the NTP server address is entered. initialize enables Next and
 * labels it "Next >". It then disables the node of every complete menu entry except NtpServerMenu,
 * so the side menu cannot be used to jump elsewhere from this page. Finally it fills the text
 * field from the NTP_SERVER entry of GuiMenu's shared parameters, so a value entered earlier
 * reappears when the page is revisited.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.MenuService;
import com.wellebex.lightdb.service.menu.NtpServerMenu;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NtpServerController {

    private static final Logger logger = LoggerFactory.getLogger(NtpServerController.class);

    /**
     * ntp server set start
     */
    @FXML
    private Label ntpTitle;
    @FXML
    private Label ntpLabel;
    @FXML
    private TextField ntpText;
    @FXML
    private TextArea errorInfoText;
    /**
     * ntp server set end
     */

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("ntp服务器添加页面...");
        }
        FrameController frameController = ((FrameController) GuiApp.getFrameController()
                .getController());
        Button next = frameController.getNext();
        next.setDisable(false);
        next.setText("Next >");
        MenuService menuService = MenuService.newInstance();
        // Every GuiMenu returned by getCompleteMenus is disabled unless it is an NtpServerMenu
        // instance, which stays clickable.
        for (GuiMenu guiMenu : menuService.getCompleteMenus()) {
            if (guiMenu instanceof NtpServerMenu) {
                continue;
            }
            guiMenu.getNode().setDisable(true);
        }
        // A missing NTP_SERVER entry passes null to setText, leaving the field empty.
        ntpText.setText(GuiMenu.getParms().get(ConfigurationConstantEnum.NTP_SERVER.getName()));
    }

}
