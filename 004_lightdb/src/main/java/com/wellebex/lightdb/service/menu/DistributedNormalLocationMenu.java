/*
 * Validates the install-location page for normal distributed mode. It requires a non-empty
 * directory that passes LocationUtils' format check. It then writes the base and install locations
 * built from that directory, plus the archive and incremental-checkpoint checkbox states, into
 * InstallLocationMenu's parameter map. Unlike the single-server variant, it does not check whether
 * the directory is already in use.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MenuUtils;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.lang3.StringUtils;

public class DistributedNormalLocationMenu extends GuiMenu {

    public DistributedNormalLocationMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Install Location", false, "distributed-instance-install-location.fxml", borderPane)
                , "distributed-instance-install-location.fxml",
                "Location for Distributed Normal Mode", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        TextArea errorArea = null;
        TextField dirText = null;
        CheckBox archiveCb = null;
        CheckBox incrementalCheckPointsCb = null;
        // The if-else chain lets each child match at most one control. The text field and the two
        // checkboxes are matched by the ids "dirText", "archiveCb" and "incrementalCheckPointsCb".
        for (Node node : pane.getChildren()) {
            if (node instanceof TextField && "dirText".equals(node.getId())) {
                dirText = (TextField) node;
            } else if (node instanceof TextArea) {
                errorArea = (TextArea) node;
            } else if (node instanceof CheckBox && "archiveCb".equals(node.getId())) {
                archiveCb = (CheckBox) node;
            } else if (node instanceof CheckBox && "incrementalCheckPointsCb".equals(node.getId())) {
                incrementalCheckPointsCb = (CheckBox) node;
            }
        }

        String dir = dirText.getText();
        // The emptiness test runs before trimming. A value of only spaces passes here and reaches
        // the format check as an empty string.
        if (StringUtils.isEmpty(dir)) {
            errorArea.setText("The base directory cannot be empty!");
            errorArea.setVisible(true);
            return false;
        }

        dir = dir.trim();
        if (!LocationUtils.checkLocationFormat(dir)) {
            errorArea.setText("The base must begin with /. The path contains only digits, letters and underscores!");
            errorArea.setVisible(true);
            return false;
        }

        // All four values are stored as strings: the built paths through toString and the checkbox
        // states as "true" or "false".
        InstallLocationMenu.getParms().put(ConfigurationConstantEnum.BASE_LOCATION.getName(), LocationUtils.buildBaseLocation(dir).toString());
        InstallLocationMenu.getParms().put(ConfigurationConstantEnum.INSTALL_LOCATION.getName(), LocationUtils.buildInstallLocation(dir).toString());
        InstallLocationMenu.getParms().put(ConfigurationConstantEnum.ENABLE_ARCHIVE.getName(), Boolean.toString(archiveCb.isSelected()));
        InstallLocationMenu.getParms().put(ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName(),
                Boolean.toString(incrementalCheckPointsCb.isSelected()));
        return true;
    }
}
