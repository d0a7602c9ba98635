/*
 * Final page of the wizard, loaded from finish.fxml. Its checkPageValidity always returns true, so
 * validation never keeps the user on this page.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class FinishMenu extends GuiMenu {
    public FinishMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Finish", false, "finish.fxml", borderPane)
                , "finish.fxml",
                "Finish", false, order);
    }


    @Override
    public Boolean checkPageValidity(Pane pane) {
        return true;
    }
}
