/*
 * Builds a service-check page that, unless the configuration option is INSTALL, shows one tab per
 * cluster with a spinning indicator for the database check, plus keepalived and ntp rows when a
 * cluster has a VIP or the ntp option is "2". After a two-second timer, one background task per
 * shown row is submitted to a thread pool. Each task runs validation scripts locally or over ssh
 * for every server, counts successes, and posts a success or fail icon and error text through
 * Platform.runLater. A CountDownLatch sized by countNeedThreads lets the timer thread wait for
 * every task. totalSuccess is then compared with that count to either navigate onward or re-enable
 * Back, Recheck and two menus.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.service.menu.CheckServiceMenu;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.DistributedDeployMenu;
import com.wellebex.lightdb.service.menu.FinishMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.KeepalivedServiceMenu;
import com.wellebex.lightdb.service.menu.LvsOptionsMenu;
import com.wellebex.lightdb.service.menu.MenuService;
import com.wellebex.lightdb.service.menu.NtpServerMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.NtpUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.ScriptUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务检查页面
 */
public class CheckServiceController {
    /**
     * Static, so it counts initialize calls across every controller instance; read through
     * getExecuteCount.
     */
    private static int executeCount = 0;
    private static final Logger logger = LoggerFactory.getLogger(CheckServiceController.class);
    /**
     * Filled in initialize and read later by the timer task and every worker task; each cluster's
     * Pane is stored on its entry.
     */
    private List<ClusterInsideDto> clusterInsideDtoList = null;
    /**
     * Each database, keepalived or ntp check is submitted here as its own task.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Incremented only through the synchronized countTotalSuccess from worker threads, and read by
     * the timer thread after the latch is released; it starts at 0 per instance and is not reset
     * inside initialize.
     */
    private int totalSuccess = 0;

    @FXML
    private TabPane checkServiceTab;

    @FXML
    public void initialize() {
        // Incremented before the INSTALL check, so loads that return early are counted too.
        ++executeCount;
        if (logger.isInfoEnabled()) {
            logger.info("服务检查页面加载...");
        }
        String configOption = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // In INSTALL mode the method returns before any menu is disabled, any tab is built or the
        // timer is started.
        if (ConfigOptionTypeEnum.INSTALL.toString().equals(configOption)) {
            return;
        }
        MenuService menuService = MenuService.newInstance();
        GuiMenu keepalivedMenu = menuService.getSpecificMenu(KeepalivedServiceMenu.class);
        GuiMenu ntpServerMenu = menuService.getSpecificMenu(NtpServerMenu.class);
        // Every menu node except this page's own is disabled while checks run; on failure only the
        // keepalived and ntp menus are re-enabled, at the end of the timer task.
        for (GuiMenu guiMenu : menuService.getCurrentMenus()) {
            if (guiMenu instanceof CheckServiceMenu) {
                continue;
            }
            guiMenu.getNode().setDisable(true);
        }

        // Clearing first keeps a reload of this page from stacking duplicate tabs.
        checkServiceTab.getTabs().clear();
        JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        final String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String distributedMode = GuiMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        // Read from CommonMenu rather than GuiMenu; the value "2" turns on the ntp row here, the
        // ntp task below and the extra count in countNeedThreads.
        String ntp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName());
        clusterInsideDtoList = ServerUtils.getAllClusterInsideDtoFromJsonObject(serverJsonObject,
                installMode, distributedMode);
        // With no cluster list the footer buttons are left untouched and no timer is scheduled.
        if (clusterInsideDtoList == null) {
            return;
        }

        // Tab 动态页面
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
            Tab tab = new Tab(clusterInsideDto.getName());
            checkServiceTab.getTabs().add(tab);
            Pane pane = new Pane();
            tab.setContent(pane);

            VBox wrapVbox = new VBox();
            pane.getChildren().add(wrapVbox);
            wrapVbox.setPrefHeight(270);
            wrapVbox.setPrefWidth(745.0);
            wrapVbox.setLayoutX(15);
            wrapVbox.setLayoutY(14);
            
            // The id "database" is given to both the row VBox and its HBox; getCheckServiceWrap
            // and getCheckServiceStatus find the row by exactly this string.
            wrapVbox.getChildren().add(
                    createChildVbox("database", 200, "LightDB Database", createCheckingPane()));
            // Same condition as the keepalived task submission and countNeedThreads; the three
            // must stay in step or the latch count will not match.
            if (StringUtils.isNotEmpty(clusterInsideDto.getVipAddress())) {
                wrapVbox.getChildren().add(
                        createChildVbox("keepalived", 200, "Keepalived", createCheckingPane()));
            }
            if ("2".equals(ntp)) {
                wrapVbox.getChildren().add(
                        createChildVbox("ntp", 200, "ntp", createCheckingPane()));
            }
            // Stored so worker tasks can find this cluster's rows through getCheckServiceStatus
            // and getCheckServiceWrap.
            clusterInsideDto.setPane(pane);
        }

        FrameController controller = (FrameController) GuiApp.getFrameController().getController();
        Button install = controller.getInstall();
        Button next = controller.getNext();
        Button finish = controller.getFinish();
        Button back = controller.getBack();
        // During checking Back and Next stay visible but disabled, Next is relabeled "Recheck >",
        // Finish stays usable and Install is hidden.
        back.setVisible(true);
        back.setDisable(true);
        next.setVisible(true);
        next.setDisable(true);
        next.setText("Recheck >");
        finish.setVisible(true);
        finish.setDisable(false);
        install.setVisible(false);
        install.setDisable(true);

        // Runs on the Timer's own thread, not the JavaFX thread, so every UI change inside it goes
        // through Platform.runLater.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final String port = GuiMenu.getParms().get(ConfigurationConstantEnum.PORT.getName());
                final String baseLocation =
                        GuiMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
                // Example: two clusters, the first with a VIP, and ntp set to "2" gives (1+1+1) +
                // (1+0+1) = 5 tasks, so the latch starts at 5.
                int totalCount = countNeedThreads(clusterInsideDtoList, installMode, ntp);
                final CountDownLatch countDownLatch = new CountDownLatch(totalCount);
                for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
                    final Pane pane = clusterInsideDto.getPane();
                    final String clusterPort = clusterInsideDto.getPort();
                    final List<ServerInsideDto> serverInsideDtoSet = clusterInsideDto.getServerInsideDtoList();
                    // lightdb database 线程池
                    executorService.submit(() -> {
                        StringBuilder builder = new StringBuilder();
                        int countSuccess = 0;
                        try {
                            for (ServerInsideDto serverInsideDto : serverInsideDtoSet) {
                                Boolean success = false;
                                // LOCAL servers run the script with sh directly; others run it
                                // through ssh as GuiApp.DEFAULT_USER at the server's IP, passing
                                // the port resolved by PortUtils.getFactPort from the cluster,
                                // server and global ports.
                                if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                                    success = ScriptUtils.executeScript(Arrays.asList("sh",
                                            LocationUtils.getScriptPath() + "7_lightdb-validate-start.sh",
                                            PortUtils.getFactPort(clusterPort, serverInsideDto.getPort(), port)));
                                } else {
                                    success = ScriptUtils.executeScript(Arrays.asList("ssh",
                                            GuiApp.DEFAULT_USER + "@" + serverInsideDto.getIpAddress(),
                                            "sh",
                                            LocationUtils.getScriptPath() + "7_lightdb-validate-start.sh",
                                            PortUtils.getFactPort(clusterPort, serverInsideDto.getPort(), port)));
                                }
                                // Each failure appends "ip:port", comma-separated after the first,
                                // for the error label.
                                if (success) {
                                    ++countSuccess;
                                } else {
                                    if (StringUtils.isEmpty(builder.toString())) {
                                        builder.append(
                                                serverInsideDto.getIpAddress() +
                                                        ":" + PortUtils.getFactPort(clusterPort, serverInsideDto.getPort(), port));
                                    } else {
                                        builder.append(",").append(
                                                serverInsideDto.getIpAddress() +
                                                        ":" + PortUtils.getFactPort(clusterPort, serverInsideDto.getPort(), port));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception resets the count to 0, so the check fails for a
                            // non-empty server list; an empty list still passes, since 0 equals
                            // size 0.
                            countSuccess = 0;
                            logger.error("", e);
                        }
                        // Success requires every server to have succeeded.
                        if (serverInsideDtoSet.size() == countSuccess) {
                            countTotalSuccess();
                            Platform.runLater(() -> {
                                // The spinner (id "checking") is removed before the result icon is
                                // added, so the row shows exactly one status pane.
                                removeStatusPane(getCheckServiceStatus(pane, "database"), "checking");
                                Objects.requireNonNull(getCheckServiceStatus(pane, "database")).getChildren().add(createSuccessPane());
                            });
                        } else {
                            Platform.runLater(() -> {
                                removeStatusPane(getCheckServiceStatus(pane, "database"), "checking");
                                Objects.requireNonNull(getCheckServiceStatus(pane, "database")).getChildren().add(createFailPane());
                                Objects.requireNonNull(getCheckServiceWrap(pane, "database")).getChildren().add(
                                        createErrorLabel("The LightDB Database of [" + builder + "] start failed."));
                            });
                        }
                        // Reached on both branches because loop exceptions are caught above;
                        // otherwise the timer thread would wait on the latch forever.
                        countDownLatch.countDown();
                    });

                    // local or remote keepalived 线程池
                    if (StringUtils.isNotEmpty(clusterInsideDto.getVipAddress())) {
                        executorService.submit(() -> {
                            StringBuilder builder = new StringBuilder();
                            int countKeepalived = 0;
                            int countSuccess = 0;
                            // Any exception while checking the servers marks the keepalived
                            // check as failed, so countDown is still reached.
                            try {
                            // An exception anywhere in this loop skips the remaining servers and
                            // falls through to the failure handling below.
                            for (ServerInsideDto serverInsideDto : serverInsideDtoSet) {
                                Boolean success = false;
                                // Witness servers are skipped and not counted, so they never
                                // affect the keepalived result.
                                if (ServerRoleEnum.WITNESS.getName().equals(serverInsideDto.getRole())) {
                                    continue;
                                }
                                ++countKeepalived;
                                if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                                    // The keepalived validation script takes the base location as
                                    // its only argument, locally or through ssh, as in the
                                    // database check.
                                    success = ScriptUtils.executeScript(Arrays.asList("sh",
                                            LocationUtils.getScriptPath() + "10_keepalived_validate_start.sh",
                                            baseLocation));
                                } else {
                                    success = ScriptUtils.executeScript(Arrays.asList("ssh",
                                            GuiApp.DEFAULT_USER + "@" + serverInsideDto.getIpAddress(),
                                            "sh",
                                            LocationUtils.getScriptPath() + "10_keepalived_validate_start.sh",
                                            baseLocation));
                                }
                                if (success) {
                                    ++countSuccess;
                                } else {
                                    if (StringUtils.isEmpty(builder.toString())) {
                                        builder.append(serverInsideDto.getIpAddress());
                                    } else {
                                        builder.append(",").append(serverInsideDto.getIpAddress());
                                    }
                                }
                            }
                            } catch (Exception e) {
                                // Set to -1 rather than 0 because countKeepalived may be 0 (an
                                // exception before the first count); 0 == 0 would then wrongly
                                // read as success.
                                countSuccess = -1;
                                logger.error("", e);
                            }
                            // Example: three servers, one a witness, and both others succeed gives
                            // countKeepalived 2 and countSuccess 2, so the check passes.
                            if (countKeepalived == countSuccess) {
                                countTotalSuccess();
                                Platform.runLater(() -> {
                                    removeStatusPane(getCheckServiceStatus(pane, "keepalived"), "checking");
                                    Objects.requireNonNull(getCheckServiceStatus(pane, "keepalived")).getChildren().add(createSuccessPane());
                                });
                            } else {
                                Platform.runLater(() -> {
                                    removeStatusPane(getCheckServiceStatus(pane, "keepalived"), "checking");
                                    Objects.requireNonNull(getCheckServiceStatus(pane, "keepalived")).getChildren().add(createFailPane());
                                    Objects.requireNonNull(getCheckServiceWrap(pane, "keepalived")).getChildren().add(
                                            createErrorLabel("The keepalived of [" + builder + "] start failed."));
                                });
                            }
                            countDownLatch.countDown();
                        });
                    }

                    // ntp 线程池
                    if ("2".equals(ntp)) {
                        executorService.submit(() -> {
                            // The install location and the server type name are passed to
                            // NtpUtils.checkNtp for each server.
                            String ltHome = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
                            List<String> failedList = new ArrayList<>();
                            for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                                // Exceptions are caught per server, so one failure still lets the
                                // remaining servers be checked; a throwing server is recorded as
                                // failed.
                                try {
                                    Boolean success = NtpUtils.checkNtp(serverInsideDto.getIpAddress(), ltHome, serverInsideDto.getTypeEnum().toString());
                                    if (!success) {
                                        failedList.add(serverInsideDto.getIpAddress());
                                    }
                                } catch (Exception e) {
                                    logger.error("", e);
                                    failedList.add(serverInsideDto.getIpAddress());
                                }
                            }
                            // An empty failed list means success; otherwise the message prints the
                            // list in List.toString form, such as [a, b].
                            if (failedList.size() == 0) {
                                countTotalSuccess();
                                Platform.runLater(() -> {
                                    removeStatusPane(getCheckServiceStatus(pane, "ntp"), "checking");
                                    Objects.requireNonNull(getCheckServiceStatus(pane, "ntp")).getChildren().add(createSuccessPane());
                                });
                            } else {
                                Platform.runLater(() -> {
                                    removeStatusPane(getCheckServiceStatus(pane, "ntp"), "checking");
                                    Objects.requireNonNull(getCheckServiceStatus(pane, "ntp")).getChildren().add(createFailPane());
                                    Objects.requireNonNull(getCheckServiceWrap(pane, "ntp")).getChildren().add(
                                            createErrorLabel("The ntp of " + failedList + " ntp service not start or problem!"));
                                });
                            }
                            // Every path of this task reaches countDown, since per-server
                            // exceptions are caught inside the loop.
                            countDownLatch.countDown();
                        });
                    }
                }
                try {
                    // Blocks the timer thread until every submitted task has counted down; an
                    // interrupt is swallowed and the comparison below runs anyway.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                }
                // Only if every check passed: normal distributed mode goes to
                // DistributedDeployMenu, multi-server single-instance mode goes to LvsOptionsMenu,
                // and anything else goes to FinishMenu.
                if (totalCount == totalSuccess) {
                    if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) &&
                            DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)) {
                        Platform.runLater(() -> {
                            // 分布式
                            FrameController frameController = (FrameController) GuiApp.getFrameController().getController();
                            MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(),
                                    DistributedDeployMenu.class, frameController.getStep(), frameController.getDynamicTitle());
                        });
                    } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) &&
                            DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)) {
                        Platform.runLater(() -> {
                            // 分布式
                            FrameController frameController = (FrameController) GuiApp.getFrameController().getController();
                            MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(),
                                    LvsOptionsMenu.class, frameController.getStep(), frameController.getDynamicTitle());
                        });
                    } else {
                        Platform.runLater(() -> {
                            FrameController frameController = (FrameController) GuiApp.getFrameController().getController();
                            MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(),
                                    FinishMenu.class, frameController.getStep(), frameController.getDynamicTitle());
                        });
                    }
                } else {
                    // These controls are changed through Platform.runLater, like the
                    // navigation above.
                    Platform.runLater(() -> {
                        // Re-enabling Next lets the user press "Recheck >"; the two menus are
                        // re-enabled so keepalived or ntp settings can be changed before
                        // rechecking.
                        back.setDisable(false);
                        next.setDisable(false);
                        keepalivedMenu.getNode().setDisable(false);
                        ntpServerMenu.getNode().setDisable(false);
                    });
                }

            }
        };
        // A new one-shot Timer per initialize; the task fires once after 2000 ms.
        Timer timer = new Timer();
        timer.schedule(task, 2000);
    }

    /**
     * The same id goes on the outer VBox and the inner HBox: the HBox holds the label and the
     * status pane, and error labels are later appended to the VBox below it.
     */
    private VBox createChildVbox(String id, Integer width, String text, Pane status) {
        VBox vBox = new VBox();
        vBox.setId(id);
        vBox.setPrefWidth(750.0);
        vBox.setPrefHeight(70.0);
        HBox hBox = new HBox();
        hBox.setId(id);
        hBox.setPrefWidth(750.0);
        hBox.setPrefHeight(70.0);
        Label label = new Label();
        label.setText(text);
        label.setPrefWidth(width);
        label.setPrefHeight(30.0);
        hBox.getChildren().add(label);
        hBox.getChildren().add(status);
        vBox.getChildren().add(hBox);
        return vBox;
    }

    /**
     * 获取服务检查包装panel
     * @param pane 整个pane
     * @param id panel的id
     */
    private VBox getCheckServiceWrap(Pane pane, String id) {
        // Assumes the first child of the tab pane is the wrapper VBox built in initialize; returns
        // null when no row with this id was created, such as keepalived without a VIP.
        VBox vBox = (VBox) pane.getChildren().get(0);
        for (Node node : vBox.getChildren()) {
            if (node instanceof VBox && id.equals(node.getId())) {
                return (VBox) node;
            }
        }
        return null;
    }

    /**
     * 获取服务检查状态panel
     * @param pane 整个pane
     * @param id panel的id
     */
    private HBox getCheckServiceStatus(Pane pane, String id) {
        // The status HBox sits inside the row VBox and carries the same id.
        VBox vBox = getCheckServiceWrap(pane, id);
        if (vBox == null) {
            return null;
        }
        for (Node node : vBox.getChildren()) {
            if (node instanceof HBox && id.equals(node.getId())) {
                return (HBox) node;
            }
        }
        return null;
    }

    /**
     * 成功状态的 Pane
     */
    private Pane createSuccessPane() {
        Pane pane = new Pane();
        pane.setId("success");
        pane.setPrefHeight(36.0);
        pane.setPrefWidth(36.0);
        // The icon is loaded from the classpath through the class loader and drawn at 20 by 20,
        // centred in a 36 by 36 pane.
        ImageView image = new ImageView(CheckServiceController.class.getClassLoader().getResource("image/success@3x.png").toString());
        image.setFitHeight(20.0);
        image.setFitWidth(20.0);
        image.setLayoutX(9.0);
        image.setLayoutY(9.0);
        pane.getChildren().add(image);
        return pane;
    }

    /**
     * 进度条状态的 Pane
     */
    private Pane createCheckingPane() {
        Pane pane = new Pane();
        pane.setId("checking");
        pane.setPrefHeight(36.0);
        pane.setPrefWidth(36.0);
        // -1 makes the indicator indeterminate, a continuous spinner.
        ProgressIndicator indicator = new ProgressIndicator(-1.0f);
        indicator.setPrefHeight(20.0);
        indicator.setPrefWidth(20.0);
        indicator.setLayoutX(9.0);
        indicator.setLayoutY(9.0);
        pane.getChildren().add(indicator);
        return pane;
    }

    /**
     * Same layout as the success pane but with the warning icon and id "fail".
     */
    private Pane createFailPane() {
        Pane pane = new Pane();
        pane.setId("fail");
        pane.setPrefHeight(36.0);
        pane.setPrefWidth(36.0);
        ImageView image = new ImageView(CheckServiceController.class.getClassLoader().getResource("image/warning@3x.png").toString());
        image.setFitHeight(20.0);
        image.setFitWidth(20.0);
        image.setLayoutX(9.0);
        image.setLayoutY(9.0);
        pane.getChildren().add(image);
        return pane;
    }

    /**
     * 移除状态图标
     * @param status success checking fail
     */
    private void removeStatusPane(HBox hBox, String status) {
        // A null HBox comes from a missing row lookup; the method then does nothing.
        if (hBox == null || status == null) {
            return;
        }
        for (Node node : hBox.getChildren()) {
            if (node instanceof Pane && status.equals(node.getId())) {
                // Breaking right after the removal stops iteration over the list just changed;
                // only the first matching pane is removed.
                hBox.getChildren().remove(node);
                break;
            }
        }
    }

    /**
     * Wrapping lets long failure lists fit the 750-wide row.
     */
    private Label createErrorLabel(String info) {
        Label label = new Label();
        label.setWrapText(true);
        label.setAlignment(Pos.TOP_LEFT);
        label.setPrefWidth(750.0);
        label.setPrefHeight(40.0);
        label.setText(info);
        return label;
    }

    /**
     * Count of initialize calls on any instance, including early returns.
     */
    public static int getExecuteCount() {
        return executeCount;
    }

    /**
     * Mirrors the conditions used to build rows and submit tasks: one database task per cluster,
     * one more with a VIP, one more when ntp is "2"; a mismatch would keep the latch from reaching
     * zero or release it early.
     */
    private int countNeedThreads(List<ClusterInsideDto> clusterInsideDtoList, String installMode, String ntp) {
        int count = 0;
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
            ++count;
            if (StringUtils.isNotEmpty(clusterInsideDto.getVipAddress())) {
                ++count;
            }
            if ("2".equals(ntp)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Synchronized because several worker threads may finish at once, and ++ on an int is not
     * atomic.
     */
    private synchronized void countTotalSuccess() {
        ++totalSuccess;
    }

}
