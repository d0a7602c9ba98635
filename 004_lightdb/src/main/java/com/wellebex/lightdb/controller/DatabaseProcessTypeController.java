/*
 * Sets the starting choice on the process-type page by selecting the OLAP or OLTP radio button
 * from the PROCESS_TYPE value in GuiMenu's parameters; the error area is hidden, disabled and set
 * to wrap text.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ProcessTypeEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;

import javafx.fxml.FXML;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseProcessTypeController {

    private static final Logger logger = LoggerFactory.getLogger(DatabaseProcessTypeController.class);
    @FXML
    private RadioButton olapRadio;

    @FXML
    private RadioButton oltpRadio;

    @FXML
    private TextArea errorInfoText;

    @FXML
    public void initialize() {
        logger.info("数据库处理类型页面加载...");

        errorInfoText.setVisible(false);
        errorInfoText.setDisable(true);
        errorInfoText.setWrapText(true);

        // A missing value selects OLTP; a value equal to neither enum's toString selects neither
        // button, leaving both as the FXML defines them.
        String type = GuiMenu.getParms().get(ConfigurationConstantEnum.PROCESS_TYPE.getName());
        if (type == null) {
            oltpRadio.setSelected(true);
        } else if (ProcessTypeEnum.OLAP.toString().equals(type)) {
            olapRadio.setSelected(true);
        } else if (ProcessTypeEnum.OLTP.toString().equals(type)) {
            oltpRadio.setSelected(true);
        }

    }

    @FXML
    void choiceOlap(MouseEvent event) {

    }

    @FXML
    void choiceOltp(MouseEvent event) {

    }
}
