/*
 * Runs the dialog where one server entry is edited: an IP address field, a role choice, and status
 * and failover choices that depend on the role. initialize loads this machine's addresses, sets
 * the title and icons, and fills the two fixed option lists. It then registers a role listener
 * before filling the role list, so selecting the default role fills the status and failover boxes.
 * The getters and setters expose the controls and lists to whoever opens the dialog.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ServerFailoverEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.enumeration.ServerStatusEnum;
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
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerDialogController {

    private static final Logger logger = LoggerFactory.getLogger(ServerDialogController.class);

    /**
     * Status choices offered only when the role is STANDBY. initialize fills it, and its first
     * entry (SYNC) becomes the default selection.
     */
    private List<String> STANDBY_STATUS = new ArrayList<>();

    /**
     * Failover choices offered only for STANDBY. PROMOTE comes first and so becomes the default.
     */
    private List<String> FAILOVER_LIST = new ArrayList<>();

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
    private ChoiceBox<String> role;

    @FXML
    private ChoiceBox<String> status;

    @FXML
    private ChoiceBox<String> failover;

    @FXML
    private Label ipError;

    /**
     * Addresses of this machine. After initialize it is never null unless replaced through
     * setLocalIpList, because a lookup failure leaves an empty list.
     */
    private List<String> localIpList;

    @FXML
    void closeMessageDialog(MouseEvent event) {
        // Closes whichever stage currently shows the close icon, so the dialog can be dismissed
        // from its own title area.
        Stage stage = (Stage) closed.getScene().getWindow();
        if (stage != null) {
            stage.close();
        }
    }

    @FXML
    public void initialize() {
        try {
            localIpList = IpAddressUtils.getLocalAddressList();
        } catch (SocketException e) {
            logger.error("获取本地ip地址失败", e);
            // The empty list keeps callers of getLocalIpList free of null checks when the
            // interfaces cannot be read.
            localIpList = new ArrayList<>();
        }
        msgTitle.setText("LightDB Enterprise Postgres Installer");
        // requireNonNull makes a missing image resource fail here with a NullPointerException,
        // instead of building an Image from a null stream.
        titleLogo.setImage(new Image(Objects.requireNonNull(MessageDialogController.class.getClassLoader()
                .getResourceAsStream("image/LightDBLOGO-mini@3x.png"))));
        closed.setImage(new Image(Objects.requireNonNull(MessageDialogController.class.getClassLoader()
                .getResourceAsStream("image/close@3x.png"))));

        STANDBY_STATUS.add(ServerStatusEnum.SYNC.getName());
        STANDBY_STATUS.add(ServerStatusEnum.ASYNC.getName());

        FAILOVER_LIST.add(ServerFailoverEnum.PROMOTE.getName());
        FAILOVER_LIST.add(ServerFailoverEnum.NOT_PROMOTE.getName());

        // Every role change rebuilds both dependent boxes. STANDBY gets SYNC/ASYNC and
        // PROMOTE/NOT_PROMOTE with the first entry of each selected. Any other value, including
        // PRIMARY, WITNESS or null, leaves only NONE in each box. The lambda reads the list fields
        // at call time, so lists replaced through the setters take effect on the next change.
        role.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            status.getItems().clear();
            failover.getItems().clear();

            if (ServerRoleEnum.STANDBY.getName().equals(newValue)) {
                status.getItems().addAll(STANDBY_STATUS);
                status.setValue(STANDBY_STATUS.get(0));
                failover.getItems().addAll(FAILOVER_LIST);
                failover.setValue(FAILOVER_LIST.get(0));
            } else {
                status.getItems().add(ServerStatusEnum.NONE.getName());
                status.setValue(ServerStatusEnum.NONE.getName());
                failover.getItems().add(ServerFailoverEnum.NONE.getName());
                failover.setValue(ServerFailoverEnum.NONE.getName());
            }
        });
        role.getItems().addAll(ServerRoleEnum.PRIMARY.getName(), ServerRoleEnum.STANDBY.getName(), ServerRoleEnum.WITNESS.getName());
        // Changing the selection from null to PRIMARY fires the listener above, which takes the
        // non-standby branch and fills both boxes with NONE.
        role.setValue(ServerRoleEnum.PRIMARY.getName());
        // These set the same NONE defaults the listener has just applied for PRIMARY.
        status.setValue(ServerStatusEnum.NONE.getName());
        failover.setValue(ServerFailoverEnum.NONE.getName());
    }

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

    public ChoiceBox<String> getRole() {
        return role;
    }

    public void setRole(ChoiceBox<String> role) {
        this.role = role;
    }

    public ChoiceBox<String> getStatus() {
        return status;
    }

    public void setStatus(ChoiceBox<String> status) {
        this.status = status;
    }

    public TextField getIp() {
        return ip;
    }

    public void setIp(TextField ip) {
        this.ip = ip;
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

    public List<String> getSTANDBY_STATUS() {
        return STANDBY_STATUS;
    }

    /**
     * Replacing the list after initialize changes what the next switch to STANDBY offers, because
     * the listener reads this field on each change.
     */
    public void setSTANDBY_STATUS(List<String> STANDBY_STATUS) {
        this.STANDBY_STATUS = STANDBY_STATUS;
    }

    public List<String> getLocalIpList() {
        return localIpList;
    }

    public void setLocalIpList(List<String> localIpList) {
        this.localIpList = localIpList;
    }

    public ChoiceBox<String> getFailover() {
        return failover;
    }

    public void setFailover(ChoiceBox<String> failover) {
        this.failover = failover;
    }
}
