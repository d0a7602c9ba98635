/*
 * Fills the database password page on load: a non-empty PASSWORD from GuiMenu's parameters is
 * copied into both the password and confirmation fields, so the two start out equal.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;

import javafx.fxml.FXML;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabasePasswordController {

    private static final Logger loggger = LoggerFactory.getLogger(DatabasePasswordController.class);

    @FXML
    private PasswordField passwd;

    @FXML
    private PasswordField confirmPasswd;

    @FXML
    private TextArea errorInfoText;

    @FXML
    public void initialize() {
        loggger.info("数据库密码页面加载...");
        String password = GuiMenu.getParms().get(ConfigurationConstantEnum.PASSWORD.getName());
        if (StringUtils.isNotEmpty(password)) {
            passwd.setText(password);
            confirmPasswd.setText(password);
        }
    }
}
