/*
 * Backs the node dialog for a distributed install, which adds a port field and an
 * instance-location field to the node-type and virtual-IP inputs. initialize sets the title and
 * icons and always offers coordinator and worker, with coordinator preselected. It also pre-fills
 * the instance location from the base location kept in GuiMenu's shared parameters. Changing the
 * node type runs selectedNodeType, which turns the virtual-IP field on or off. Callers read the
 * entered values through the getters after the dialog is shown.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.LocationUtils;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class NodeDistributedDialogController {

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
    private TextField port;

    @FXML
    private TextField instanceLocation;

    @FXML
    private Label errorInfo;

    /**
     * Driven by the choice box's action, so it runs each time the selection changes, not when
     * initialize presets the value.
     */
    @FXML
    void selectedNodeType(ActionEvent event) {
        String selectedNode = nodeType.getValue();
        // A worker node takes no virtual IP, so the field is disabled and both its text and prompt
        // are cleared. Any IP typed earlier is lost, and switching back to coordinator re-enables
        // an empty field that shows only the example prompt.
        if ("Worker Node".equals(selectedNode)) {
            vip.setDisable(true);
            vip.setPromptText(null);
            vip.setText(null);            
        } else {
            vip.setDisable(false);
            vip.setPromptText("192.168.217.234/16");
        }
    }

    /**
     * Closes the stage owning the close icon; getScene() must be non-null, since it is
     * dereferenced before the window is checked.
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
        // requireNonNull makes a missing icon resource fail here with NullPointerException.
        titleLogo.setImage(new Image(
                Objects.requireNonNull(MessageDialogController.class.getClassLoader()
                        .getResourceAsStream("image/LightDBLOGO-mini@3x.png"))));
        closed.setImage(new Image(
                Objects.requireNonNull(MessageDialogController.class.getClassLoader()
                        .getResourceAsStream("image/close@3x.png"))));
        nodeType.getItems().addAll("Coordinator Node", "Worker Node");
        nodeType.setValue("Coordinator Node");
        // The base location is passed to LocationUtils.buildInstanceCluster, and the result's
        // toString becomes the initial instance path. The user can still edit it, because the
        // field stays enabled.
        String path = GuiMenu.getParms()
                .get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        instanceLocation.setText(LocationUtils.buildInstanceCluster(path).toString());
    }

    public Button getOk() {
        return ok;
    }

    public void setOk(Button ok) {
        this.ok = ok;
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

    public TextField getPort() {
        return port;
    }

    public void setPort(TextField port) {
        this.port = port;
    }

    public Label getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(Label errorInfo) {
        this.errorInfo = errorInfo;
    }

    public TextField getInstanceLocation() {
        return instanceLocation;
    }

    public void setInstanceLocation(TextField instanceLocation) {
        this.instanceLocation = instanceLocation;
    }

}
