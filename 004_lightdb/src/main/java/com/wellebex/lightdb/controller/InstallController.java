/*
 * Runs the real deployment once the install page appears. Two seconds after initialize, a timer
 * thread reads the choices held in the menu parameter maps and writes the uninstall file. It then
 * picks one deployment service for the chosen option type, install mode and distributed mode, and
 * hands that service this page's log area, status label and progress controls. After deploying, it
 * picks the next page (NTP server, LVS options, keepalived or finish) and switches to it through
 * Platform.runLater on the JavaFX thread. If an exception is thrown from the uninstall file
 * onward, it is logged and a failure message is shown instead of moving on.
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
import com.wellebex.lightdb.service.InstallService;
import com.wellebex.lightdb.service.deploy.GuiClusterServiceImpl;
import com.wellebex.lightdb.service.deploy.GuiDistributedClusterMultiServerSingleInstanceServiceImpl;
import com.wellebex.lightdb.service.deploy.GuiDistributedClusterSingleServerMultiInstanceServiceImpl;
import com.wellebex.lightdb.service.deploy.GuiOnlyInstallServiceImpl;
import com.wellebex.lightdb.service.deploy.GuiSingleServiceImpl;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.FinishMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.InstallMenu;
import com.wellebex.lightdb.service.menu.KeepalivedServiceMenu;
import com.wellebex.lightdb.service.menu.LvsOptionsMenu;
import com.wellebex.lightdb.service.menu.MenuService;
import com.wellebex.lightdb.service.menu.NtpServerMenu;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.BorderPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 安装页面
 */
public class InstallController {

    private static final Logger logger = LoggerFactory.getLogger(InstallController.class);

    @FXML
    private ProgressBar installProgress;

    @FXML
    private Label progress;

    @FXML
    private ImageView installImage;

    @FXML
    private Label executedInfo;

    @FXML
    private TextArea deployInfo;


    @FXML
    public void initialize() {
        // Consuming context-menu requests suppresses the log area's right-click menu.
        deployInfo.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> event.consume());
        installImage.setImage(new Image(InstallController.class.getClassLoader().getResource("image/banner@3x.png").toString()));
        // The work runs inside a TimerTask, off the JavaFX application thread, which is why every
        // page switch below is posted through Platform.runLater.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The frame controller is fetched first so the lambdas below can pass its step and
                // title labels to MenuService.
                FrameController frameController = (FrameController) GuiApp.getFrameController().getController();
                // These are raw strings from the parameter maps and any of them may be null; a
                // null install mode is treated as single-node further down.
                String optionType = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
                String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
                String distributedMode = InstallMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
                JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
                String ntp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName());
                // Parsing and conversion happen before the try block, so a failure here is not
                // reported through the failure label and the task just ends.
                List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
                try {
                    InstallService installService = new InstallService();
                    //创建卸载文件
                    installService.generateUninstallFile(serverInsideDtoList, deployInfo);
                    //根据不同场景，选择部署
                    if (ConfigOptionTypeEnum.INSTALL.toString().equals(optionType)) {
                        //只安装
                        GuiOnlyInstallServiceImpl guiOnlyInstallService = new GuiOnlyInstallServiceImpl(deployInfo, executedInfo, progress, installProgress);
                        // The install-only check comes first and ignores the install mode. It
                        // deploys to the first server alone, so an empty list throws here and is
                        // shown as a deployment failure.
                        guiOnlyInstallService.deploy(serverInsideDtoList.get(0));
                    } else if (InstallModeEnum.SINGLE.toString().equals(installMode) || installMode == null) {
                        //单点部署
                        GuiSingleServiceImpl guiSingleService = new GuiSingleServiceImpl(deployInfo, executedInfo, progress, installProgress);
                        // A missing install mode is handled the same way as SINGLE.
                        guiSingleService.deploy(ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject));
                    } else if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)) {
                        //高可用部署
                        ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject);
                        GuiClusterServiceImpl guiClusterService = new GuiClusterServiceImpl(deployInfo, executedInfo, progress, installProgress);
                        // High availability deploys a single cluster with the arguments 0 and 100,
                        // the same pair the normal distributed loop passes when its list holds one
                        // cluster.
                        guiClusterService.deployCluster(clusterInsideDto, 0, 100);
                    } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode)) {
                        // A distributed mode that matches none of the three branches runs no
                        // deployment service, yet control still continues to the page selection
                        // below.
                        if (DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)) {
                            GuiDistributedClusterSingleServerMultiInstanceServiceImpl DistributedClusterService = new GuiDistributedClusterSingleServerMultiInstanceServiceImpl(deployInfo, executedInfo, progress, installProgress);
                            DistributedClusterService.deploy(ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject));
                        } else if (DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)) {
                            GuiDistributedClusterMultiServerSingleInstanceServiceImpl guiDistributedClusterMultiServerSingleInstanceService = new GuiDistributedClusterMultiServerSingleInstanceServiceImpl(deployInfo, executedInfo, progress, installProgress);
                            guiDistributedClusterMultiServerSingleInstanceService.deploy(ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject));
                        } else if (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)) {
                            List<ClusterInsideDto> clusterInsideDtoList = ServerUtils.getAllClusterInsideDtoFromJsonObject(serverJsonObject, installMode);
                            GuiClusterServiceImpl guiClusterService = new GuiClusterServiceImpl(deployInfo, executedInfo, progress, installProgress);
                            for (int i = 0; i < clusterInsideDtoList.size(); i++) {
                                // Each cluster is deployed in turn with the same service. The
                                // second argument advances by 100 per cluster and the third is 100
                                // times the count, so three clusters give (0, 300), (100, 300) and
                                // (200, 300).
                                guiClusterService.deployCluster(clusterInsideDtoList.get(i), i * 100, 100 * clusterInsideDtoList.size());
                            }
                        }
                    }
                    // With Java precedence this reads as: not developer mode, and either high
                    // availability or a distributed cluster in normal or multi-server
                    // single-instance mode. An install-only run with one of these modes also lands
                    // here.
                    if (!ConfigOptionTypeEnum.DEVELOPER.toString().equals(optionType) && (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode)
                            || InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) && (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode) || DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)))) {
                        Platform.runLater(() -> {
                            //ntp跳转
                            if ("2".equals(ntp)) {
                                // A value of "2" appends the NTP server page to the current menu
                                // list before jumping to it.
                                MenuUtils.addToCurrentMenus(List.of(NtpServerMenu.class));
                                MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(), NtpServerMenu.class, frameController.getStep(), frameController.getDynamicTitle());
                                return;
                            }
                            //lvs跳转
                            if ("1".equals(ntp) && DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(distributedMode)) {
                                // A value of "1" leads to LVS options only in multi-server
                                // single-instance mode; every other value or mode falls through to
                                // keepalived.
                                MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(), LvsOptionsMenu.class, frameController.getStep(), frameController.getDynamicTitle());
                                return;
                            }
                            //keepalived跳转
                            MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(), KeepalivedServiceMenu.class, frameController.getStep(), frameController.getDynamicTitle());
                        });
                        // Returning stops the later checks from posting a second page switch.
                        return;
                    }
                    // Single-server multi-instance distributed clusters skip NTP and keepalived
                    // and go straight to LVS options, again only outside developer mode.
                    if (!ConfigOptionTypeEnum.DEVELOPER.toString().equals(optionType) && InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(installMode) && DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(distributedMode)) {
                        Platform.runLater(() -> MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(), LvsOptionsMenu.class, frameController.getStep(), frameController.getDynamicTitle()));
                        return;
                    }
                    // Developer mode, single-node, a missing mode and any other combination not
                    // matched above end on the finish page.
                    Platform.runLater(() -> MenuService.newInstance().gotoSpecificMenu((BorderPane) GuiApp.getFrameController().getParent(), FinishMenu.class, frameController.getStep(), frameController.getDynamicTitle()));
                } catch (Exception e) {
                    // The failure is logged with the install mode, and the label update is posted
                    // to the JavaFX thread because this code runs on the timer thread. The page
                    // does not change afterwards.
                    logger.error("{}模式安装失败：", installMode, e);
                    Platform.runLater(() -> {
                        executedInfo.setStyle("-fx-text-fill: #8B0000");
                        executedInfo.setText("Deployment failure");
                    });
                }
            }
        };
        Timer timer = new Timer();
        // Deployment starts on the timer's own thread two seconds after initialize returns.
        timer.schedule(task, 2000L);
    }
}
