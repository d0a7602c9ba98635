/*
 * Backs a JavaFX dialog where the user picks a node type and enters a virtual IP. FXML injects the
 * controls, and initialize fills in the title, the two icons and the node-type choices. The
 * choices come from the install mode stored in GuiMenu's shared parameter map. The code that opens
 * the dialog reaches the controls through the getters and setters to read the entries and attach
 * OK handling, and a click on the close icon shuts the window.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;

import java.util.Objects;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * @description：节点对话框功能
 */
public class NodeDialogController {

    @FXML
    private Button ok;

    @FXML
    private ImageView titleLogo;

    @FXML
    private Label msgTitle;

    @FXML
    private ImageView closed;

    @FXML
    private ChoiceBox<String> nodeType;

    @FXML
    private TextField vip;

    @FXML
    private Label ipError;

    /**
     * Closes the stage that hosts the close icon. The icon must already be in a scene, because
     * getScene() is dereferenced before the window null check.
     */
    @FXML
    void closeMessageDialog(MouseEvent event) {
        Stage window = (Stage) closed.getScene().getWindow();
        if (window != null) {
            window.close();
        }
    }

    @FXML
    public void initialize() {
        msgTitle.setText("LightDB Enterprise Postgres Installer");
        // Icons are loaded from the classpath through a class loader, and requireNonNull turns a
        // missing resource into an immediate NullPointerException rather than a blank image.
        titleLogo.setImage(new Image(
                Objects.requireNonNull(MessageDialogController.class.getClassLoader()
                        .getResourceAsStream("image/LightDBLOGO-mini@3x.png"))));
        closed.setImage(new Image(
                Objects.requireNonNull(MessageDialogController.class.getClassLoader()
                        .getResourceAsStream("image/close@3x.png"))));
        // A high-available install gets the single "Cluster" entry, and a distributed cluster gets
        // coordinator and worker with coordinator preselected. Any other mode, including a missing
        // value, leaves the choice box empty and unselected.
        String installMode = GuiMenu.getParms()
                .get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)) {
            nodeType.getItems().addAll("Cluster");
            nodeType.setValue("Cluster");
        } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
            nodeType.getItems().addAll("Coordinator Node", "Worker Node");
            nodeType.setValue("Coordinator Node");
        }
    }

    /**
     * The setters only replace the field reference, not the control shown in the scene.
     */
    public Button getOk() {
        return ok;
    }

    public void setOk(Button ok) {
        this.ok = ok;
    }

    public ImageView getClosed() {
        return closed;
    }

    public void setClosed(ImageView closed) {
        this.closed = closed;
    }

    public ChoiceBox<String> getNodeType() {
        return nodeType;
    }

    public void setNodeType(ChoiceBox<String> nodeType) {
        this.nodeType = nodeType;
    }

    public TextField getVip() {
        return vip;
    }

    public void setVip(TextField vip) {
        this.vip = vip;
    }

    public ImageView getTitleLogo() {
        return titleLogo;
    }

    public void setTitleLogo(ImageView titleLogo) {
        this.titleLogo = titleLogo;
    }

    public Label getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(Label msgTitle) {
        this.msgTitle = msgTitle;
    }

    public Label getIpError() {
        return ipError;
    }

    public void setIpError(Label ipError) {
        this.ipError = ipError;
    }

}
