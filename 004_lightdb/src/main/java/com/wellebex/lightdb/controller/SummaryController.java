/*
 * Builds the installer's summary page: a tree table of the chosen global settings, the server
 * topology and product details, plus a button that saves a response file. initialize first
 * restyles the shared frame buttons, disabling Next, enabling Install with minor styling and
 * making the response button primary. It then builds the tree once. Setting values and the chosen
 * config option come from SummaryMenu's parameters, while install mode, distributed mode and the
 * server JSON come from GuiMenu's. Saving the file successfully moves the primary styling from the
 * response button to Install.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.dto.SummaryDto;
import com.wellebex.lightdb.enumeration.CompatibleTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.MessageIconEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.SummaryMenu;
import com.wellebex.lightdb.util.ColumnBuilder;
import com.wellebex.lightdb.util.FileUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MessageBoxUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SummaryController {

    private static final Logger logger = LoggerFactory.getLogger(SummaryController.class);

    /**
     * Name of the response file, appended to the application path when saving and exposed through
     * getFileName.
     */
    private static final String fileName = "responseFile.json";

    /**
     * Maps a config option name to the settings listed under Global Info, in display order.
     * INSTALL shows only the two locations, and DEVELOPER is the INSTALL_AND_CREATE list without
     * COMPATIBLE_TYPE. installSummaryInfo looks up SummaryMenu's CONFIG_OPTIONS value here and
     * expects it to be one of these three keys; any other value returns null from get, which the
     * loop cannot iterate.
     */
    public static final Map<String, List<ConfigurationConstantEnum>> categoryGlobal = new HashMap<>();

    static {
        categoryGlobal.put(ConfigOptionTypeEnum.INSTALL.toString(), Arrays.asList(
                ConfigurationConstantEnum.BASE_LOCATION,
                ConfigurationConstantEnum.INSTALL_LOCATION
        ));

        categoryGlobal.put(ConfigOptionTypeEnum.INSTALL_AND_CREATE.toString(), Arrays.asList(
                ConfigurationConstantEnum.BASE_LOCATION,
                ConfigurationConstantEnum.INSTALL_LOCATION,
                ConfigurationConstantEnum.CONFIG_OPTIONS,
                ConfigurationConstantEnum.INSTANCE_LOCATION,
                ConfigurationConstantEnum.USER,
                ConfigurationConstantEnum.PASSWORD,
                ConfigurationConstantEnum.PROCESS_TYPE,
                ConfigurationConstantEnum.INSTALL_MODE,
                ConfigurationConstantEnum.CHARACTER_SET,
                ConfigurationConstantEnum.SHARED_BUFFER,
                ConfigurationConstantEnum.EFFECTIVE_CACHE,
                ConfigurationConstantEnum.COMPATIBLE_TYPE
        ));

        categoryGlobal.put(ConfigOptionTypeEnum.DEVELOPER.toString(), Arrays.asList(
                ConfigurationConstantEnum.BASE_LOCATION,
                ConfigurationConstantEnum.INSTALL_LOCATION,
                ConfigurationConstantEnum.CONFIG_OPTIONS,
                ConfigurationConstantEnum.INSTANCE_LOCATION,
                ConfigurationConstantEnum.USER,
                ConfigurationConstantEnum.PASSWORD,
                ConfigurationConstantEnum.PROCESS_TYPE,
                ConfigurationConstantEnum.INSTALL_MODE,
                ConfigurationConstantEnum.CHARACTER_SET,
                ConfigurationConstantEnum.SHARED_BUFFER,
                ConfigurationConstantEnum.EFFECTIVE_CACHE
        ));
    }

    @FXML
    private Button responseButton;

    @FXML
    private TreeTableView<SummaryDto> summaryInfo;

    @FXML
    void saveResponseFile(MouseEvent event) {

        // 获取当前应用所在的目录路径。
        String responsePath = LocationUtils.getAppPath() + fileName;
        try {
            logger.info("静默文件开始写入...");
            // Any exception thrown while writing falls to the outer catch, which logs it and shows
            // the failure message instead of the success dialog.
            FileUtils.saveResponseFile(responsePath);
            try {
                // The lambda given with the success message removes primary emphasis from the
                // response button and gives it to Install. This marks installing as the next step
                // once the file exists.
                MessageBoxUtils.showResponseFile(MessageIconEnum.SUCCESS, () -> {

                    responseButton.getStyleClass().remove("button-primary-lightdb");

                    FrameController controller = GuiApp.getFrameController().getController();
                    Button install = controller.getInstall();
                    install.getStyleClass().remove("button-minor-lightdb");
                    install.getStyleClass().add("button-primary-lightdb");
                }, "Response file save success!", responsePath);
            } catch (IOException ignored) {
            }
        } catch (Exception e) {
            logger.error("静默文件写入失败", e);
            try {
                MessageBoxUtils.show(MessageIconEnum.ERROR, null, "Response file save failed!");

            } catch (IOException ignored) {
            }
        }
    }

    public static String getFileName() {
        return fileName;
    }

    @SuppressWarnings("unchecked")
    @FXML
    public void initialize() throws IOException {
        if (logger.isInfoEnabled()) {
            logger.info("概览页面加载...");
        }

        FrameController controller = GuiApp.getFrameController().getController();
        Button install = controller.getInstall();
        Button next = controller.getNext();
        // Next is disabled and Install enabled on this page.
        next.setDisable(true);
        install.setDisable(false);
        // Clearing the style classes drops any emphasis left from earlier pages or saves. The base
        // "button" class must then be added back, because clear removed it as well.
        install.getStyleClass().clear();
        install.getStyleClass().add("button");
        install.getStyleClass().add("button-minor-lightdb");

        responseButton.getStyleClass().clear();
        responseButton.getStyleClass().add("button");
        responseButton.getStyleClass().add("button-primary-lightdb");

        // Columns are added inside installSummaryInfo, so it must run only once per controller
        // instance, or the table gains duplicate columns.
        installSummaryInfo();
    }

    @SuppressWarnings("unchecked")
    private void installSummaryInfo() {
        TreeItem<SummaryDto> root = new TreeItem<>(new SummaryDto("LightDB Enterprise Installer"));
        root.setExpanded(true);

        TreeItem<SummaryDto> globalInfo = new TreeItem<>(new SummaryDto("Global Info"));
        globalInfo.setExpanded(true);
        String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String distributedMode = GuiMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());

        // Picks the ordered list of settings to show for the chosen option; the loop below filters
        // it.
        List<ConfigurationConstantEnum> constantEnumList = categoryGlobal.get(SummaryMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName()));

        // Each setting passes through skip rules in order, and the first rule that matches decides
        // the row. For example, with INSTANCE_LOCATION outside normal distributed mode, the row is
        // skipped because the server section shows locations instead.
        for (ConfigurationConstantEnum constantEnum : constantEnumList) {
            // 不为单机模式，不展示端口
            if (constantEnum.equals(ConfigurationConstantEnum.PORT) && !InstallModeEnum.SINGLE.toString().equals(installMode)) {
                continue;
            }

            // 一主多备模式下，数据目录展示在服务端高可用部分，不在这一部分展示
            if (constantEnum.equals(ConfigurationConstantEnum.INSTANCE_LOCATION) && !DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)) {
                continue;
            }

            // In normal mode a location ending in "/data" is passed through removeLastData and
            // shown. A location not ending that way falls through to the generic checks below and
            // is shown as stored.
            if (constantEnum.equals(ConfigurationConstantEnum.INSTANCE_LOCATION) && DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)) {
                String location = SummaryMenu.getParms().get(ConfigurationConstantEnum.INSTANCE_LOCATION.getName());
                if (StringUtils.isNotBlank(location) && location.endsWith("/data")) {
                    location = LocationUtils.removeLastData(location);
                    globalInfo.getChildren().add(new TreeItem<>(new SummaryDto(constantEnum.getDisplayName(), location)));
                    continue;
                }
            }

            // Missing or empty values produce no row, so a blank setting never appears as an empty
            // line.
            if (StringUtils.isEmpty(SummaryMenu.getParms().get(constantEnum.getName()))) {
                continue;
            }

            // The stored compatible type is a name; the row shows its display text from
            // CompatibleTypeEnum.
            if (ConfigurationConstantEnum.COMPATIBLE_TYPE.getName().equalsIgnoreCase(constantEnum.getName())) {
                String compatibleType = SummaryMenu.getParms().get(constantEnum.getName());
                globalInfo.getChildren().add(new TreeItem<>(new SummaryDto(constantEnum.getDisplayName(), CompatibleTypeEnum.getDisplayByName(compatibleType))));
                continue;
            }

            globalInfo.getChildren().add(new TreeItem<>(new SummaryDto(constantEnum.getDisplayName(), SummaryMenu.getParms().get(constantEnum.getName()))));
        }

        // The server parameter holds JSON. fastjson parses it, and ServerUtils turns it into
        // clusters shaped by the install and distributed modes.
        String server = GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName());
        if (StringUtils.isNotEmpty(server)) {
            List<ClusterInsideDto> clusterInsideDtoList = ServerUtils.getAllClusterInsideDtoFromJsonObject(JSON.parseObject(server), installMode, distributedMode);
            if (CollectionUtils.isNotEmpty(clusterInsideDtoList)) {
                TreeItem<SummaryDto> serverItem = new TreeItem<>(new SummaryDto("Server"));
                serverItem.setExpanded(true);
                globalInfo.getChildren().add(serverItem);
                for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
                    // A cluster node appears when the cluster has a VIP address, labelled with it,
                    // or in normal mode without a VIP, with a null value. Otherwise no cluster
                    // node exists, and the fallback below attaches the cluster's rows directly to
                    // the Server node.
                    TreeItem<SummaryDto> clusterItem = null;
                    if (StringUtils.isNotEmpty(clusterInsideDto.getVipAddress())) {
                        clusterItem = new TreeItem<>(new SummaryDto(clusterInsideDto.getName(), clusterInsideDto.getVipAddress()));
                        clusterItem.setExpanded(true);
                        serverItem.getChildren().add(clusterItem);
                    } else if (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)
                            && StringUtils.isEmpty(clusterInsideDto.getVipAddress())) {
                        clusterItem = new TreeItem<>(new SummaryDto(clusterInsideDto.getName(), null));
                        clusterItem.setExpanded(true);
                        serverItem.getChildren().add(clusterItem);
                    }

                    if (clusterItem == null) {
                        clusterItem = serverItem;
                    }

                    if (StringUtils.isNotEmpty(clusterInsideDto.getPort())) {
                        clusterItem.getChildren().add(new TreeItem<>(new SummaryDto("Port", clusterInsideDto.getPort())));
                    }

                    // Cluster-level instance locations are shown only in normal distributed mode,
                    // passed through removeLastData.
                    if (StringUtils.isNotEmpty(clusterInsideDto.getLocation()) &&
                            DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)) {
                        clusterItem.getChildren().add(new TreeItem<>(new SummaryDto("Instance Location",
                                LocationUtils.removeLastData(clusterInsideDto.getLocation()))));
                    }

                    if (CollectionUtils.isNotEmpty(clusterInsideDto.getServerInsideDtoList())) {
                        for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                            // Each server with an IP address gets a "Computer" node under its
                            // cluster node. A server without an IP has its rows placed under the
                            // Server node, not under the cluster node.
                            TreeItem<SummaryDto> computer = null;

                            if (StringUtils.isNotEmpty(serverInsideDto.getIpAddress())) {
                                computer = new TreeItem<>(new SummaryDto("Computer", serverInsideDto.getIpAddress()));
                                computer.setExpanded(true);
                                clusterItem.getChildren().add(computer);
                            }

                            if (computer == null) {
                                computer = serverItem;
                            }

                            // A name equal to "server", compared case-insensitively, gets no row;
                            // any other non-empty name does.
                            if (StringUtils.isNotEmpty(serverInsideDto.getName()) && !"server".equalsIgnoreCase(serverInsideDto.getName())) {
                                computer.getChildren().add(new TreeItem<>(new SummaryDto("Name", serverInsideDto.getName())));
                            }

                            if (StringUtils.isNotEmpty(serverInsideDto.getPort())) {
                                computer.getChildren().add(new TreeItem<>(new SummaryDto("Port", serverInsideDto.getPort())));
                            }

                            if (CollectionUtils.isNotEmpty(serverInsideDto.getInstanceDtoList())) {
                                for (LightdbInstanceDto lightdbInstanceDto : serverInsideDto.getInstanceDtoList()) {
                                    // Each instance with a location gets its own node under its
                                    // computer. An instance without a location hangs its name and
                                    // port rows on the Server node.
                                    TreeItem<SummaryDto> instance = null;
                                    if (StringUtils.isNotEmpty(lightdbInstanceDto.getLocation())) {
                                        instance = new TreeItem<>(new SummaryDto("Instance Location",
                                                LocationUtils.removeLastData(lightdbInstanceDto.getLocation())));
                                        instance.setExpanded(true);
                                        computer.getChildren().add(instance);
                                    }

                                    if (instance == null) {
                                        instance = serverItem;
                                    }

                                    if (StringUtils.isNotEmpty(lightdbInstanceDto.getName()) && !"server".equalsIgnoreCase(lightdbInstanceDto.getName())) {
                                        TreeItem<SummaryDto> nameItem = new TreeItem<>(new SummaryDto("Name", lightdbInstanceDto.getName()));
                                        instance.getChildren().add(nameItem);
                                    }

                                    if (StringUtils.isNotEmpty(lightdbInstanceDto.getPort())) {
                                        TreeItem<SummaryDto> portItem = new TreeItem<>(new SummaryDto("Port", lightdbInstanceDto.getPort()));
                                        instance.getChildren().add(portItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        TreeItem<SummaryDto> productInfo = new TreeItem<>(new SummaryDto("Product Info"));
        productInfo.setExpanded(true);
        productInfo.getChildren().add(new TreeItem<>(new SummaryDto("Product Name: ", LocationUtils.getName())));
        // If reading the version throws, version stays null and the Product Version row is still
        // added with no value.
        String version = null;
        try {
            version = LocationUtils.getVersion();
        } catch (Exception e) {
            logger.error("获取版本号失败！");
        }
        productInfo.getChildren().add(new TreeItem<>(new SummaryDto("Product Version: ", version)));

        // Two columns keyed "name" and "content", 260 and 500 wide, display the label and value of
        // each SummaryDto row.
        TreeTableColumn<SummaryDto, String> nameColumn = ColumnBuilder.createTreeTableColumn("name", 260);
        TreeTableColumn<SummaryDto, String> contentColumn = ColumnBuilder.createTreeTableColumn("content", 500);

        root.getChildren().addAll(globalInfo, productInfo);
        summaryInfo.getColumns().addAll(nameColumn, contentColumn);
        summaryInfo.setRoot(root);
    }
}
