/*
 * Validates the VIP-mode page. It locates the vipRadio and nonVipRadio buttons and the error
 * TextArea among the pane's direct children, and rejects the page with a message when neither
 * button is selected. Otherwise it writes the chosen mode name under VIP_MODE in the shared
 * parameters, then clears and hides the error area.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.VipModeEnum;
import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

public class VipModeMenu extends GuiMenu {
    public VipModeMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("VIP Mode", true, "vip-mode.fxml", borderPane), "vip-mode.fxml", "Select VIP Mode", true, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        boolean validation = false;
        TextArea errorInfo = null;
        RadioButton vipRadio = null;
        RadioButton nonVipRadio = null;
        // Only direct children are scanned, and all three nodes are expected to be present. If
        // there are several TextAreas, the last one found is used.
        for (Node node : pane.getChildren()) {
            if (node instanceof RadioButton && "vipRadio".equals(node.getId())) {
                vipRadio = (RadioButton) node;
            }
            if (node instanceof RadioButton && "nonVipRadio".equals(node.getId())) {
                nonVipRadio = (RadioButton) node;
            }
            if (node instanceof TextArea) {
                errorInfo = (TextArea) node;
            }
        }
        if (vipRadio.isSelected() || nonVipRadio.isSelected()) {
            validation = true;
        }

        if (!validation) {
            errorInfo.setText("Should select one kind of vip mode!");
            errorInfo.setVisible(true);
            return false;
        }
        if (vipRadio.isSelected()) {
            getParms().put(ConfigurationConstantEnum.VIP_MODE.getName(), VipModeEnum.VIP_MODE.getName());
        }
        // Runs after the VIP branch, so if both buttons were selected, the non-VIP value
        // overwrites the VIP one.
        if (nonVipRadio.isSelected()) {
            getParms().put(ConfigurationConstantEnum.VIP_MODE.getName(), VipModeEnum.NON_VIP_MODE.getName());
        }
        logger.info("高可用，vip mode为:" + getParms().get(ConfigurationConstantEnum.VIP_MODE.getName()));
        errorInfo.clear();
        errorInfo.setVisible(false);
        return true;
    }
}
