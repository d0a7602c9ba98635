/*
 * Validates the password page of the wizard. It finds the password field, the confirmation field
 * and the error text area among the pane's direct children, then runs its checks in a fixed order
 * and stops at the first one that fails, showing that check's message. Only when every check
 * passes is the password written to the shared parameter map under the PASSWORD key and the error
 * area hidden again.
 */
package com.wellebex.lightdb.service.menu;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.PasswordUtils;

import javafx.scene.Node;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.commons.lang3.StringUtils;

public class DatabasePasswordMenu extends GuiMenu {


    public DatabasePasswordMenu(BorderPane borderPane, Integer order) {
        super(MenuUtils.createLabel("Database Password", false, "database-password.fxml", borderPane)
                , "database-password.fxml",
                "Set Password", false, order);
    }

    @Override
    public Boolean checkPageValidity(Pane pane) {
        PasswordField password = null, confirmPassword = null;
        TextArea errorInfoText = null;
        // Only the pane's direct children are scanned. The two fields are matched by the ids
        // "passwd" and "confirmPasswd", and any TextArea becomes the error area, so with several
        // the last one wins. The continue stops a matched field from also being tested as the
        // error area.
        for (Node node : pane.getChildren()) {
            if (node instanceof PasswordField && node.getId().equals("passwd")) {
                password = (PasswordField) node;
                continue;
            }

            if (node instanceof PasswordField && node.getId().equals("confirmPasswd")) {
                confirmPassword = (PasswordField) node;
                continue;
            }

            if (node instanceof TextArea) {
                errorInfoText = (TextArea) node;
            }
        }

        // Checks run as: password empty, password format, confirmation empty, confirmation format,
        // then match. The user sees only the first problem. Two inputs that each pass the format
        // check but differ are rejected only by the last check.
        if (StringUtils.isEmpty(password.getText())) {
            errorInfoText.setText("Password can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (!PasswordUtils.checkPasswordFormat(password.getText())) {
            errorInfoText.setText("Password format is incorrect. The password must contains one letter and one number, special character is optional.  The length is between 6 and 16");
            errorInfoText.setVisible(true);
            return false;
        }

        if (StringUtils.isEmpty(confirmPassword.getText())) {
            errorInfoText.setText("Confirm Password can not be empty!");
            errorInfoText.setVisible(true);
            return false;
        }

        if (!PasswordUtils.checkPasswordFormat(confirmPassword.getText())) {
            errorInfoText.setText("Confirm Password format is incorrect. The password must contains one letter and one number, special character is optional.  The length is between 6 and 16");
            errorInfoText.setVisible(true);
            return false;
        }

        if (!PasswordUtils.checkConfirmPassword(password.getText(), confirmPassword.getText())) {
            errorInfoText.setText("The password entered twice is incorrect!");
            errorInfoText.setVisible(true);
            return false;
        }

        // The password is stored only after all five checks pass. Clearing and hiding the error
        // area keeps a message from an earlier failed attempt from staying on screen.
        getParms().put(ConfigurationConstantEnum.PASSWORD.getName(), password.getText());
        errorInfoText.clear();
        errorInfoText.setVisible(false);
        return true;
    }
}
