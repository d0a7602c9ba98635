/*
 * Sets up the installer's final page: it takes the shared frame controller's navigation buttons,
 * leaves only Finish usable, and disables every completed menu entry except the finish menu. It
 * then reads the failure counters kept by NtpServiceController and CheckServiceController. When
 * either counter exceeds 5, it fills the error area with failure notes and uninstall steps built
 * from the saved BASE_LOCATION.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.FinishMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.MenuService;

import java.io.File;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinishController {
    private static final Logger logger = LoggerFactory.getLogger(FinishController.class);

    @FXML
    private Label note;

    @FXML
    private TextArea emtext;
    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("完成页面加载...");
        }
        FrameController controller = (FrameController) GuiApp.getFrameController().getController();

        Button install = controller.getInstall();
        Button finish = controller.getFinish();
        Button next = controller.getNext();
        Button cancel = controller.getCancel();
        Button back = controller.getBack();

        // Back stays visible but disabled and Install is hidden, so Finish is the only enabled
        // button.
        next.setDisable(true);
        next.setText("Next >");
        cancel.setDisable(true);

        install.setVisible(false);
        finish.setVisible(true);
        finish.setDisable(false);
        back.setVisible(true);
        back.setDisable(true);

        MenuService menuService = MenuService.newInstance();
        // FinishMenu is skipped in this loop and then enabled explicitly, so its entry stays
        // usable whether or not it is among the completed menus.
        for (GuiMenu guiMenu: menuService.getCompleteMenus()) {
            if (guiMenu instanceof FinishMenu) {
                continue;
            }
            guiMenu.getNode().setDisable(true);
        }
        menuService.getSpecificMenu(FinishMenu.class).getNode().setDisable(false);

        String baseLocation = GuiMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());

       // A count above 5 marks a failure, and a count of exactly 5 adds nothing. Updates are
       // queued with runLater, which runs them on the FX thread in queue order, so the uninstall
       // steps always follow the failure notes.
       if(NtpServiceController.getExecuteCount() > 5) {
           Platform.runLater(() -> {
               emtext.appendText("Ntp service start failed!");
               emtext.setVisible(true);
           });
       }

        if(CheckServiceController.getExecuteCount() > 5) {
            Platform.runLater(() -> {
                emtext.appendText("Part of services check failed!");
                emtext.setVisible(true);
            });
        }

        // The steps are shown once if either counter is over 5. Example: with baseLocation
        // /usr/local/lightdb, step 1 reads "cd /usr/local/lightdb/uninstall" on Unix.
        if(NtpServiceController.getExecuteCount() > 5 || CheckServiceController.getExecuteCount() > 5) {
            Platform.runLater(() -> {
                emtext.appendText("If you want to uninstall the database, you can execute the following command." + System.lineSeparator());
                emtext.appendText("1. " + "cd " + baseLocation + File.separator + "uninstall" + System.lineSeparator());
                emtext.appendText("2. " + "sh " + "uninstall.sh" + System.lineSeparator());
                emtext.setVisible(true);
            });
        }
    }
}
