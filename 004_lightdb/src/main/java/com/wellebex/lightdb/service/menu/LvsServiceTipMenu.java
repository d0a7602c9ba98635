/*
 * Menu entry for the LVS Service Tip page, loaded from lvs-service-tip.fxml; its check reads
 * nothing and accepts the page by always returning true.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class LvsServiceTipMenu  extends GuiMenu {

    public LvsServiceTipMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("LVS Service Tip",false,"lvs-service-tip.fxml",borderPane),
                "lvs-service-tip.fxml", "LVS Service Tip", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane rightContent) {
        return true;
    }
}
