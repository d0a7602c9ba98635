/*
 * Drives the install-directory page. It seeds the base directory, the instance directory and the
 * archive and incremental-checkpoint check boxes from the shared menu parameters, using defaults
 * when a value is blank. Listeners on both text fields validate each edit through LocationUtils,
 * and a valid base directory also shows the derived install location and rewrites the instance
 * directory from it. The browse buttons open a directory chooser and put the chosen path into the
 * same fields, so the listeners run on it too. The instance-directory controls appear for every
 * option type except install-only.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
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

/**
 * 安装目录控制类
 */
public class InstallLocationController {

    private static Logger logger = LoggerFactory.getLogger(InstallLocationController.class);

    @FXML
    private TextField dirText;

    @FXML
    private Button browseBtn;

    @FXML
    private Label dirInfo;

    @FXML
    private Label instanceLabel;

    @FXML
    private TextField instanceDir;

    @FXML
    private Button instanceBtn;

    @FXML
    private TextArea errorInfoText;

    @FXML
    private CheckBox archiveCb;

    @FXML
    private CheckBox incrementalCheckPointsCb;

    /**
     * 选择安装目录事件
     */
    @FXML
    void selectInstallLocation(ActionEvent event) {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        // A cancelled dialog returns null and leaves both fields untouched.
        File file = directoryChooser.showDialog(browseBtn.getScene().getWindow());
        if (file == null) {
            return;
        }
        // The direct call refreshes the labels even when the chosen path equals the current text;
        // in that case setText changes nothing and the listener does not fire. When the path
        // differs, the listener runs the same check a second time.
        displayInstallAndInstanceLocation(file.getAbsolutePath());
        dirText.setText(file.getAbsolutePath());
    }

    /**
     * 选择实例安装目录事件
     */
    @FXML
    void selectInstanceLocation(ActionEvent event) {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        // The base directory's browse button supplies the owner window for this dialog too, and
        // setting the text triggers the instance listener's validation.
        File file = directoryChooser.showDialog(browseBtn.getScene().getWindow());
        if (file == null) {
            return;
        }
        instanceDir.setText(file.getAbsolutePath());
    }

    /**
     * 选择预写式日志归档
     */
    @FXML
    void selectArchive(ActionEvent event) {
    }

    /**
     * 选择增量检查点
     */
    @FXML
    void selectIncrementalCheckPoints(ActionEvent event) {
    }


    @FXML
    public void initialize() {
        logger.info("安装目录页面加载...");
        dirInfo.setVisible(false);
        dirInfo.setDisable(true);
        errorInfoText.setVisible(false);
        errorInfoText.setEditable(false);
        instanceLabel.setVisible(false);
        instanceDir.setVisible(false);
        instanceBtn.setVisible(false);
        archiveCb.setVisible(true);
        archiveCb.setDisable(false);
        // Archiving defaults to checked when nothing is stored. Otherwise the stored text is
        // parsed, so anything other than "true" in any letter case unchecks it.
        String archiveCbValue = GuiMenu.getParms().get(ConfigurationConstantEnum.ENABLE_ARCHIVE.getName());
        if (StringUtils.isBlank(archiveCbValue)) {
            archiveCb.setSelected(true);
        }else {
            archiveCb.setSelected(Boolean.parseBoolean(archiveCbValue));
        }
        String optionType = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // Outside developer mode the incremental-checkpoint box is shown and defaults to
        // unchecked; in developer mode it is hidden but forced to checked.
        if (!ConfigOptionTypeEnum.DEVELOPER.toString().equals(optionType)) {
            incrementalCheckPointsCb.setVisible(true);
            incrementalCheckPointsCb.setDisable(false);
            String incrementalCheckPointsCbValue = GuiMenu.getParms().get(ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName());
            if (StringUtils.isBlank(incrementalCheckPointsCbValue)) {
                incrementalCheckPointsCb.setSelected(false);
            }else {
                incrementalCheckPointsCb.setSelected(Boolean.parseBoolean(incrementalCheckPointsCbValue));
            }
        } else {
            incrementalCheckPointsCb.setSelected(true);
            incrementalCheckPointsCb.setVisible(false);
            incrementalCheckPointsCb.setDisable(false);
        }
        String path = GuiMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        if (StringUtils.isEmpty(path)) {
            path = "/usr/local/lightdb";
        }
        dirText.setText(path);
        // The listener is attached after the initial setText, so the seeded path is not validated
        // and dirInfo stays hidden until the user edits or browses.
        dirText.textProperty().addListener((observable, oldValue, newValue) -> displayInstallAndInstanceLocation(newValue));
        String instancePath = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTANCE_LOCATION.getName());
        if (StringUtils.isEmpty(instancePath)) {
            // With no stored instance path the field is derived from the base path; a stored path
            // passes through LocationUtils.removeLastData first.
            instanceDir.setText(LocationUtils.buildInstanceCluster(path).toString());
        } else {
            instanceDir.setText(LocationUtils.removeLastData(instancePath));
        }
        instanceDir.textProperty().addListener((observable, oldValue, newValue) -> displayInstanceLocation(newValue));
        // For install-only the instance-directory controls stay hidden, as set at the top of this
        // method.
        if (!ConfigOptionTypeEnum.INSTALL.toString().equals(optionType)) {
            instanceLabel.setVisible(true);
            instanceDir.setVisible(true);
            instanceBtn.setVisible(true);
        }
    }


    /**
     * 展示安装目录
     *
     * @param text 安装目录
     */
    private void displayInstallAndInstanceLocation(String text) {
        // Empty text and a bad format both hide the install-location label but leave the instance
        // field as it was.
        if (StringUtils.isEmpty(text)) {
            errorInfoText.setText("The base directory cannot be empty!");
            errorInfoText.setVisible(true);
            dirInfo.setVisible(false);
        } else if (!LocationUtils.checkLocationFormat(text)) {
            errorInfoText.setText("The base must begin with /. The path contains only digits, letters and underscores!");
            errorInfoText.setVisible(true);
            dirInfo.setVisible(false);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("Install Location: ").append(LocationUtils.buildInstallLocation(text)).append(System.lineSeparator());
            dirInfo.setText(builder.toString());
            dirInfo.setVisible(true);
            // Changing the instance field fires its listener at once. The two lines after this
            // then clear and hide the error area whatever that check reported, and any instance
            // path the user typed is replaced.
            instanceDir.setText(LocationUtils.buildInstanceCluster(text).toString());
            errorInfoText.setText("");
            errorInfoText.setVisible(false);
        }
    }


    /**
     * 展示实例安装目录
     */
    private void displayInstanceLocation(String newValue) {
        // Unlike the base check, this touches only the shared error area, so a valid instance path
        // also hides an error left by the base directory.
        if (StringUtils.isEmpty(newValue)) {
            errorInfoText.setText("The instance directory cannot be empty!");
            errorInfoText.setVisible(true);
        } else if (!LocationUtils.checkLocationFormat(newValue)) {
            errorInfoText.setText("The instance directory must begin with /. The path contains only digits, letters and underscores!");
            errorInfoText.setVisible(true);
        } else {
            errorInfoText.setText("");
            errorInfoText.setVisible(false);
        }
    }
}
