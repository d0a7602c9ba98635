/*
 * Backs the page where the base install directory and the archive and incremental-checkpoint
 * options are chosen. initialize fills the fields from the shared GuiMenu parameter map, using
 * defaults when values are absent. A listener on the directory text then validates each edit and
 * updates the derived install-location label. The Browse action writes the chosen path into that
 * same text field, so the path goes through the listener too.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.LocationUtils;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.DirectoryChooser;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DistributedSingleServerLocationController {

    private static final Logger logger = LoggerFactory.getLogger(DistributedSingleServerLocationController.class);

    @FXML
    private TextField dirText;

    @FXML
    private Button browseBtn;

    @FXML
    private TextArea errorInfoText;

    @FXML
    private Label dirInfo;

    @FXML
    private CheckBox archiveCb;

    @FXML
    private CheckBox incrementalCheckPointsCb;


    @FXML
    void selectInstallLocation(ActionEvent event) {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        File file = directoryChooser.showDialog(browseBtn.getScene().getWindow());

        // showDialog returns null when the dialog closes without a choice, and the current path is
        // then kept.
        if (file == null) {
            return;
        }
        dirText.setText(file.getAbsolutePath());
    }

    @FXML
    void selectArchive(ActionEvent event) {

    }

    @FXML
    void selectIncrementalCheckPoints(ActionEvent event) {

    }

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("加载数据库安装目录页面...");
        }
        String path = GuiMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());

        if (StringUtils.isEmpty(path)) {
            // Fallback used when no BASE_LOCATION was saved or the saved value is empty.
            path = "/usr/local/lightdb";
        }

        // Set before the listener is attached, so the starting value is shown without running the
        // format check.
        dirText.setText(path);
        dirInfo.setText("Install Location: " + LocationUtils.buildInstallLocation(path));

        dirText.textProperty().addListener((observable, oldValue, newValue) -> {
            // An empty value and a value failing checkLocationFormat both show an error and hide
            // the install-location label; only a valid value shows the label, rebuilt from the new
            // text.
            if (StringUtils.isEmpty(newValue)) {
                errorInfoText.setText("The base directory cannot be empty!");
                errorInfoText.setVisible(true);
                dirInfo.setVisible(false);
            } else {
                if (!LocationUtils.checkLocationFormat(newValue)) {
                    errorInfoText.setText("The base must begin with /. The path contains only digits, letters and underscores!");
                    errorInfoText.setVisible(true);
                    dirInfo.setVisible(false);
                } else {
                    new StringBuilder();
                    errorInfoText.setVisible(false);
                    dirInfo.setVisible(true);
                    dirInfo.setText("Install Location: " + LocationUtils.buildInstallLocation(newValue));
                }
            }
        });

        archiveCb.setVisible(true);
        archiveCb.setDisable(false);
        String archiveCbValue = GuiMenu.getParms().get(ConfigurationConstantEnum.ENABLE_ARCHIVE.getName());
        // Archiving defaults to on when nothing is saved. A saved value turns it on only if it
        // parses as true, ignoring case, so any other text turns it off.
        if (StringUtils.isBlank(archiveCbValue)) {
            archiveCb.setSelected(true);
        } else {
            archiveCb.setSelected(Boolean.parseBoolean(archiveCbValue));
        }

        incrementalCheckPointsCb.setVisible(true);
        incrementalCheckPointsCb.setDisable(false);
        String incrementalCheckPointsCbValue = GuiMenu.getParms().get(ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName());
        // Unlike archiving, incremental checkpoints default to off when nothing is saved.
        if (StringUtils.isBlank(incrementalCheckPointsCbValue)) {
            incrementalCheckPointsCb.setSelected(false);
        } else {
            incrementalCheckPointsCb.setSelected(Boolean.parseBoolean(incrementalCheckPointsCbValue));
        }
    }
}
