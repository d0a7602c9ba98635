/*
 * Starts the JavaFX installer wizard by reading every listed FXML resource into an in-memory byte
 * map, loading the frame page from those bytes, and building the full ordered list of wizard menus
 * whose nodes fill the frame's left column. A MenuService gets that complete list plus a shorter
 * current list of six steps. Shared defaults (the user and the first available address) then go
 * into GuiMenu's parameter map before the first step is shown in the frame's center. Other code
 * reaches the cached pages and the frame through the two static getters, so start must have run
 * before they are used.
 */
package com.wellebex.lightdb;

import com.wellebex.lightdb.dto.PageControllerDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.controller.FrameController;
import com.wellebex.lightdb.handler.DragWindowHandler;
import com.wellebex.lightdb.service.menu.CheckServiceMenu;
import com.wellebex.lightdb.service.menu.CompatibleTypeMenu;
import com.wellebex.lightdb.service.menu.ConfigurationInstanceMenu;
import com.wellebex.lightdb.service.menu.ConfigurationOptionMenu;
import com.wellebex.lightdb.service.menu.ConfigurationParametersMenu;
import com.wellebex.lightdb.service.menu.ConfigurationServerMenu;
import com.wellebex.lightdb.service.menu.DatabasePasswordMenu;
import com.wellebex.lightdb.service.menu.DatabaseProcessTypeMenu;
import com.wellebex.lightdb.service.menu.DistributedDeployMenu;
import com.wellebex.lightdb.service.menu.DistributedModeMenu;
import com.wellebex.lightdb.service.menu.DistributedMultiServerMenu;
import com.wellebex.lightdb.service.menu.DistributedNormalLocationMenu;
import com.wellebex.lightdb.service.menu.DistributedSingleServerLocationMenu;
import com.wellebex.lightdb.service.menu.FinishMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.InstallLocationMenu;
import com.wellebex.lightdb.service.menu.InstallMenu;
import com.wellebex.lightdb.service.menu.InstallationModeMenu;
import com.wellebex.lightdb.service.menu.KeepalivedServiceMenu;
import com.wellebex.lightdb.service.menu.LvsOptionsMenu;
import com.wellebex.lightdb.service.menu.LvsServiceTipMenu;
import com.wellebex.lightdb.service.menu.MenuService;
import com.wellebex.lightdb.service.menu.NtpOptionsMenu;
import com.wellebex.lightdb.service.menu.NtpServerMenu;
import com.wellebex.lightdb.service.menu.PortCheckConfigurationMenu;
import com.wellebex.lightdb.service.menu.PrerequisiteChecksMenu;
import com.wellebex.lightdb.service.menu.SummaryMenu;
import com.wellebex.lightdb.service.menu.VipModeMenu;
import com.wellebex.lightdb.util.FxmlUtils;
import com.wellebex.lightdb.util.InstallInfoUtils;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.MenuUtils;

import java.io.InputStream;
import java.net.SocketException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图形界面安装入口: loads the pages, builds the wizard frame and shows the first page.
 */
public class GuiApp extends Application {

    private static final Logger logger = LoggerFactory.getLogger(GuiApp.class);

    /**
     * The OS user running the installer; the database is installed as this user.
     */
    public static final String DEFAULT_USER = System.getProperty("user.name");

    /**
     * Classpath folder prefix: each entry of FXML_FILES is read as FXML_PATH plus its name, e.g.
     * "fxml/" + "finish.fxml".
     */
    private static final String FXML_PATH = "fxml/";

    /**
     * The frame page is loaded first, and its root becomes the window's BorderPane.
     */
    private static final String FRAME = "frame.fxml";

    /**
     * Every page and dialog read at startup. A name missing here is never put into scenesMap, so a
     * later scenesMap.get for it returns null. The list's order only sets read order, not wizard
     * order.
     */
    private static final List<String> FXML_FILES = Arrays.asList(FRAME,
            "configuration-option.fxml", "installation-mode.fxml", "vip-mode.fxml", "distributed-mode.fxml",
            "configuration-server.fxml", "distributed-multi-server.fxml", "distributed-instance-install-location.fxml",
            "distributed-configuration-instance.fxml", "port-check-configuration.fxml", "prerequisite-checks.fxml",
            "compatible-type.fxml", "database-process-type.fxml", "install-location.fxml", "configuration-parameters.fxml",
            "database-password.fxml", "summary.fxml", "install.fxml", "ntp-options.fxml", "ntp-server.fxml",
            "keepalived-service.fxml", "lvs-options.fxml", "lvs-service-tip.fxml", "check-service.fxml",
            "distributed-add-worker.fxml", "finish.fxml",
            "message-dialog.fxml", "response-file-dialog.fxml", "add-node-dialog.fxml", "add-node-distributed-dialog.fxml",
            "add-server-dialog.fxml", "add-instance-dialog.fxml", "add-lvs-node-dialog.fxml", "add-server-distributed-dialog.fxml");

    /**
     * fxml file name -> file content
     */
    private static final Map<String, byte[]> scenesMap = new HashMap<>();

    /**
     * Null until start has loaded the frame; after that it holds the frame's root node and
     * controller for the rest of the program.
     */
    private static PageControllerDto frameController;

    /**
     * Returns the live map itself, not a copy, so callers see the cached pages and can change
     * them.
     */
    public static Map<String, byte[]> getScenesMap() {
        return scenesMap;
    }

    public static PageControllerDto getFrameController() {
        return frameController;
    }

    /**
     * Each step depends on the one before it. Pages must be cached before the frame is loaded from
     * scenesMap, the menus need the frame pane, and the first page is loaded from the cache by its
     * menu's name.
     */
    @Override
    public void start(Stage primaryStage) throws Exception {
        //1.页面
        for (String file : FXML_FILES) {
            // A name with no matching resource gives a null stream, so readAllBytes throws
            // NullPointerException and start stops before any window shows. Try-with-resources
            // closes each stream once it is read.
            try (InputStream in = GuiApp.class.getClassLoader().getResourceAsStream(FXML_PATH + file)) {
                // Keys are bare file names without the fxml/ prefix, the same form later used with
                // menu names such as firstMenu.getName().
                scenesMap.put(file, in.readAllBytes());
            }
        }
        //2.框架
        frameController = FxmlUtils.load(scenesMap.get(FRAME));
        // getController is an unchecked generic cast, so a frame controller of another type fails
        // here with ClassCastException.
        FrameController controller = frameController.getController();
        // Assumes frame.fxml's root is a BorderPane; the setCenter call below and the drag
        // handlers rely on it.
        BorderPane framePane = (BorderPane) frameController.getParent();

        //3.菜单, in wizard order
        ObservableList<GuiMenu> completeMenus = FXCollections.observableArrayList(
                new ConfigurationOptionMenu(framePane, 1),
                new InstallationModeMenu(framePane, 20),
                new DistributedModeMenu(framePane, 21),
                new VipModeMenu(framePane, 22),
                new DistributedMultiServerMenu(framePane, 29),
                new ConfigurationServerMenu(framePane, 30),
                new DistributedSingleServerLocationMenu(framePane, 31),
                new ConfigurationInstanceMenu(framePane, 32),
                new DistributedNormalLocationMenu(framePane, 33),
                new PortCheckConfigurationMenu(framePane, 40),
                new PrerequisiteChecksMenu(framePane, 50),
                new CompatibleTypeMenu(framePane, 55),
                new DatabaseProcessTypeMenu(framePane, 60),
                new InstallLocationMenu(framePane, 70),
                new ConfigurationParametersMenu(framePane, 80),
                new DatabasePasswordMenu(framePane, 90),
                new SummaryMenu(framePane, 100),
                new InstallMenu(framePane, 110),
                new NtpOptionsMenu(framePane, 111),
                new NtpServerMenu(framePane, 112),
                new KeepalivedServiceMenu(framePane, 120),
                new CheckServiceMenu(framePane, 122),
                new LvsOptionsMenu(framePane, 123),
                new LvsServiceTipMenu(framePane, 124),
                new DistributedDeployMenu(framePane, 130),
                new FinishMenu(framePane, 140));
        // Every menu node goes into the sidebar in completeMenus order, including steps that are
        // not in the current flow.
        for (GuiMenu guiMenu : completeMenus) {
            controller.getLeftModule().getChildren().add(guiMenu.getNode());
        }
        MenuService menuService = MenuService.newInstance();
        menuService.setCompleteMenus(completeMenus);
        ObservableList<GuiMenu> currentMenus = FXCollections.observableArrayList();
        // The starting flow is these six steps, looked up by class in the complete list and kept
        // in this order. Every other step exists only in completeMenus.
        for (Class c : Arrays.asList(ConfigurationOptionMenu.class, PrerequisiteChecksMenu.class, InstallLocationMenu.class,
                SummaryMenu.class, InstallMenu.class, FinishMenu.class)) {
            currentMenus.add(menuService.getSpecificMenu(c));
        }
        menuService.setCurrentMenus(currentMenus);

        //4.默认参数
        GuiMenu.getParms().put(ConfigurationConstantEnum.USER.getName(), DEFAULT_USER);
        // If the address lookup fails, the exception is only logged and the ADDRESS entry is never
        // put, so the wizard goes on without a default address.
        try {
            GuiMenu.getParms().put(ConfigurationConstantEnum.ADDRESS.getName(), IpAddressUtils.getFirstAvailable());
        } catch (SocketException e) {
            logger.error("获取地址失败", e);
        }

        //5.首页
        GuiMenu firstMenu = currentMenus.get(0);
        // Marks the first step as selected in the service before its node is enabled, highlighted
        // and given its branch status.
        menuService.setSelectedMenu(firstMenu);
        firstMenu.getNode().setDisable(false);
        firstMenu.getNode().setStyle("-fx-text-fill:#4686F2");
        MenuUtils.setProcessingStatus((Label) firstMenu.getNode(), firstMenu.getBranch());
        // With the six current menus, this asks InstallInfoUtils for the text of step 1 of 6.
        controller.getStep().setText(InstallInfoUtils.displayInstallInfo(1, currentMenus.size()));
        controller.getDynamicTitle().setText(firstMenu.getTitle());
        // The first page is found in scenesMap by the menu's name, so getName must equal an entry
        // of FXML_FILES; otherwise load receives null.
        framePane.setCenter(FxmlUtils.load(scenesMap.get(firstMenu.getName())).getParent());

        //6.窗口
        DragWindowHandler dragWindowHandler = new DragWindowHandler(primaryStage);
        // One handler instance receives both press and drag events on the frame pane; the stage is
        // made undecorated below, so it has no system title bar.
        framePane.setOnMousePressed(dragWindowHandler);
        framePane.setOnMouseDragged(dragWindowHandler);
        Scene scene = new Scene(framePane);
        // The transparent fill and the TRANSPARENT stage style work together, so only the frame's
        // own painted areas are visible.
        scene.setFill(Color.TRANSPARENT);
        // getResource returns null for a missing stylesheet, so toExternalForm would throw
        // NullPointerException here, as it would for the icon below.
        scene.getStylesheets().add(GuiApp.class.getClassLoader().getResource("css/radio.css").toExternalForm());
        scene.getStylesheets().add(GuiApp.class.getClassLoader().getResource("css/index.css").toExternalForm());
        scene.getStylesheets().add(GuiApp.class.getClassLoader().getResource("css/button.css").toExternalForm());
        // initStyle must be called before the stage is shown; calling it after show throws
        // IllegalStateException.
        primaryStage.initStyle(StageStyle.TRANSPARENT);
        primaryStage.getIcons().add(new Image(GuiApp.class.getClassLoader().getResource("image/windowsicon.png").toString()));
        primaryStage.setTitle("LightDB Installer");
        primaryStage.setScene(scene);
        primaryStage.show();
    }
}
