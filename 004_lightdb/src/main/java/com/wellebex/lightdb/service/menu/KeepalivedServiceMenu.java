/*
 * Menu entry for the page titled "Root Service", backed by keepalived-service.fxml; its check has
 * no conditions and accepts the page by returning true every time.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class KeepalivedServiceMenu  extends GuiMenu {

    public KeepalivedServiceMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Root Service",false,"keepalived-service.fxml",borderPane),
                "keepalived-service.fxml", "Root Service", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane rightContent) {
        return true;
    }
}
