/*
 * Wizard page for checking services; it lets the user move on only once CheckServiceController
 * reports at least five status checks. Otherwise it shows a warning box. That box's callback
 * reloads this same page through MenuService and passes along the frame's current step and dynamic
 * title.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.controller.CheckServiceController;
import com.wellebex.lightdb.controller.FrameController;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;

import java.io.IOException;

import javafx.application.Platform;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

/**
 * @description 检查服务状态菜单
 */
public class CheckServiceMenu extends GuiMenu {
    
    /**
     * @description 检查服务状态菜单
     * 
     * @param borderPane 主窗体
     * @param order 页面顺序
     */
    public CheckServiceMenu(final BorderPane borderPane, final Integer order) {
        super(MenuUtils.createLabel("Check Service", false, "check-service.fxml", borderPane),
              "check-service.fxml", "Check Services", false, order);
    }
    
    @Override
    public Boolean checkPageValidity(final Pane pane) {
        // 检查状态次数不少于5次,返回True
        if (CheckServiceController.getExecuteCount() >= 5) {
            return true;
        }
        try {
            // The callback is queued with Platform.runLater so that rebuilding the page in the
            // main BorderPane happens on the JavaFX application thread.
            MessageBoxUtils.show(MessageIconEnum.WARIN, () -> {
                Platform.runLater(() -> {
                    // 刷新检查状态界面
                    final FrameController frameController =
                            (FrameController) GuiApp.getFrameController().getController();
                    // The step and dynamic title are read from the current FrameController and
                    // passed unchanged to the reloaded page.
                    MenuService.newInstance()
                            .gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(),
                                    CheckServiceMenu.class, frameController.getStep(),
                                    frameController.getDynamicTitle());
                });
            }, null, "Services will be rechecked!");
        } catch (IOException e) {
            // 忽略.
        }
        // False blocks moving forward whether or not the warning box could be shown.
        return false;
    }
}
