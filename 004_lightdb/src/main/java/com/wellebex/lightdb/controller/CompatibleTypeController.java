/*
 * Loads the compatibility-type page, hides and disables the error text area, and preselects the
 * radio button matching the stored COMPATIBLE_TYPE: off for none or PostgreSQL, or the Oracle or
 * MySQL button. The three click handlers have empty bodies.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.CompatibleTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;

import javafx.fxml.FXML;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompatibleTypeController {
    private static Logger logger = LoggerFactory.getLogger(CompatibleTypeController.class);

    @FXML
    private RadioButton offRadio;

    @FXML
    private RadioButton oracleRadio;

    @FXML
    private RadioButton mysqlRadio;

    @FXML
    private TextArea errorInfo;

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("数据库兼容项页面加载...");
        }
        errorInfo.setVisible(false);
        errorInfo.setDisable(true);
        errorInfo.setWrapText(true);

        String type = GuiMenu.getParms().get(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName());
        // A missing value defaults to off; a value matching none of the three names leaves no
        // button selected by this method.
        if (type == null) {
            offRadio.setSelected(true);
        } else if (CompatibleTypeEnum.POSTGRESQL.getName().toString().equals(type)) {
            offRadio.setSelected(true);
        } else if (CompatibleTypeEnum.ORACLE.getName().toString().equals(type)) {
            oracleRadio.setSelected(true);
        } else if (CompatibleTypeEnum.MYSQL.getName().toString().equals(type)) {
            mysqlRadio.setSelected(true);
        }
    }

    /**
     * None of the three handlers writes the selection back to the shared parameters.
     */
    @FXML
    void offClicked(MouseEvent event) {
    }

    @FXML
    void oracleClicked(MouseEvent event) {
    }

    @FXML
    void mysqlClicked(MouseEvent event) {
    }

}
