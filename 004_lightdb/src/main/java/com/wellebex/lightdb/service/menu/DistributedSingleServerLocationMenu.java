/*
 * Validates the install-location page for single-server multi-instance mode. The directory must be
 * non-empty, pass LocationUtils' format check, and not be reported as occupied by
 * pathIsOccupiedReturnMessage. Only then are the base and install locations and the two checkbox
 * states written into InstallLocationMenu's parameter map. Each failed check shows its message and
 * returns false.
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

public class DistributedSingleServerLocationMenu extends GuiMenu {

    public DistributedSingleServerLocationMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Install Location", false, "distributed-instance-install-location.fxml", borderPane)
                , "distributed-instance-install-location.fxml",
                "Location for Single Server Multi Instance", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        TextArea errorArea = null;
        TextField dirText = null;
        CheckBox archiveCb = null;
        CheckBox incrementalCheckPointsCb = null;
        // The if-else chain lets each child match at most one control. The text field and the two
        // checkboxes are matched by id, and any TextArea becomes the error area.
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
        // Emptiness is tested on the raw text, so a value of only spaces passes here and is judged
        // by the format check after trimming.
        if (StringUtils.isEmpty(dir)) {
            errorArea.setText("The base directory cannot be empty!");
            errorArea.setVisible(true);
            return false;
        }

        // The trimmed directory is what the format check, the occupancy check and the built
        // locations all receive.
        dir = dir.trim();
        if (!LocationUtils.checkLocationFormat(dir)) {
            errorArea.setText("The base must begin with /. The path contains only digits, letters and underscores!");
            errorArea.setVisible(true);
            return false;
        }

        // The occupancy lookup runs only after the format check, so it always receives a path that
        // passed that check.
        LocationUtils.PathCheckMessage pathCheckMessage = LocationUtils.pathIsOccupiedReturnMessage(dir);
        if (pathCheckMessage.isOccupied()) {
            // The message names both the directory and the IP taken from the check result. For
            // example, "/data" occupied on a server reads "The base directory [/data] already
            // exists and is in use! please check server[...]".
            String errorInfo = String.format("The base directory [%s] already exists and is in use! please check server[%s]",
                    dir,pathCheckMessage.getIp());
            errorArea.setText(errorInfo);
            errorArea.setVisible(true);
            return false;
        }

        // These values are written only after all three checks pass, so a rejected directory
        // leaves the map's earlier values unchanged.
        InstallLocationMenu.getParms().put(ConfigurationConstantEnum.BASE_LOCATION.getName(), LocationUtils.buildBaseLocation(dir).toString());
        InstallLocationMenu.getParms().put(ConfigurationConstantEnum.INSTALL_LOCATION.getName(), LocationUtils.buildInstallLocation(dir).toString());
        InstallLocationMenu.getParms().put(ConfigurationConstantEnum.ENABLE_ARCHIVE.getName(), Boolean.toString(archiveCb.isSelected()));
        InstallLocationMenu.getParms().put(ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName(),
                Boolean.toString(incrementalCheckPointsCb.isSelected()));
        return true;
    }
}
