/*
 * Registers the Summary page, backed by summary.fxml, as a menu entry whose validation always
 * succeeds, so nothing on it can block moving on.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class SummaryMenu extends GuiMenu {
    public SummaryMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Summary", false, "summary.fxml", borderPane), "summary.fxml", "Summary", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        return true;
    }
}
