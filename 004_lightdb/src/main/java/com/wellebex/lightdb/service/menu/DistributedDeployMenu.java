/*
 * Guards leaving the add-worker page using the count reported by DistributedDeployController. A
 * count of zero lets the page pass. Any other count shows a warning box and reports the page
 * invalid. The box's callback sends the frame straight to the FinishMenu page.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.controller.DistributedDeployController;
import com.wellebex.lightdb.controller.FrameController;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;

import java.io.IOException;

import javafx.application.Platform;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class DistributedDeployMenu extends GuiMenu {

    public DistributedDeployMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Distributed Add Worker", false, "distributed-add-worker.fxml", borderPane)
                , "distributed-add-worker.fxml", "Distributed Add Worker", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        int count = DistributedDeployController.getCount();
        if (count == 0) {
            return true;
        } else {
            try {
                // The callback wraps navigation in Platform.runLater so it runs on the JavaFX
                // application thread. It reads the frame controller's current step and dynamic
                // title at the moment it runs, not when the box is shown.
                MessageBoxUtils.show(MessageIconEnum.WARIN,
                        () -> {
                            Platform.runLater(() -> {
                                FrameController frameController = ((FrameController) GuiApp.getFrameController().getController());
                                MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(),
                                        FinishMenu.class, frameController.getStep(), frameController.getDynamicTitle());
                            });
                        },
                        null, "Add the working node again!");
            } catch (IOException ignored) {
            }
        }
        // Any nonzero count returns false, even after the box is shown. Moving on from this page
        // then happens only through the callback's jump to FinishMenu.
        return false;
    }

}
