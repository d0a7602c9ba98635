/*
 * Runs the pre-install check page of a JavaFX installer. When it is needed, it first pushes the
 * install package to each non-local server with a shell script. It then runs system parameter,
 * dependency and, in some modes, NTP service checks for each distinct IP, and shows them in one
 * tab per IP. Each tab holds a tree table, status counts, a "Check Again" button and an "Ignore
 * All" checkbox. A single Timer thread runs the transfer task and then the check task, and a
 * one-count latch links them. Worker threads and the timer report to the UI only through
 * Platform.runLater. The frame's Back and Next buttons stay disabled until the stage in progress
 * ends.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.CheckItem;
import com.wellebex.lightdb.dto.DependenceDto;
import com.wellebex.lightdb.dto.PgEnvironmentDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.dto.SystemServiceDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.service.denpendence.DependenceService;
import com.wellebex.lightdb.service.denpendence.NtpDependenceService;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.PortCheckConfigurationMenu;
import com.wellebex.lightdb.service.menu.PrerequisiteChecksMenu;
import com.wellebex.lightdb.service.parameter.SystemParameterService;
import com.wellebex.lightdb.util.ColumnBuilder;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ServerUtils;
import com.wellebex.lightdb.util.SystemCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Callback;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller bound to an FXML view. Its injected tab pane, transfer text area and label are the
 * only controls that exist before initialize builds the rest of the page in code.
 */
public class PrerequisiteChecksController {

    private static final Logger logger = LoggerFactory.getLogger(PrerequisiteChecksController.class);

    /**
     * Gets one tab per distinct server IP. It is hidden while a package transfer is running and
     * shown again once every non-local server reports success.
     */
    @FXML
    private TabPane checkStatusTab;

    /**
     * Scrolling log of transfer progress and of each line the copy script prints. It is written
     * only through runLater because the transfer runs on the timer thread.
     */
    @FXML
    private TextArea transferText;

    /**
     * Heading for the transfer log. It is hidden whenever no transfer is needed or after a
     * transfer succeeds.
     */
    @FXML
    private Label transferLabel;

    /**
     * Invoked by the FXML loader after the fields above are injected. It only builds placeholders
     * and schedules work on a timer, so the page shows at once while the transfer and checks run
     * later in the background.
     */
    @FXML
    public void initialize() {
        logger.info("系统参数和检测页面加载...");
        // Back and Next belong to the enclosing frame and are shared with other pages, so this
        // page must re-enable them itself on every path that finishes.
        FrameController controller = (FrameController) GuiApp.getFrameController().getController();
        Button back = controller.getBack();
        Button next = controller.getNext();
        next.setDisable(true);
        back.setDisable(true);
        checkStatusTab.getTabs().clear();

        // The install mode comes from PrerequisiteChecksMenu's parameter map. It decides whether a
        // transfer is needed and is passed unchanged to every host check.
        String installMode = PrerequisiteChecksMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        // The server list is parsed from the JSON stored under the SERVER key. The same JSONObject
        // is written back after a transfer so the updated transfer flags are kept.
        JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
        // Gates the check task on the transfer. A count of 1 means "transfer pending", and zero
        // lets the checks start.
        CountDownLatch waitTransferLatch = new CountDownLatch(1);
        //如果安装模式为单机 或host模式，或（安装已进行传输则若无需进行传输也认为传输已完成）则跳过传输操作
        Boolean transferMark = !InstallModeEnum.SINGLE.toString().equals(installMode) &&
            !DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(installMode) &&
            //传输未完成
            !transferSuccess(serverInsideDtoList);
        // When a transfer is needed, the tabs stay hidden and the latch stays at 1. Otherwise the
        // latch is released here at once and the transfer widgets are hidden, so the check task
        // does not wait.
        if (transferMark){
            checkStatusTab.setVisible(false);
        }else{
            waitTransferLatch.countDown();
            transferText.setVisible(false);
            transferLabel.setVisible(false);
        }

        Set<String> ipSet = new HashSet<>();
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            if (!ipSet.contains(serverInsideDto.getIpAddress())) {
                ipSet.add(serverInsideDto.getIpAddress());
                Tab tab = new Tab(serverInsideDto.getIpAddress());
                checkStatusTab.getTabs().add(tab);

                Pane pane = new Pane();
                pane.setPrefHeight(340.0);
                pane.setPrefWidth(554.0);
                tab.setContent(pane);
                // The pane first shows the "checking..." placeholder. The check task later clears
                // it and adds the real result nodes.
                pane.getChildren().add(createCheckingVBox());
                serverInsideDto.setPane(pane);
            }
        }

        // java.util.Timer runs all its tasks one after another on one background thread. This is
        // why the check task cannot start until the transfer task has returned.
        Timer timer = new Timer();
        TimerTask transferTask = new TimerTask() {
            @Override
            public void run() {
                // Walks every entry, including repeats of the same IP. Once one entry of an IP
                // succeeds, all entries with that IP are flagged as transferred, so the next check
                // skips the repeats.
                for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                    //进行分发包
                    if (!ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                        // Entries whose transfer flag is already true are skipped. This covers
                        // entries pushed on an earlier visit to this page and same-IP entries
                        // flagged during this loop.
                        if (serverInsideDto.getTransfer()) {
                            // 已成功传输
                            continue;
                        }
                        if (logger.isInfoEnabled()) {
                            logger.info(serverInsideDto.getIpAddress() + ":开始传输...");
                        }
                        // Timer-thread code must not touch JavaFX controls directly, so each log
                        // line is queued to the FX Application Thread.
                        Platform.runLater(() -> transferText.appendText(serverInsideDto.getIpAddress() + ": start transfer..." + System.lineSeparator()));
                        Boolean scpSuccess = false;
                        // A one-element array lets the output-reading lambda record an "error"
                        // line, since a lambda cannot assign a local variable.
                        boolean[] scriptError = {false};
                        try {
                            // Runs the package copy script with the server's role, IP, id, sync
                            // value and the application path. The callback streams each script
                            // output line into the transfer log while the script runs.
                            scpSuccess = SystemCommand.exec(
                                Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/0.0.6_scp_package.sh",
                                    serverInsideDto.getRole(), serverInsideDto.getIpAddress(), Integer.toString(serverInsideDto.getId()), serverInsideDto.getSync(),
                                    LocationUtils.getAppPath()),
                                reader -> {
                                    String line = null;
                                    while ((line = reader.readLine()) != null) {
                                        // error 意味着推送失败
                                        if (line.equalsIgnoreCase("error")) {
                                            scriptError[0] = true;
                                            // An "error" line from the script marks every entry
                                            // with the same IP as not transferred. The push is
                                            // then counted as failed even if the script's return
                                            // value reports success.
                                            for (ServerInsideDto serverInside : serverInsideDtoList) {
                                                if (Objects.equals(serverInsideDto.getIpAddress(), serverInside.getIpAddress())) {
                                                    serverInside.setTransfer(false);
                                                }
                                            }
                                        }
                                        // The loop variable is reassigned on each read, so a final
                                        // copy is needed for the queued lambda.
                                        String finalLine = line;
                                        Platform.runLater(() -> transferText.appendText(finalLine + System.lineSeparator()));
                                    }
                                    return null;
                                });
                        } catch (Exception e) {
                            // Any exception from starting or reading the script counts as a failed
                            // push for this server.
                            scpSuccess = false;
                        }

                        // On failure, every entry with this IP is marked not transferred and the
                        // loop moves on, so the remaining servers are still attempted in the same
                        // run.
                        if (!scpSuccess || scriptError[0]) {
                            logger.error(serverInsideDto.getIpAddress() + ":包传输失败！");
                            Platform.runLater(() -> transferText.appendText(serverInsideDto.getIpAddress() + ": transfer failed!" + System.lineSeparator()));
                            for (ServerInsideDto serverInside : serverInsideDtoList) {
                                if (Objects.equals(serverInsideDto.getIpAddress(), serverInside.getIpAddress())) {
                                    serverInside.setTransfer(false);
                                }
                            }
                            continue;
                        }else{
                            if (logger.isInfoEnabled()) {
                                logger.info(serverInsideDto.getIpAddress() + ":包传输完成！");
                            }

                            Platform.runLater(() -> transferText.appendText(serverInsideDto.getIpAddress() + ": transfer finish!" + System.lineSeparator()));
                            // On success, every entry with this IP is marked transferred. The loop
                            // then skips them, and transferSuccess counts them as done.
                            for (ServerInsideDto serverInside : serverInsideDtoList) {
                                if (Objects.equals(serverInsideDto.getIpAddress(), serverInside.getIpAddress())) {
                                    serverInside.setTransfer(true);
                                }
                            }
                        }
                    }
                }

                // Copies the per-entry transfer flags back into the shared JSON. The result is
                // stored under the SERVER key of PortCheckConfigurationMenu, so a later visit to
                // this page can see which servers are already done.
                ServerUtils.updateAllServerInsideDtoOfJsonObject(serverInsideDtoList, serverJsonObject);
                PortCheckConfigurationMenu.getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(serverJsonObject));

                // Success is judged over the whole list, not only this run. For example, with
                // three remote IPs where one failed, the latch is never released, and the timer is
                // cancelled so the queued check task is dropped.
                if (transferSuccess(serverInsideDtoList)){
                    Platform.runLater(() -> {
                        next.setDisable(false);
                        checkStatusTab.setVisible(true);
                        transferLabel.setVisible(false);
                        transferText.setVisible(false);
                    });
                    waitTransferLatch.countDown();
                } else {
                    timer.cancel();
                }
                // Back is re-enabled on both success and failure, so the user can leave the page
                // after a failed push. Next is enabled only on success.
                Platform.runLater(() -> back.setDisable(false));
            }
        };
        // The transfer task is scheduled only when needed, one second after load. It runs before
        // the check task because the check task is scheduled a second later on the same timer
        // thread.
        if(transferMark){
            next.setDisable(true);
            back.setDisable(true);
            timer.schedule(transferTask, 1000);
        }
        // Runs every host check in parallel. It then swaps each pane's placeholder for the result
        // nodes in a single runLater.
        TimerTask preCheckTask = new TimerTask() {
            @Override
            public void run() {
                // 等待传输结束，解除回退按钮限制
                try {
                    // Blocks until the transfer task counts down the latch. The latch is already
                    // at zero when no transfer is needed. It is counted down only when every
                    // non-local server reports a successful transfer. After a failed transfer,
                    // the timer is cancelled before this task runs, so the checks never start on
                    // this page load.
                    waitTransferLatch.await();
                }catch (InterruptedException ignored) {
                }

                // The latch is sized to the full entry list, including same-IP repeats without a
                // pane. Those threads do nothing and count down in the finally block, so the await
                // still finishes.
                CountDownLatch countDownLatch = new CountDownLatch(serverInsideDtoList.size());
                Map<Pane, List<Node>> paneListMap = new ConcurrentHashMap<>();
                // 对每一台主机进行校验
                for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                    // One thread per entry keeps slow hosts from delaying one another. For
                    // example, three servers take about as long as the slowest check.
                    new Thread(() -> {
                        try {
                            if (Objects.nonNull(serverInsideDto.getPane())){
                                List<Node> controlList = displaySystemParams(serverInsideDto.getPane(),
                                    serverInsideDto.getRole(), serverInsideDto.getIpAddress(),
                                    serverInsideDto.getId(), serverInsideDto.getSync(),
                                    serverInsideDto.getTypeEnum().toString(), installMode);
                                // Worker threads write to this concurrent map at the same time.
                                // Only entries with a pane reach here, and there is one pane per
                                // distinct IP, so the keys never collide. The map is read only
                                // after the latch await.
                                paneListMap.put(serverInsideDto.getPane(), controlList);
                            }
                        } catch (Exception e) {
                            // A failed host check is only logged, and nothing is put in the map
                            // for its pane. That tab keeps showing the "checking..." placeholder
                            // while the other tabs are filled.
                            logger.error(serverInsideDto.getIpAddress() + ", Failed to verify system parameters.", e);
                        } finally {
                            countDownLatch.countDown();
                        }
                    }).start();
                }

                try {
                    // If this wait is interrupted, the UI is filled with whatever results are in
                    // the map at that moment.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The result nodes were built on worker threads but are attached to the scene only
                // here, on the FX Application Thread. Next and Back are re-enabled in the same
                // step.
                Platform.runLater(()->{
                    next.setDisable(false);
                    back.setDisable(false);
                    for (Map.Entry<Pane, List<Node>> entry : paneListMap.entrySet()) {
                        Pane pane = entry.getKey();
                        pane.getChildren().clear();
                        pane.getChildren().addAll(entry.getValue());
                    }
                });
                // Cancelling stops the timer's thread once both tasks are done.
                timer.cancel();
            }
        };

        // Scheduled two seconds after load. When a transfer runs, this task also blocks on the
        // latch after the timer thread reaches it.
        timer.schedule(preCheckTask, 2000);
    }

    /**
     * Runs the checks for one host on the calling worker thread and returns the tab's nodes in
     * display order: table, counts, recheck button, ignore checkbox. The recheck button and
     * checkbox capture the same table and counts box, so later changes update these nodes in
     * place.
     */
    private List<Node> displaySystemParams(Pane pane, String role, String ip, int id, String status, String type, String mode) throws Exception {
        //需要一个操作上是异步操作，界面不卡顿
        List<Node> controlList = new ArrayList<>();
        // 添加TreeTableView表格节点
        Map<String, List<TreeItem<CheckItem>>> paramMap = checkSystemParams(role, ip, id, status, type, mode);
        TreeTableView treeTableView = createTreeTableView(paramMap);
        controlList.add(treeTableView);

        // 添加统计节点
        HBox hbox = createStatisticsHbox(paramMap);
        controlList.add(hbox);

        //生成重新检查按钮
        Button button = createRecheckButton(treeTableView, pane, hbox, role, ip, id, status, type, mode);
        controlList.add(button);

        // 生成忽略复选框按钮
        CheckBox checkBox = createIgnoreCheckBox(treeTableView, hbox);
        controlList.add(checkBox);

        return controlList;
    }

    /**
     * Groups results by display name. System parameters are grouped by their type value,
     * dependency results go under "Dependency Package", and the NTP result goes under "System
     * Service". Each service is created fresh per call, so a recheck repeats every remote query.
     */
    private Map<String, List<TreeItem<CheckItem>>> checkSystemParams(String role, String ip, int id, String status,
                                                                     String type, String mode) throws Exception {
        //系统参数
        SystemParameterService systemparameterService = new SystemParameterService();
        List<SystemParameterDto> systemParameterDtoList = systemparameterService.checkParameters(role, ip, id, status,
            type, mode);
        // toMap gives a mutable HashMap, so the extra groups can be added below.
        Map<String, List<TreeItem<CheckItem>>> paramMap = toMap(systemParameterDtoList);

        //依赖包检查
        DependenceService dependenceService = new DependenceService();
        List<DependenceDto> dependenceDtoList = dependenceService.checkDependenceInstall(role, ip, id, status, type,
            mode);
        List<TreeItem<CheckItem>> depenItems = dependenceDtoToArrayList(dependenceDtoList);
        if (CollectionUtils.isNotEmpty(depenItems)) {
            paramMap.put("Dependency Package", depenItems);
        }
        //ConfigOption是developer,install不需要系统时钟校验
        String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        // The NTP check is skipped for developer and install configurations. For
        // install-and-create, it is skipped in single mode and in distributed-cluster mode with
        // one server hosting several instances. For example, install-and-create with a distributed
        // cluster across servers does run it.
        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
            return paramMap;
        }
        if (ConfigOptionTypeEnum.INSTALL.toString().equals(configOption)) {
            return paramMap;
        }
        if (ConfigOptionTypeEnum.INSTALL_AND_CREATE.toString().equals(configOption)) {
            if (InstallModeEnum.SINGLE.toString().equals(installMode)) {
                return paramMap;
            }
            if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) &&
                DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)) {
                return paramMap;
            }
        }

        //系统服务检查
        NtpDependenceService ntpDependenceService = new NtpDependenceService();
        // The NTP check is the only check here that takes just the IP and server type.
        SystemServiceDto ntpServiceDto = ntpDependenceService.checkSystemService(ip, type);
        List<TreeItem<CheckItem>> sysServiceItems = ntpServiceDtoToArrayList(ntpServiceDto);
        // ntpServiceDtoToArrayList returns one item, so the "System Service" group is added
        // whenever this check runs.
        if (CollectionUtils.isNotEmpty(sysServiceItems)) {
            paramMap.put("System Service", sysServiceItems);
        }

        return paramMap;
    }

    /**
     * Builds a three-level tree: the "Checks" root, one group node per map key, and the check
     * items as leaves. Groups appear in the HashMap's iteration order, not in the order they were
     * added.
     */
    private TreeTableView createTreeTableView(Map<String, List<TreeItem<CheckItem>>> paramMap) {
        TreeTableView treeTableView = new TreeTableView();
        treeTableView.setPrefWidth(750.0);
        treeTableView.setPrefHeight(260.0);
        treeTableView.setLayoutX(3.0);
        treeTableView.setLayoutY(57.0);
        treeTableView.setStyle("-fx-background-color: #FFFFFF; -fx-border-color: #D9D9D9;");
        // 创建根节点
        TreeItem<CheckItem> root = new TreeItem<>(new CheckItem("Checks"));
        // The root is bound to a new property, so it cannot be replaced later. For this reason, a
        // recheck only clears and refills the root's children.
        treeTableView.rootProperty().bind(new SimpleObjectProperty<>(root));
        root.setExpanded(true);
        for (Map.Entry<String, List<TreeItem<CheckItem>>> entry : paramMap.entrySet()) {
            // 添加一级节点
            TreeItem<CheckItem> secondLevel = new TreeItem<>(new CheckItem(entry.getKey()));
            secondLevel.setExpanded(true);
            secondLevel.getChildren().addAll(entry.getValue());
            root.getChildren().add(secondLevel);
        }

        // 创建表格中的列
        TreeTableColumn<CheckItem, String> checkItem = ColumnBuilder.createTreeTableColumn("Checks", "name", 235);
        TreeTableColumn<CheckItem, String> currentValue = ColumnBuilder.createTreeTableColumn("Current Value", "value",
            225);
        TreeTableColumn<CheckItem, String> defaultValue = ColumnBuilder.createTreeTableColumn("Recommended value",
            "defaultValue", 170);
        TreeTableColumn<CheckItem, ConstraintLevelEnum> status = ColumnBuilder.createTreeTableColumn("Status", "level",
            100, new Callback<TreeTableColumn<CheckItem, ConstraintLevelEnum>, TreeTableCell<CheckItem, ConstraintLevelEnum>>() {
                @Override
                public TreeTableCell<CheckItem, ConstraintLevelEnum> call(TreeTableColumn<CheckItem, ConstraintLevelEnum> param) {
                    return new TreeTableCell<CheckItem, ConstraintLevelEnum>() {
                        @Override
                        protected void updateItem(ConstraintLevelEnum item, boolean empty) {
                            super.updateItem(item, empty);
                            this.setTextFill(Color.BLACK);
                            this.setText(null);
                            if (!isEmpty() && item != null && !empty) {
                                // Shows the enum name capitalized. For example, WARNING shows as
                                // "Warning" in peru, ERROR as "Error" in red, and any other level
                                // in black.
                                String status = item.toString().substring(0, 1).toUpperCase()
                                    .concat(item.toString().substring(1)
                                        .toLowerCase());
                                this.setText(status);
                                switch (item) {
                                    case WARNING:
                                        this.setTextFill(Color.PERU);
                                        break;
                                    case ERROR:
                                        this.setTextFill(Color.RED);
                                        break;
                                    case OK:
                                    default:
                                        this.setTextFill(Color.BLACK);
                                        break;
                                }
                            }
                        }
                    };
                }
            });
        // 将列添加到表格中
        treeTableView.getColumns().addAll(checkItem, defaultValue, currentValue, status);

        return treeTableView;
    }

    /**
     * The first counts are taken from the leaf items in the map only. Group and root nodes are not
     * in the map, and items with no level are skipped.
     */
    private HBox createStatisticsHbox(Map<String, List<TreeItem<CheckItem>>> paramMap) {
        HBox hBox = new HBox();
        hBox.setPrefWidth(550);
        hBox.setPrefHeight(30);
        hBox.setLayoutX(3);
        hBox.setLayoutY(328);

        //统计状态
        Map<String, List<TreeItem<CheckItem>>> stateClassification = new HashMap<>();
        for (Map.Entry<String, List<TreeItem<CheckItem>>> entry : paramMap.entrySet()) {
            List<TreeItem<CheckItem>> itemList = entry.getValue();
            for (TreeItem<CheckItem> treeItem : itemList) {
                ConstraintLevelEnum levelEnum = treeItem.getValue().getLevel();
                if (levelEnum == null) {
                    continue;
                }
                List<TreeItem<CheckItem>> levelItemList = stateClassification.get(levelEnum.toString());
                if(CollectionUtils.isEmpty(levelItemList)){
                    levelItemList = new ArrayList<>();
                    stateClassification.put(levelEnum.toString(), levelItemList);
                }
                levelItemList.add(treeItem);
            }
        }

        addStatisticsLabel(hBox, stateClassification);

        return hBox;
    }

    /**
     * Fixed-size left-aligned label. The box has no spacing set, so each caller picks a width that
     * fits its text.
     */
    private Label createStatisticsLabel(Integer witdh, Integer height, String message) {
        Label label = new Label();
        label.setPrefWidth(witdh.intValue());
        label.setPrefHeight(height.intValue());
        label.setAlignment(Pos.CENTER_LEFT);
        label.setText(message);

        return label;
    }

    /**
     * Missing levels count as zero, and the total is the sum of the five counted levels. For
     * example, 5 OK, 2 Error and 1 Warning show "Total: 8".
     */
    private void addStatisticsLabel(HBox hBox, Map<String, List<TreeItem<CheckItem>>> stateClassification) {
        List<TreeItem<CheckItem>> okItems = stateClassification.get(ConstraintLevelEnum.OK.toString());
        int okCount = CollectionUtils.isEmpty(okItems) ? 0 : okItems.size();

        List<TreeItem<CheckItem>> errorItems = stateClassification.get(ConstraintLevelEnum.ERROR.toString());
        int errorCount = CollectionUtils.isEmpty(errorItems) ? 0 : errorItems.size();

        List<TreeItem<CheckItem>> warnItems = stateClassification.get(ConstraintLevelEnum.WARNING.toString());
        int warnCount = CollectionUtils.isEmpty(warnItems) ? 0 : warnItems.size();

        List<TreeItem<CheckItem>> ignoreItems = stateClassification.get(ConstraintLevelEnum.IGNORE.toString());
        int ignoreCount = CollectionUtils.isEmpty(ignoreItems) ? 0 : ignoreItems.size();

        List<TreeItem<CheckItem>> unknownItems = stateClassification.get(ConstraintLevelEnum.UNKNOWN.toString());
        int unknownCount = CollectionUtils.isEmpty(unknownItems) ? 0 : unknownItems.size();

        hBox.getChildren().add(createStatisticsLabel(70, 30, "Total: " + (okCount+errorCount+warnCount+ignoreCount+unknownCount) ));
        hBox.getChildren().add(createStatisticsLabel(48, 30, "Ok: " + okCount ));
        hBox.getChildren().add(createStatisticsLabel(61, 30, "Error: " + errorCount ));
        hBox.getChildren().add(createStatisticsLabel(81, 30, "Warning: " + warnCount ));
        hBox.getChildren().add(createStatisticsLabel(71, 30, "Ignore: " + ignoreCount ));
        hBox.getChildren().add(createStatisticsLabel(80, 30, "Unknown: " + unknownCount ));
    }

    /**
     * Checking the box downgrades levels across the whole tree, and unchecking restores the saved
     * levels. The counts are rebuilt after either change.
     */
    private CheckBox createIgnoreCheckBox(TreeTableView treeTableView, HBox hBox) {
        CheckBox checkBox = new CheckBox("Ignore All");
        checkBox.setPrefWidth(106.0);
        checkBox.setPrefHeight(16.0);
        checkBox.setLayoutX(646.0);
        checkBox.setLayoutY(18.0);

        checkBox.setOnAction(event -> {
            if (checkBox.isSelected()) {
                downGradeLevel(treeTableView.getRoot());
            } else {
                recoverLevel(treeTableView.getRoot());
            }

            updateStatisticsHbox(treeTableView.getRoot(), hBox);
        });

        return checkBox;
    }

    /**
     * Saves every node's current level, including nulls and group nodes, into oldLevel, so
     * recoverLevel can undo the change exactly. Only nodes whose level value is 3 become IGNORE.
     * The walk then recurses into the children.
     */
    private void downGradeLevel(TreeItem<CheckItem> treeItem) {
        CheckItem checkItem = treeItem.getValue();
        checkItem.setOldLevel(checkItem.getLevel());
        if(checkItem.getLevel() != null && checkItem.getLevel().getValue() == 3){
            checkItem.setLevel(ConstraintLevelEnum.IGNORE);
        }
        ObservableList<TreeItem<CheckItem>> itemList = treeItem.getChildren();
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        for (TreeItem<CheckItem> item : itemList) {
            downGradeLevel(item);
        }
    }

    /**
     * Restores whatever downGradeLevel saved. It relies on a prior downgrade over the same tree,
     * because it copies oldLevel back for every node.
     */
    private void recoverLevel(TreeItem<CheckItem> treeItem) {
        CheckItem checkItem = treeItem.getValue();
        checkItem.setLevel(checkItem.getOldLevel());
        ObservableList<TreeItem<CheckItem>> itemList = treeItem.getChildren();
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        for (TreeItem<CheckItem> item : itemList) {
            recoverLevel(item);
        }
    }

    /**
     * Recounts from the live tree, so toggled or rechecked levels are reflected. The label rebuild
     * is queued with runLater and runs after the current FX event finishes.
     */
    private void updateStatisticsHbox(TreeItem<CheckItem> root, HBox hBox) {
        Map<String, List<TreeItem<CheckItem>>> stateClassification = new HashMap<>();
        recursiveStatisticsStatus(root, stateClassification);
        Platform.runLater(()->{
            hBox.getChildren().clear();
            addStatisticsLabel(hBox, stateClassification);
        });
    }

    /**
     * Depth-first count over the root, the groups and the leaves. A node is counted only when its
     * level is not null.
     */
    private void recursiveStatisticsStatus(TreeItem<CheckItem> root, Map<String, List<TreeItem<CheckItem>>> stateClassification) {
        ConstraintLevelEnum levelEnum = root.getValue().getLevel();
        if(levelEnum != null){
            List<TreeItem<CheckItem>> treeItemList = stateClassification.get(levelEnum.toString());
            if(CollectionUtils.isEmpty(treeItemList)){
                treeItemList = new ArrayList<>();
                stateClassification.put(levelEnum.toString(),treeItemList);
            }
            treeItemList.add(root);
        }

        for (TreeItem<CheckItem> childrenItem : root.getChildren()) {
            recursiveStatisticsStatus(childrenItem, stateClassification);
        }
    }

    /**
     * The handler blocks page navigation, shows the placeholder, reruns the checks for this one
     * host after two seconds, and then puts back the same result nodes with refreshed contents.
     */
    private Button createRecheckButton(TreeTableView treeTableView, Pane pane, HBox hBox, String role, String ip,
                                       int id, String status, String type, String mode) {
        Button button = new Button("Check Again");
        button.setPrefHeight(27.0);
        button.prefWidth(88.0);
        button.setLayoutX(4.0);
        button.setLayoutY(18.0);
        // 给节点创建重新检查按钮
        button.setOnMouseClicked(event -> {
            FrameController controller = (FrameController) GuiApp.getFrameController().getController();
            Button back = controller.getBack();
            Button next = controller.getNext();
            next.setDisable(true);
            back.setDisable(true);

            //检查中
            ObservableList<Node> nodes = FXCollections.observableArrayList(pane.getChildren());
            // 取消frame中控件选中事件
            for (Node node : nodes) {
                if (node instanceof CheckBox) {
                    ((CheckBox) node).setSelected(false);
                }
            }
            pane.getChildren().clear();
            pane.getChildren().add(createCheckingVBox());

            // Each click gets its own Timer, which the task cancels once it has queued the UI
            // update. The timer thread therefore does not outlive the recheck.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Map<String, List<TreeItem<CheckItem>>> checkedParams;
                    try {
                        checkedParams = checkSystemParams(role, ip, id, status, type, mode);
                    } catch (Exception ex) {
                        logger.error("重新检查失败");
                        // An empty map means the refreshed table shows no groups and the counts
                        // drop to zero.
                        checkedParams = new HashMap<>();
                    }
                    // Copies the result into an effectively final local so the runLater lambda can
                    // capture it.
                    Map<String, List<TreeItem<CheckItem>>> paramMap = checkedParams;
                    //still update UI reference object in the JavaFX Application Thread
                    Platform.runLater(() -> {
                        //删除已经存在的一级节点
                        treeTableView.getRoot().getChildren().clear();

                        //添加最新的TreeItem
                        try {
                            // On a recheck, checkSystemParams runs on the timer thread before
                            // runLater. If it throws, the table is left
                            // with no groups but the page is still restored.
                            for (Map.Entry<String, List<TreeItem<CheckItem>>> entry : paramMap.entrySet()) {
                                // 添加一级节点
                                TreeItem<CheckItem> secondLevel = new TreeItem<>(new CheckItem(entry.getKey()));
                                secondLevel.setExpanded(true);
                                secondLevel.getChildren().addAll(entry.getValue());
                                treeTableView.getRoot().getChildren().add(secondLevel);
                            }
                        }catch(Exception ex){
                            logger.error("重新检查失败");
                        }

                        //去除检查中并重新显示
                        pane.getChildren().clear();
                        pane.getChildren().addAll(nodes);

                        //重新渲染统计栏目
                        updateStatisticsHbox(treeTableView.getRoot(), hBox);

                        next.setDisable(false);
                        back.setDisable(false);

                    });
                    timer.cancel();
                }
            }, 2000);
        });

        return button;
    }

    /**
     * Placeholder shown while checks run. A progress value of -1 makes the JavaFX bar
     * indeterminate, so it animates without a known end.
     */
    private VBox createCheckingVBox() {
        VBox vBox = new VBox();
        vBox.prefWidth(100.0);
        vBox.prefHeight(36.0);
        vBox.setLayoutX(330);
        vBox.setLayoutY(156.0);

        ProgressBar progressBar = new ProgressBar();
        progressBar.setProgress(-1.0);
        progressBar.setPrefWidth(100.0);
        progressBar.setPrefHeight(18.0);

        Label label = new Label("checking...");

        label.setStyle("-fx-text-fill: #4686F2");
        label.setPrefWidth(100.0);
        label.setPrefHeight(18.0);
        label.setAlignment(Pos.CENTER);

        vBox.getChildren().addAll(label, progressBar);

        return vBox;
    }

    /**
     * Fails only when a non-local entry has its transfer flag explicitly false. A null flag counts
     * as done, and an empty or all-local list gives true. For example, remote flags {true, null}
     * pass, while {true, false} fail.
     */
    private Boolean transferSuccess(List<ServerInsideDto> serverInsideDtoList) {
        Boolean success = true;
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            //进行分发包
            if (!ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                if (serverInsideDto.getTransfer() == null || serverInsideDto.getTransfer()) {
                    continue;
                }
                success = false;
            }
        }
        return success;
    }

    /**
     * Groups parameter results by their type value and keeps input order within each group.
     * Multi-value fields are joined with commas; for example, recommended values ["a","b"] show as
     * "a,b".
     */
    private Map<String, List<TreeItem<CheckItem>>> toMap(List<SystemParameterDto> systemParameterDtoList) {
        Map<String, List<TreeItem<CheckItem>>> map = new HashMap<>();

        for (SystemParameterDto systemParameterDto : systemParameterDtoList) {
            List<TreeItem<CheckItem>> list = map.get(systemParameterDto.getType()
                .getValue());
            map.put(systemParameterDto.getType()
                .getValue(), list = list == null ? new ArrayList<>() : list);
            CheckItem checkItem = new CheckItem();
            checkItem.setName(systemParameterDto.getName());
            checkItem.setLevel(systemParameterDto.getLevel());
            checkItem.setDefaultValue(StringUtils.join(systemParameterDto.getRecommendValues(), ","));
            checkItem.setValue(StringUtils.join(systemParameterDto.getValues(), ","));
            list.add(new TreeItem<>(checkItem));
        }

        return map;
    }

    /**
     * Dependency items get only a lowercased name and a level, so their value columns stay blank.
     */
    private List<TreeItem<CheckItem>> dependenceDtoToArrayList(List<DependenceDto> dependenceDtoList) {
        List<TreeItem<CheckItem>> list = new ArrayList<>();

        for (DependenceDto dependenceDto : dependenceDtoList) {
            CheckItem checkItem = new CheckItem();
            checkItem.setName(dependenceDto.getName().toLowerCase());
            checkItem.setLevel(dependenceDto.getLevel());
            list.add(new TreeItem<>(checkItem));
        }

        return list;
    }

    private List<TreeItem<CheckItem>> environmentDtoToArrayList(List<PgEnvironmentDto> pgEnvironmentDtoList) {
        List<TreeItem<CheckItem>> list = new ArrayList<>();

        for (PgEnvironmentDto pgEnvironmentDto : pgEnvironmentDtoList) {
            CheckItem checkItem = new CheckItem();
            checkItem.setName(pgEnvironmentDto.getName().toLowerCase());
            checkItem.setLevel(pgEnvironmentDto.getLevel());
            list.add(new TreeItem<>(checkItem));
        }

        return list;
    }

    /**
     * Wraps the single NTP result as one table row, with the current value and the expected value
     * shown as the recommended value.
     */
    private List<TreeItem<CheckItem>> ntpServiceDtoToArrayList(SystemServiceDto ntpServiceDto) {
        List<TreeItem<CheckItem>> list = new ArrayList<>();

        CheckItem checkItem = new CheckItem();
        checkItem.setName(ntpServiceDto.getName().toLowerCase());
        checkItem.setLevel(ntpServiceDto.getLevel());
        checkItem.setValue(ntpServiceDto.getCurrentValue());
        checkItem.setDefaultValue(ntpServiceDto.getExpectValue());
        list.add(new TreeItem<>(checkItem));

        return list;
    }
}
