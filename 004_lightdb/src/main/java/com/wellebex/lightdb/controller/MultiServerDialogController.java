/*
 * Backs the add-server dialog used for multi-machine setups. initialize looks up this machine's IP
 * addresses, sets the title and icons, and fills the instance type choice. The IP, port, type and
 * error label controls, plus the local IP list, are exposed through getters and setters for the
 * code that shows the dialog.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.util.IpAddressUtils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiServerDialogController {
    private static final Logger logger = LoggerFactory.getLogger(MultiServerDialogController.class);
    @FXML
    private Button ok;

    @FXML
    private ImageView titleLogo;

    @FXML
    private Label msgTitle;

    @FXML
    private ImageView closed;

    @FXML
    private TextField ip;

    @FXML
    private TextField port;

    @FXML
    private ChoiceBox<String> instanceType;


    @FXML
    private Label errorInfo;

    /**
     * Holds this machine's addresses. It is set to an empty list when the lookup fails, so calling
     * contains on it returns false rather than throwing.
     */
    private List<String> localIpList;

    @FXML
    void closeMessageDialog(MouseEvent event) {

    }

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("多机单实例添加...");
        }
        try {
            // A SocketException is logged and replaced by an empty list, so the dialog still opens
            // when the interfaces cannot be read.
            localIpList = IpAddressUtils.getLocalAddressList();
        } catch (SocketException e) {
            logger.error("获取本地ip地址失败", e);
            localIpList = new ArrayList<>();
        }
        msgTitle.setText("LightDB Enterprise Postgres Installer - Add Server");
        // The icons are loaded through MessageDialogController's class loader, using the same
        // resources and the same requireNonNull behavior as that dialog.
        titleLogo.setImage(
                new Image(
                        Objects.requireNonNull(
                                MessageDialogController.class.getClassLoader().getResourceAsStream("image/LightDBLOGO-mini@3x.png"))));

        closed.setImage(
                new Image(
                        Objects.requireNonNull(
                                MessageDialogController.class
                                        .getClassLoader()
                                        .getResourceAsStream("image/close@3x.png"))));

        // There are two choices, and Coordinator Node is preselected, so
        // getInstanceType().getValue() returns it until the user changes it.
        instanceType.getItems().addAll("Coordinator Node", "Worker Node");
        instanceType.setValue("Coordinator Node");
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

    public TextField getIp() {
        return ip;
    }

    public void setIp(TextField ip) {
        this.ip = ip;
    }

    public TextField getPort() {
        return port;
    }

    public void setPort(TextField port) {
        this.port = port;
    }

    public ChoiceBox<String> getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(ChoiceBox<String> instanceType) {
        this.instanceType = instanceType;
    }

    public Label getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(Label errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * Returns the list filled in initialize, or whatever setLocalIpList last assigned.
     */
    public List<String> getLocalIpList() {
        return localIpList;
    }

    public void setLocalIpList(List<String> localIpList) {
        this.localIpList = localIpList;
    }
}
