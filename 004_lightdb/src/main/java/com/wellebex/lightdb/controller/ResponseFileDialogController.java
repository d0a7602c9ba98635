/*
 * Backs the dialog that tells the user where a response file was written. initialize sets the
 * fixed title and loads the logo and close icons from the classpath. The getters hand the image,
 * message label, location text area and OK button to the code that opens the dialog, which fills
 * them in and handles the button.
 */
package com.wellebex.lightdb.controller;

import java.util.Objects;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

public class ResponseFileDialogController {

    @FXML
    private ImageView image;

    @FXML
    private Label message;

    @FXML
    private TextArea responseLocation;

    @FXML
    private Button ok;

    @FXML
    private ImageView titleLogo;

    @FXML
    private Label msgTitle;

    @FXML
    private ImageView closed;

    @FXML
    void closeMessageDialog(MouseEvent event) {

    }

    @FXML
    public void initialize() {
        // requireNonNull makes a missing icon resource fail at load time with
        // NullPointerException.
        msgTitle.setText("LightDB Enterprise Postgres Installer");
        titleLogo.setImage(new Image(
                Objects.requireNonNull(MessageDialogController.class.getClassLoader()
                        .getResourceAsStream("image/LightDBLOGO-mini@3x.png"))));
        closed.setImage(new Image(
                Objects.requireNonNull(MessageDialogController.class.getClassLoader()
                        .getResourceAsStream("image/close@3x.png"))));
    }

    /**
     * The dialog's content is set only through these getters, since initialize leaves the image,
     * message and location untouched.
     */
    public ImageView getImage() {
        return image;
    }

    public Label getMessage() {
        return message;
    }

    public TextArea getResponseLocation() {
        return responseLocation;
    }

    public Button getOk() {
        return ok;
    }

    public ImageView getTitleLogo() {
        return titleLogo;
    }

    public Label getMsgTitle() {
        return msgTitle;
    }

    public ImageView getClosed() {
        return closed;
    }
}
