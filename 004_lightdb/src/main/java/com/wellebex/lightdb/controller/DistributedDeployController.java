/*
 * Drives the distributed deployment page: it lists the coordinator VIP and the primary IP of each
 * worker group. Two seconds after load, a background Timer task runs the registration scripts. The
 * task adds the coordinator, then adds each worker primary and updates that worker's row through
 * Platform.runLater. It also builds one primary-then-standbys address string per worker group and
 * starts a monitor on each coordinator server with those addresses. The page moves to FinishMenu
 * only when every step succeeds; otherwise the frame's Next button, relabelled Redo, is disabled.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.service.menu.FinishMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.MenuService;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ScriptUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DistributedDeployController {

    private static final Logger logger = LoggerFactory.getLogger(DistributedDeployController.class);

    @FXML
    private VBox workerList;

    @FXML
    private Label cnNode;

    @FXML
    private TextArea errorInfoText;

    /**
     * Groups keyed by the names "Coordinator Node" and "Worker Node"; both the page build and the
     * task read it, so each key must be present and the coordinator list must hold at least one
     * entry.
     */
    private Map<String, List<ClusterInsideDto>> clusterInsideDtoMap = null;

    /**
     * Static, so it is shared across instances and readable through getCount; it is set to the
     * worker-group count and drops by one per successful primary script.
     */
    private static int count;

    @FXML
    public void initialize() {
        errorInfoText.setVisible(false);

        // The frame's Next button is reused as a Redo button and starts enabled; the task disables
        // it on any failure.
        FrameController controller = GuiApp.getFrameController().getController();
        Button next = controller.getNext();
        next.setText("Redo >");
        next.setDisable(false);
        next.setVisible(true);

        // Clearing first keeps rows from an earlier load out of the list.
        workerList.getChildren().clear();

        JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        clusterInsideDtoMap = ServerUtils.classifyClusterInsideDtoByName(serverJsonObject, installMode);

        ClusterInsideDto cnClusterInsideDto = clusterInsideDtoMap.get("Coordinator Node").get(0);
        cnNode.setText(cnNode.getText() + " " + cnClusterInsideDto.getVipAddress());

        // Only PRIMARY servers get a row, and each row's id is the IP so updateWorkerStatus can
        // find it later.
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoMap.get("Worker Node")) {
            for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                if (ServerRoleEnum.PRIMARY.getName().equals(serverInsideDto.getRole())) {
                    workerList.getChildren().add(createWorker(serverInsideDto.getIpAddress()));
                }
            }
        }

        // Runs on the Timer thread, so label and row changes are posted with Platform.runLater;
        // scripts run one after another, each result awaited before the next.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ClusterInsideDto cnClusterInsideDto = clusterInsideDtoMap.get("Coordinator Node").get(0);
                String installLocation = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
                String port = GuiMenu.getParms().get(ConfigurationConstantEnum.PORT.getName());

                // Coordinator address as VIP:port, passed unchanged to every monitor script.
                String cnIpPort = cnClusterInsideDto.getVipAddress() + ":" + cnClusterInsideDto.getPort();
                List<String> dnIpPorts = new ArrayList<>();

                Boolean successAddCoordinator = ScriptUtils.executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/14_distributed_add_coordinator.sh",
                        installLocation, cnClusterInsideDto.getVipAddress(), cnClusterInsideDto.getPort()));

                // A failed coordinator step still lets the worker and monitor steps run; it marks
                // the label Failure and disables Redo.
                if (successAddCoordinator) {
                    Platform.runLater(() -> {
                        cnNode.setText(cnNode.getText() + " Success");
                    });

                } else {
                    Platform.runLater(() -> {
                        cnNode.setText(cnNode.getText() + " Failure");
                    });
                    next.setDisable(true);
                }

                // With one primary per group, all successes bring this to 0; for example three
                // groups with two successes and one failure leave 1.
                count = clusterInsideDtoMap.get("Worker Node").size();

                for (ClusterInsideDto workerClusterInsideDto : clusterInsideDtoMap.get("Worker Node")) {
                    for (ServerInsideDto serverInsideDto : workerClusterInsideDto.getServerInsideDtoList()) {
                        if (ServerRoleEnum.PRIMARY.getName().equals(serverInsideDto.getRole())) {
                            Boolean success = ScriptUtils.executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/13_distributed_add_worker.sh",
                                    installLocation, cnClusterInsideDto.getVipAddress(), cnClusterInsideDto.getPort(), serverInsideDto.getIpAddress(),
                                    workerClusterInsideDto.getPort()));
                            if (success) {
                                count--;
                                Platform.runLater(() -> updateWorkerStatus(serverInsideDto.getIpAddress(), createSuccessPane()));
                            } else {
                                Platform.runLater(() -> updateWorkerStatus(serverInsideDto.getIpAddress(), createFailedPane()));
                            }
                        }
                    }

                    // Each group becomes its primary followed by a comma and its standbys, such as
                    // P:port,S1:port,S2:port; a group with no standbys ends in a trailing comma.
                    StringBuilder dnIpPortBuilder = new StringBuilder();
                    String dnPrimaryIp = ServerUtils.getClusterInsideDtoPrimaryIp(workerClusterInsideDto);
                    dnIpPortBuilder.append(dnPrimaryIp + ":" + workerClusterInsideDto.getPort());

                    List<String> dnStandbyIpPorts = workerClusterInsideDto.getServerInsideDtoList().stream().filter(serverInsideDto -> ServerRoleEnum.STANDBY.getName()
                            .equals(serverInsideDto.getRole())).map(e -> e.getIpAddress() + ":" + workerClusterInsideDto.getPort()).collect(Collectors.toList());
                    dnIpPortBuilder.append(",");
                    dnIpPortBuilder.append(String.join(",", dnStandbyIpPorts));

                    dnIpPorts.add(dnIpPortBuilder.toString());
                }

                // The monitor starts on every coordinator-group server, not only a primary; group
                // strings are joined with hyphens, giving A-B for two worker groups.
                boolean monitorBool = true;
                for (ServerInsideDto serverInsideDto : cnClusterInsideDto.getServerInsideDtoList()) {
                    Boolean success = ScriptUtils.executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/15_start_monitor.sh",
                            serverInsideDto.getIpAddress(), serverInsideDto.getTypeEnum().toString(), installLocation, cnIpPort, String.join("-", dnIpPorts)));
                    if (!success) {
                        errorInfoText.setText("CN IP " + serverInsideDto.getIpAddress() + " start canopy monitor failure");
                        errorInfoText.setVisible(true);
                        monitorBool = false;
                    }
                }

                // Moves to the finish page only if the coordinator and every worker primary
                // succeeded and every monitor started.
                if (successAddCoordinator && count == 0 && monitorBool) {

                    // Navigation is posted to the FX thread and reuses the frame's step and
                    // dynamic title.
                    Platform.runLater(() -> {
                        FrameController frameController = (FrameController) GuiApp.getFrameController().getController();
                        MenuService.newInstance().
                                gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(), FinishMenu.class, frameController.getStep(), frameController.getDynamicTitle());

                    });

                } else {
                    next.setDisable(true);
                }

            }
        };
        Timer timer = new Timer();
        // Single run, 2 * 1000 = 2000 ms after initialize.
        timer.schedule(task, 2 * 1000);
    }

    /**
     * A row is a 120-wide IP label followed by a spinner pane, which updateWorkerStatus later
     * swaps for a result pane.
     */
    private HBox createWorker(String ip) {
        HBox hBox = new HBox();
        hBox.setId(ip);

        Label label = new Label();
        label.setPrefWidth(120);
        label.setPrefHeight(36);
        label.setText(ip);

        hBox.getChildren().addAll(label, createInitPane());

        return hBox;
    }

    /**
     * Success and failure panes share the spinner pane's 54 by 37 size and 20-pixel icon at (4,
     * 8), so a swapped row keeps its layout; only the bundled image differs.
     */
    private Pane createSuccessPane() {
        Pane pane = new Pane();
        pane.setPrefWidth(54);
        pane.setPrefHeight(37);

        ImageView image = new ImageView(CheckServiceController.class.getClassLoader().getResource("image/success@3x.png").toString());
        image.setFitWidth(20);
        image.setFitHeight(20);
        image.setLayoutX(4);
        image.setLayoutY(8);

        pane.getChildren().add(image);

        return pane;
    }

    private Pane createFailedPane() {
        Pane pane = new Pane();
        pane.setPrefWidth(54);
        pane.setPrefHeight(37);

        ImageView image = new ImageView(CheckServiceController.class.getClassLoader().getResource("image/warning@3x.png").toString());
        image.setFitWidth(20);
        image.setFitHeight(20);
        image.setLayoutX(4);
        image.setLayoutY(8);

        pane.getChildren().add(image);

        return pane;
    }

    private Pane createInitPane() {
        Pane pane = new Pane();
        pane.setPrefWidth(54);
        pane.setPrefHeight(37);

        // Negative progress makes the indicator indeterminate, so it spins until its pane is
        // replaced.
        ProgressIndicator indicator = new ProgressIndicator(-1);
        indicator.setProgress(-1);
        indicator.setPrefWidth(20);
        indicator.setPrefHeight(20);
        indicator.setLayoutX(4);
        indicator.setLayoutY(8);

        pane.getChildren().add(indicator);

        return pane;
    }

    /**
     * Finds the row whose id equals the IP and does nothing if none exists. Otherwise it removes
     * the last Pane child and appends the new status, so the label stays first; a Label is not a
     * Pane and so is never removed.
     */
    private void updateWorkerStatus(String id, Pane status) {
        ObservableList<Node> nodeList = workerList.getChildren();
        HBox hBox = null;

        for (Node node : nodeList) {
            if (node instanceof HBox) {
                if (id.equals(node.getId())) {
                    hBox = (HBox) node;
                }
            }
        }

        if (hBox == null) {
            return;
        }

        Pane pane = null;
        for (Node node : hBox.getChildren()) {
            if (node instanceof Pane) {
                pane = (Pane) node;
            }
        }

        if (pane != null) {
            hBox.getChildren().remove(pane);
        }

        hBox.getChildren().add(status);
    }

    /**
     * Returns the remaining worker count; it also reads 0 before any task has run, since a static
     * int defaults to 0.
     */
    public static int getCount() {
        return count;
    }

}
