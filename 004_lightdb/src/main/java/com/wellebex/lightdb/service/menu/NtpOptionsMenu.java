/*
 * Guide page for NTP options whose validity check always passes, so moving on from it is never
 * blocked.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

/**
 * NTP配置菜单页
 */
public class NtpOptionsMenu extends GuiMenu {

    public NtpOptionsMenu(BorderPane borderPane, Integer order) {
        // 导航栏标题，配置文件路径，页面标题, 是否引导页，菜单顺序
        super(MenuUtils.createLabel("Ntp Options", true, "ntp-options.fxml", borderPane),
                "ntp-options.fxml", "Ntp Options", true, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        return true;
    }
}
