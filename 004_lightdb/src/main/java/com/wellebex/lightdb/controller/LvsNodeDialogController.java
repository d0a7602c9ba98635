/*
 * Runs the dialog for adding an LVS node. initialize first collects the local machine's IP
 * addresses, then sets the title, loads the logo and close images from the classpath, and fills
 * the type choice with its single option, Master. The VIP, host IP and port fields are left empty
 * for the user. Getters and setters expose every control and the local IP list. This lets the code
 * that opens the dialog wire the OK button, read the inputs and compare the entered host IP with
 * the local addresses.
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

public class LvsNodeDialogController {
    private static final Logger logger = LoggerFactory.getLogger(LvsNodeDialogController.class);

    @FXML
    private Button ok;
    @FXML
    private ImageView titleLogo;
    @FXML
    private Label msgTitle;
    @FXML
    private ImageView closed;
    @FXML
    private TextField vip;
    @FXML
    private TextField hostIp;
    @FXML
    private TextField port;
    @FXML
    private ChoiceBox<String> instanceType;
    @FXML
    private Label errorInfo;

    /**
     * Set in initialize from IpAddressUtils.getLocalAddressList. If that call throws
     * SocketException, it becomes an empty list, so callers get no local addresses rather than an
     * error.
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
        // 获取本机ip地址
        try {
            localIpList = IpAddressUtils.getLocalAddressList();
        } catch (SocketException e) {
            // The failure is logged and the dialog keeps loading, since only the local IP list is
            // affected.
            logger.error("获取本地ip地址失败", e);
            localIpList = new ArrayList<>();
        }

        msgTitle.setText("LightDB Enterprise Postgres Installer - Add Lvs Node");
        // requireNonNull throws a NullPointerException at once if the image resource is not on the
        // classpath. The lookup uses MessageDialogController's class loader, like the other
        // dialogs.
        titleLogo.setImage(new Image(Objects.requireNonNull(MessageDialogController.class.getClassLoader().getResourceAsStream("image/LightDBLOGO-mini@3x.png"))));
        closed.setImage(new Image(Objects.requireNonNull(MessageDialogController.class.getClassLoader().getResourceAsStream("image/close@3x.png"))));

        //加载选项
        instanceType.getItems().addAll("Master");
        // Master is the only option and is preselected, so the choice box always holds a value.
        instanceType.setValue("Master");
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

    public TextField getVip() {
        return vip;
    }

    public void setVip(TextField vip) {
        this.vip = vip;
    }

    public TextField getHostIp() {
        return hostIp;
    }

    public void setHostIp(TextField hostIp) {
        this.hostIp = hostIp;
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
     * Returns the field itself and not a copy, so changes made by the caller are visible to this
     * controller.
     */
    public List<String> getLocalIpList() {
        return localIpList;
    }

    /**
     * Replaces the list gathered in initialize; the lookup is not run again.
     */
    public void setLocalIpList(List<String> localIpList) {
        this.localIpList = localIpList;
    }
}
