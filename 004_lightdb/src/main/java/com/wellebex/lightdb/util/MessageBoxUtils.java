/*
 * Builds and shows the application's modal pop-up windows: message boxes, a message box that also
 * shows a response-file location, and forms for adding nodes, distributed nodes, servers,
 * instances, LVS nodes and multi-server entries. Every dialog method follows the same path.
 * createStage makes an undecorated window, and FxmlUtils loads the FXML named in GuiApp's scene
 * map. The OK and close controls of the returned controller get click handlers. setAndShowStage
 * then attaches styles and dragging and blocks in showAndWait until the window closes. Form
 * dialogs check their fields in the OK handler and pass them to a caller-supplied handler, whose
 * boolean result decides whether the window closes.
 */
package com.wellebex.lightdb.util;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.controller.InstanceDialogController;
import com.wellebex.lightdb.controller.LvsNodeDialogController;
import com.wellebex.lightdb.controller.MessageDialogController;
import com.wellebex.lightdb.controller.MultiServerDialogController;
import com.wellebex.lightdb.controller.NodeDialogController;
import com.wellebex.lightdb.controller.NodeDistributedDialogController;
import com.wellebex.lightdb.controller.ResponseFileDialogController;
import com.wellebex.lightdb.controller.ServerDialogController;
import com.wellebex.lightdb.dto.PageControllerDto;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.handler.DistributedNodeHandler;
import com.wellebex.lightdb.handler.DragWindowHandler;
import com.wellebex.lightdb.handler.InstanceHandler;
import com.wellebex.lightdb.handler.LvsNodeHandler;
import com.wellebex.lightdb.handler.MultiServerHandler;
import com.wellebex.lightdb.handler.NodeHandler;
import com.wellebex.lightdb.handler.ServerHandler;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.BlurType;
import javafx.scene.effect.Shadow;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers only, with no fields, so each call builds its own Stage, controller and scene and
 * no state is shared between dialogs.
 */
public class MessageBoxUtils {

    /**
     * Shortest message-box form: no title suffix and no close callback, so the close control only
     * dismisses the window.
     */
    public static void show(MessageIconEnum messageIcon, IDalogPocessHandler okHandler, String message) throws IOException {
        show(messageIcon, okHandler, null, message);
    }

    /**
     * Passes a null close handler on to the full overload.
     */
    public static void show(MessageIconEnum messageIcon, IDalogPocessHandler okHandler, String title, String message) throws IOException {

        show(messageIcon, okHandler, null, title, message);
    }

    /**
     * The method returns only once showAndWait ends, so a caller resumes after the user has
     * clicked OK or close and the matching callback has run.
     */
    public static void show(MessageIconEnum messageIcon, IDalogPocessHandler okHandler, IDalogPocessHandler closedHandler, String title, String message) throws IOException {

        Stage stage = createStage();
        Shadow insetShadow = createDropShadow();
        // The FXML is resolved through GuiApp's scene map by file name; the controller in the
        // returned DTO must be a MessageDialogController, or the cast below throws
        // ClassCastException.
        PageControllerDto dto = FxmlUtils.load(GuiApp.getScenesMap().get("message-dialog.fxml"));
        Parent root = dto.getParent();
        MessageDialogController controller = (MessageDialogController) dto.getController();
        // StringUtils.isNotEmpty is false for both null and "", so overloads passing a null title
        // leave the label as loaded; otherwise a label reading "Message" with title "Backup"
        // becomes "Message - Backup".
        if (StringUtils.isNotEmpty(title)) {
            Label msgTitle = controller.getMsgTitle();
            msgTitle.setText(msgTitle.getText() + " - " + title);
        }
        // The callback runs before the stage closes; any exception it throws is caught and
        // discarded, so the window closes whether or not the callback succeeded and the caller is
        // not told of the failure.
        controller.getOk().setOnMouseClicked((value) -> {
            if (Objects.nonNull(okHandler)) {
                try {
                    okHandler.handle();
                } catch (Exception e) {

                }
            }
            stage.close();
        });

        // Mirrors the OK control but runs closedHandler, which every shorter overload passes as
        // null, so there the close control only closes.
        controller.getClosed().setOnMouseClicked((value) -> {
            if (Objects.nonNull(closedHandler)) {
                try {
                    closedHandler.handle();
                } catch (Exception e) {

                }
            }
            stage.close();
        });

        // The icon is looked up on the classpath under "image/"; if the
        // resource is missing, getResource returns null and toString throws a NullPointerException
        // before the dialog is shown.
        controller.getImage().setImage(new Image(MessageBoxUtils.class.getClassLoader().getResource("image/" + messageIcon.getName()).toString()));
        controller.getMessage().setText(message);
        root.setEffect(insetShadow);
        // Blocks here until one of the two controls closes the stage.
        setAndShowStage(stage, root);
    }

    /**
     * Title and close callback are both null; only the OK callback and the location are passed
     * through.
     */
    public static void showResponseFile(MessageIconEnum messageIcon, IDalogPocessHandler okHandler, String message, String location) throws IOException {
        showResponseFile(messageIcon, okHandler, null, null, message, location);
    }

    public static void showResponseFile(MessageIconEnum messageIcon, IDalogPocessHandler okHandler, String title, String message, String location) throws IOException {
        showResponseFile(messageIcon, okHandler, null, title, message, location);
    }

    /**
     * Same flow as the full show overload, plus a label for the location, and without the shadow
     * effect that the other dialog builders set on their root.
     */
    public static void showResponseFile(MessageIconEnum messageIcon, IDalogPocessHandler okHandler, IDalogPocessHandler closedHandler, String title, String message, String location) throws IOException {

        Stage stage = createStage();
        PageControllerDto dto = FxmlUtils.load(GuiApp.getScenesMap().get("response-file-dialog.fxml"));
        Parent root = dto.getParent();
        ResponseFileDialogController controller = (ResponseFileDialogController) dto.getController();
        if (StringUtils.isNotEmpty(title)) {
            Label msgTitle = controller.getMsgTitle();
            msgTitle.setText(msgTitle.getText() + " - " + title);
        }
        controller.getOk().setOnMouseClicked((value) -> {
            if (Objects.nonNull(okHandler)) {
                try {
                    okHandler.handle();
                } catch (Exception e) {

                }
            }
            stage.close();
        });

        controller.getClosed().setOnMouseClicked((value) -> {
            if (Objects.nonNull(closedHandler)) {
                try {
                    closedHandler.handle();
                } catch (Exception e) {

                }
            }
            stage.close();
        });
        // The location string is displayed exactly as given.
        controller.getResponseLocation().setText(location);
        controller.getImage().setImage(new Image(MessageBoxUtils.class.getClassLoader().getResource("image/" + messageIcon.getName()).toString()));
        controller.getMessage().setText(message);
        setAndShowStage(stage, root);
    }

    /**
     * Add-node form: the OK handler checks only the VIP field, then passes the node type, VIP
     * field and error label to NodeHandler.process, which receives the label and so can write its
     * own error text there.
     */
    public static void show(NodeHandler handler) throws IOException {
        // 创建 Stage 对象
        Stage stage = createStage();
        Shadow insetShadow = createDropShadow();
        PageControllerDto dto = FxmlUtils.load(GuiApp.getScenesMap().get("add-node-dialog.fxml"));
        Parent root = dto.getParent();
        NodeDialogController controller = (NodeDialogController) dto.getController();
        ChoiceBox<String> nodeType = controller.getNodeType();
        TextField vip = controller.getVip();
        Label ipError = controller.getIpError();
        controller.getOk().setOnMouseClicked((value) -> {
            // An empty field is rejected before trimming; a field holding only spaces passes this
            // test, becomes empty at the trim step and then goes to the format check.
            if (StringUtils.isEmpty(vip.getText())) {
                ipError.setText("IP address can not be null!");
                ipError.setVisible(true);
                return;
            }

            // The trimmed value is written back into the field, so both the format check and the
            // handler see the text without surrounding spaces.
            vip.setText(vip.getText().trim());
            if (!IpAddressUtils.verifyIpv4WithNet(vip.getText())) {
                ipError.setText("The ip [" + vip.getText() + "] address format is incorrect.");
                ipError.setVisible(true);
                return;
            }

            // A false result keeps the window open with whatever the handler left in the error
            // label; only true clears and hides the label and closes the stage.
            if (handler.process(nodeType, vip, ipError)) {
                ipError.setText("");
                ipError.setVisible(false);
                stage.close();
            }
        });

        // Cancelling skips validation and the handler entirely.
        controller.getClosed().setOnMouseClicked((value) -> {
            stage.close();
        });

        root.setEffect(insetShadow);
        setAndShowStage(stage, root);
    }

    /**
     * Distributed-node form; checks run in the order VIP, port, instance location, then
     * DistributedNodeHandler.process. The VIP checks are skipped when the node type equals "Worker
     * Node", so a worker node may be submitted with an empty VIP field.
     */
    public static void showDistributedNode(DistributedNodeHandler handler) throws IOException {
        // 创建 Stage 对象
        Stage stage = createStage();
        Shadow insetShadow = createDropShadow();
        PageControllerDto dto = FxmlUtils.load(GuiApp.getScenesMap().get("add-node-distributed-dialog.fxml"));
        Parent root = dto.getParent();
        NodeDistributedDialogController controller = (NodeDistributedDialogController) dto.getController();
        ChoiceBox<String> nodeType = controller.getNodeType();
        TextField vip = controller.getVip();
        TextField port = controller.getPort();
        TextField location = controller.getInstanceLocation();
        Label errorInfo = controller.getErrorInfo();
        controller.getOk().setOnMouseClicked((value) -> {
            // nodeType.getValue() is dereferenced here, so the choice box needs a selection before
            // OK is clicked; a null value would throw NullPointerException inside the click
            // handler.
            if (StringUtils.isEmpty(vip.getText()) && !nodeType.getValue().equals("Worker Node")) {
                errorInfo.setText("IP address can not be null!");
                errorInfo.setVisible(true);
                return;
            }

            // Trimming happens only for non-worker types; a worker node's VIP text reaches the
            // handler exactly as typed.
            if (StringUtils.isNotEmpty(vip.getText()) && !nodeType.getValue().equals("Worker Node")) {
                vip.setText(vip.getText().trim());
            }
            // Example: type "Worker Node" with an empty VIP goes straight on to the port checks,
            // while any other type has its VIP trimmed and must then pass verifyIpv4WithNet.
            if (!(nodeType.getValue().equals("Worker Node")) && !IpAddressUtils.verifyIpv4WithNet(vip.getText())) {
                errorInfo.setText("The ip [" + vip.getText() + "] address format is incorrect.");
                errorInfo.setVisible(true);
                return;
            }

            // The port must be non-empty before trimming; the trimmed text is written back and
            // must pass PortUtils.checkPortFormat, whose message names the range 0 to 65535.
            if (StringUtils.isEmpty(port.getText())) {
                errorInfo.setText("Port can not be null!");
                errorInfo.setVisible(true);
                return;
            }

            port.setText(port.getText().trim());
            if (!PortUtils.checkPortFormat(port.getText())) {
                errorInfo.setText("The port is incorrect!, Valid values is [0,65535]!");
                errorInfo.setVisible(true);
                return;
            }

            // The location is not trimmed before LocationUtils.checkLocationFormat, so surrounding
            // spaces reach that check unchanged.
            if (!LocationUtils.checkLocationFormat(location.getText())) {
                errorInfo.setVisible(true);
                errorInfo.setText("The instance location must begin with /. The path contains only digits, letters and underscores!");
                return;
            }

            // On true the error is cleared and the stage closes; on false the window stays open
            // showing the handler's message.
            if (handler.process(nodeType, vip, location, port, errorInfo)) {
                errorInfo.setText("");
                errorInfo.setVisible(false);
                stage.close();
            }
            if (!PortUtils.checkPortFormat(port.getText())) {
                errorInfo.setText("The port is incorrect!, Valid values is [0,65535]!");
                errorInfo.setVisible(true);
                return;
            }
        });

        controller.getClosed().setOnMouseClicked((value) -> {
            stage.close();
        });

        root.setEffect(insetShadow);
        setAndShowStage(stage, root);
    }

    /**
     * Add-server form: only the IP field is checked here (non-empty, then trimmed and checked with
     * verifyIpv4WithNet); the role, status and failover choices go to ServerHandler.process
     * unchecked.
     */
    public static void show(ServerHandler handler) throws IOException {
        // 创建 Stage 对象
        Stage stage = createStage();
        Shadow insetShadow = createDropShadow();
        PageControllerDto dto = FxmlUtils.load(GuiApp.getScenesMap().get("add-server-dialog.fxml"));
        Parent root = dto.getParent();
        ServerDialogController controller = (ServerDialogController) dto.getController();
        ChoiceBox<String> role = controller.getRole();
        ChoiceBox<String> status = controller.getStatus();
        ChoiceBox<String> failover = controller.getFailover();
        TextField ip = controller.getIp();
        Label ipError = controller.getIpError();
        controller.getLocalIpList();

        controller.getOk().setOnMouseClicked((value) -> {
            StringUtils.split(ip.getText(), "/");
            ServerTypeEnum type = ServerTypeEnum.LOCAL;
            if (StringUtils.isEmpty(ip.getText())) {
                ipError.setText("IP address can not be empty!");
                ipError.setVisible(true);
                return;
            }

            ip.setText(ip.getText().trim());
            if (!IpAddressUtils.verifyIpv4WithNet(ip.getText())) {
                ipError.setText("The ip [" + ip.getText() + "] address format is incorrect.");
                ipError.setVisible(true);
                return;
            }

            // Only a true result from the handler clears the error and closes the window.
            if (handler.process(ip, role, status, failover, ipError)) {
                ipError.setText("");
                ipError.setVisible(false);
                stage.close();
            }
        });

        controller.getClosed().setOnMouseClicked((value) -> {
            stage.close();
        });

        root.setEffect(insetShadow);
        setAndShowStage(stage, root);
    }

    /**
     * Add-instance form: no checks happen here; the instance type, location and port fields and
     * the error label go straight to InstanceHandler.process, which alone decides whether the
     * window closes.
     */
    public static void showInstance(InstanceHandler handler) throws IOException {
        // 创建Stage对象
        Stage stage = createStage();
        Shadow insetShadow = createDropShadow();
        PageControllerDto dto = FxmlUtils.load(GuiApp.getScenesMap().get("add-instance-dialog.fxml"));
        Parent root = dto.getParent();
        InstanceDialogController dialogController = (InstanceDialogController) dto.getController();
        TextField location = dialogController.getInstanceLocation();
        TextField port = dialogController.getInstancePort();
        ChoiceBox<String> instanceType = dialogController.getInstanceType();
        Label ipError = dialogController.getIpError();
        dialogController.getOk().setOnMouseClicked((value) -> {
            if (handler.process(instanceType, location, port, ipError)) {
                ipError.setText("");
                ipError.setVisible(false);
                stage.close();
            }
        });

        dialogController.getClosed().setOnMouseClicked((value) -> {
            stage.close();
        });

        root.setEffect(insetShadow);
        setAndShowStage(stage, root);
    }

    /**
     * Add-LVS-node form. Order: VIP non-empty and IPv4, host IP non-empty and IPv4, host IP
     * different from VIP, port non-empty, port format, then port not already taken; the first
     * failure stops the handler, and none of these fields is trimmed before checking.
     */
    public static void showLvsNodeServer(LvsNodeHandler handler) throws IOException {
        // 创建Stage对象
        Stage stage = createStage();
        Shadow insetShadow = createDropShadow();
        PageControllerDto dto = FxmlUtils.load(GuiApp.getScenesMap().get("add-lvs-node-dialog.fxml"));
        Parent root = dto.getParent();
        LvsNodeDialogController dialogController = (LvsNodeDialogController) dto.getController();
        ChoiceBox<String> instanceType = dialogController.getInstanceType();
        TextField vip = dialogController.getVip();
        TextField port = dialogController.getPort();
        TextField ip = dialogController.getHostIp();
        Label errorInfo = dialogController.getErrorInfo();
        // The list reference obtained when the dialog opens is the one consulted on every OK
        // click.
        List<String> localIpList = dialogController.getLocalIpList();

        dialogController.getOk().setOnMouseClicked((value) -> {
            // The server type is chosen before validation because the duplicate-port check needs
            // it: LOCAL only when the host IP text exactly matches a local entry, else REMOTE. An
            // empty host field would give REMOTE, but the empty check below returns before the
            // type is used.
            ServerTypeEnum type = ServerTypeEnum.LOCAL;
            if (!localIpList.contains(ip.getText())) {
                type = ServerTypeEnum.REMOTE;
            }

            if (StringUtils.isEmpty(vip.getText())) {
                errorInfo.setText("VIP address can not be empty!");
                errorInfo.setVisible(true);
                return;
            }

            // Uses verifyIpv4, not the WithNet variant used by the node and server dialogs.
            if (!IpAddressUtils.verifyIpv4(vip.getText())) {
                errorInfo.setText("VIP address format is incorrect, such as (192.168.217.10)!");
                errorInfo.setVisible(true);
                return;
            }

            if (StringUtils.isEmpty(ip.getText())) {
                errorInfo.setText("HostIp address can not be empty!");
                errorInfo.setVisible(true);
                return;
            }

            if (!IpAddressUtils.verifyIpv4(ip.getText())) {
                errorInfo.setText("The HostIp [" + ip.getText() + "] address format is incorrect.");
                errorInfo.setVisible(true);
                return;
            }

            // Plain string equality on the untrimmed text of both fields.
            if (ip.getText().equals(vip.getText())) {
                errorInfo.setText("The HostIp cannot be the same as the vip");
                errorInfo.setVisible(true);
                return;
            }

            if (StringUtils.isEmpty(port.getText())) {
                errorInfo.setText("Port can not be empty!");
                errorInfo.setVisible(true);
                return;
            }

            if (!PortUtils.checkPortFormat(port.getText())) {
                errorInfo.setText("The port is incorrect!, Valid values is [0,65535]!");
                errorInfo.setVisible(true);
                return;
            }

            // Host IP, port and the type's enum name are passed as strings; a true result means
            // the port is taken, and the dialog stays open.
            if (PortUtils.checkDuplicatePort(ip.getText(), port.getText(), type.toString())) {
                errorInfo.setText("The port has been occupied!");
                errorInfo.setVisible(true);
                return;
            }

            // Reached only after every check passes; a false result keeps the dialog open for
            // correction.
            if (handler.process(instanceType, vip, port, ip, errorInfo)) {
                errorInfo.setText("");
                errorInfo.setVisible(false);
                stage.close();
            }
        });

        dialogController.getClosed().setOnMouseClicked((value) -> {
            stage.close();
        });

        root.setEffect(insetShadow);
        setAndShowStage(stage, root);
    }

    /**
     * Multi-server form: the IP is required, trimmed and checked with verifyIpv4. A non-local IP
     * is then rejected for coordinator types. The port is required, trimmed, format-checked and
     * checked for reuse before MultiServerHandler.process runs.
     */
    public static void showMultiServer(MultiServerHandler handler) throws IOException {
        // 创建Stage对象
        Stage stage = createStage();
        Shadow insetShadow = createDropShadow();
        PageControllerDto dto = FxmlUtils.load(GuiApp.getScenesMap().get("add-server-distributed-dialog.fxml"));
        Parent root = dto.getParent();
        MultiServerDialogController dialogController = (MultiServerDialogController) dto.getController();
        ChoiceBox<String> instanceType = dialogController.getInstanceType();
        TextField ip = dialogController.getIp();
        TextField port = dialogController.getPort();
        Label errorInfo = dialogController.getErrorInfo();
        List<String> localIpList = dialogController.getLocalIpList();

        dialogController.getOk().setOnMouseClicked((value) -> {
            ServerTypeEnum type = ServerTypeEnum.LOCAL;
            if (StringUtils.isEmpty(ip.getText())) {
                errorInfo.setText("IP address can not be empty!");
                errorInfo.setVisible(true);
                return;
            }

            // Trimming before the local-address test lets an address typed with surrounding spaces
            // still match its local entry, unlike the LVS dialog, which compares untrimmed text.
            ip.setText(ip.getText().trim());
            if (!IpAddressUtils.verifyIpv4(ip.getText())) {
                errorInfo.setText("The ip [" + ip.getText() + "] address format is incorrect.");
                errorInfo.setVisible(true);
                return;
            }

            // Sets REMOTE for non-local addresses so the duplicate-port check below receives the
            // right type.
            if (!localIpList.contains(ip.getText())) {
                type = ServerTypeEnum.REMOTE;
            }
            // contains is a substring test, so any type text including "Coordinator Node" must use
            // a local address; getValue() is evaluated only when the IP is not local, and a remote
            // IP stops here with a message listing the allowed addresses.
            if (!localIpList.contains(ip.getText()) && instanceType.getValue().contains("Coordinator Node")) {
                type = ServerTypeEnum.REMOTE;
                // Only local entries that pass verifyIpv4 are listed, serialized by fastjson as a
                // JSON array; for a local list of three entries where two pass, the message shows
                // a two-element array of those two.
                List<String> localIpV4AddressList = localIpList.stream().filter(ipAddress -> IpAddressUtils.verifyIpv4(ipAddress)).collect(Collectors.toList());
                String errMsg = String.format("coordinator node ip need %s", JSON.toJSONString(localIpV4AddressList));
                errorInfo.setText(errMsg);
                errorInfo.setVisible(true);
                return;
            }

            if (StringUtils.isEmpty(port.getText())) {
                errorInfo.setText("Port can not be empty!");
                errorInfo.setVisible(true);
                return;
            }

            // The trimmed port is written back so the format check, the duplicate check and the
            // handler all see the same text.
            port.setText(port.getText().trim());
            if (!PortUtils.checkPortFormat(port.getText())) {
                errorInfo.setText("The port is incorrect!, Valid values is [0,65535]!");
                errorInfo.setVisible(true);
                return;
            }

            if (PortUtils.checkDuplicatePort(ip.getText(), port.getText(), type.toString())) {
                errorInfo.setText("The port has been occupied!");
                errorInfo.setVisible(true);
                return;
            }

            if (handler.process(instanceType, ip, port, errorInfo)) {
                errorInfo.setText("");
                errorInfo.setVisible(false);
                stage.close();
            }

        });

        dialogController.getClosed().setOnMouseClicked((value) -> {
            stage.close();
        });

        root.setEffect(insetShadow);
        setAndShowStage(stage, root);
    }

    /**
     * Creates the window used by every dialog; TRANSPARENT style gives it no platform title bar or
     * border, so moving it relies on the drag handler attached in setAndShowStage.
     */
    private static Stage createStage() {
        Stage stage = new Stage();
        stage.initStyle(StageStyle.TRANSPARENT);
        stage.getIcons().add(new Image(MessageBoxUtils.class.getClassLoader().getResource("image/windowsicon.png").toString()));
        // initStyle and initModality must both be called before the stage is first shown, which is
        // why they are set here, before any scene exists.
        stage.initModality(Modality.WINDOW_MODAL);
        return stage;
    }

    /**
     * Final step of every dialog builder; it must run on the JavaFX application thread, since
     * showAndWait throws IllegalStateException elsewhere, and it does not return until the stage
     * is closed.
     */
    private static void setAndShowStage(Stage stage, Parent root) {
        // One handler object is registered for both pressed and dragged events on the root, so the
        // same instance sees a press and the drags that follow it.
        DragWindowHandler dragWindowHandler = new DragWindowHandler(stage);
        root.setOnMousePressed(dragWindowHandler);
        root.setOnMouseDragged(dragWindowHandler);
        Scene newScene = new Scene(root);
        // Sheets are added in the order radio, index, button, and for rules of equal specificity a
        // later sheet in this list wins; a missing sheet makes getResource return null and
        // toExternalForm throw before the scene is set.
        newScene.getStylesheets().add(MessageBoxUtils.class.getClassLoader().getResource("css/radio.css").toExternalForm());
        newScene.getStylesheets().add(MessageBoxUtils.class.getClassLoader().getResource("css/index.css").toExternalForm());
        newScene.getStylesheets().add(MessageBoxUtils.class.getClassLoader().getResource("css/button.css").toExternalForm());
        stage.setScene(newScene);
        stage.showAndWait();
    }

    /**
     * Builds a black Gaussian Shadow effect; every dialog builder except showResponseFile creates
     * its own and sets it on its root before showing.
     */
    private static Shadow createDropShadow() {
        Shadow dropShadow = new Shadow();
        dropShadow.setBlurType(BlurType.GAUSSIAN);
        dropShadow.setColor(Color.BLACK);
        dropShadow.setHeight(30);
        dropShadow.setRadius(12);
        dropShadow.setWidth(20);
        return dropShadow;
    }
}
