/*
 * Menu entry for the Install page; its check accepts every page state, returning true without
 * reading any control or parameter.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class InstallMenu extends GuiMenu {

    public InstallMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Install",false,"install.fxml",borderPane),
                "install.fxml", "Install", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane rightContent) {

        return true;
    }
}
