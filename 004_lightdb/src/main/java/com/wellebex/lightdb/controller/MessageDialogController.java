/*
 * Backs the generic message dialog. initialize sets a fixed title and loads the logo and close
 * icons from the classpath, and clicking the close icon closes the window that hosts the dialog.
 * Getters expose the image, message label and OK button so the dialog can be filled and wired
 * after it is loaded.
 */
package com.wellebex.lightdb.controller;

import java.util.Objects;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class MessageDialogController {
  @FXML private ImageView image;

  @FXML private Label message;

  @FXML private Button ok;

  @FXML private ImageView titleLogo;

  @FXML private ImageView closed;

  @FXML private Label msgTitle;

  @FXML
  public void initialize() {
    msgTitle.setText("LightDB Enterprise Postgres Installer");
    // requireNonNull makes a missing image resource fail initialization with a
    // NullPointerException, instead of passing null to Image.
    titleLogo.setImage(
        new Image(
            Objects.requireNonNull(
                MessageDialogController.class
                    .getClassLoader()
                    .getResourceAsStream("image/LightDBLOGO-mini@3x.png"))));
    closed.setImage(
        new Image(
            Objects.requireNonNull(
                MessageDialogController.class
                    .getClassLoader()
                    .getResourceAsStream("image/close@3x.png"))));
  }

  @FXML
  void closeMessageDialog(MouseEvent event) {
    // The window is found through the close icon's scene, so this closes whichever stage is
    // showing this dialog.
    Stage stage = (Stage) closed.getScene().getWindow();
    if (stage != null) {
      stage.close();
    }
  }

  public ImageView getImage() {
    return image;
  }

  public Label getMessage() {
    return message;
  }

  public Button getOk() {
    return ok;
  }

  public ImageView getTitleLogo() {
    return titleLogo;
  }

  public ImageView getClosed() {
    return closed;
  }

  public Label getMsgTitle() {
    return msgTitle;
  }
}
