/*
 * Controls the installer's outer window: the Back, Next, Install, Cancel and Finish buttons and
 * the title-bar icons. Page switching itself is handed to MenuService, together with the frame
 * pane and the step and dynamic-title labels. Back re-enables Next before stepping back. Install
 * locks the navigation buttons and every page except the install page, then jumps to that page.
 * Cancel and the close icon end the process with status 1 and Finish with status 0, while getters
 * expose the injected controls to other controllers that navigate on their own.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.InstallMenu;
import com.wellebex.lightdb.service.menu.MenuService;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * gui客户端主体框架
 */
public class FrameController {
    private static Logger logger = LoggerFactory.getLogger(FrameController.class);

    @FXML
    private BorderPane framePane;

    @FXML
    private ImageView topicImage;

    @FXML
    private ImageView titleIcon;

    @FXML
    private ImageView minus;

    @FXML
    private ImageView max;

    @FXML
    private ImageView close;

    @FXML
    private Label step;

    @FXML
    private Pane topModule;

    @FXML
    private Pane bottomModule;

    @FXML
    private Button cancel;

    @FXML
    private Button install;

    @FXML
    private Button next;

    @FXML
    private Button back;

    @FXML
    private Button finish;

    @FXML
    private VBox leftModule;

    @FXML
    private Label dynamicTitle;

    /**
     * Going back re-enables Next and keeps Install disabled, and nothing in this class enables
     * Install again. MenuService then swaps the frame content and updates the step and title
     * labels.
     */
    @FXML
    void backClicked(MouseEvent event) {
        next.setDisable(false);
        install.setDisable(true);
        MenuService.newInstance().getBackMenu(framePane, step, dynamicTitle);
    }

    /**
     * Next leaves every button state unchanged and relies on MenuService alone to advance.
     */
    @FXML
    void nextClicked(MouseEvent event) {
        MenuService.newInstance().getNextMenu(framePane, step, dynamicTitle);
    }

    @FXML
    void cancelClicked(MouseEvent event) {
        close(1);
    }

    @FXML
    void installClicked(MouseEvent event) {
        back.setDisable(true);
        next.setDisable(true);
        install.setDisable(true);
        //禁用安装前的所有菜单页面
        MenuService menuService = MenuService.newInstance();
        // Pages that are already built are disabled so they stay read-only once installation has
        // started; the install page is skipped because it is the page shown next.
        for (GuiMenu guiMenu : menuService.getCompleteMenus()) {
            if (guiMenu instanceof InstallMenu) {
                continue;
            }
            guiMenu.getNode().setDisable(true);
        }
        MenuService.newInstance().gotoSpecificMenu(framePane, InstallMenu.class, step, dynamicTitle);
    }


    /**
     * finish事件
     */
    @FXML
    public void finishClicked(MouseEvent mouseEvent) {
        close(0);
    }

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("框架页面加载...");
        }
        // Install starts disabled, and the four images are resolved from the classpath root
        // through this class's loader.
        install.setDisable(true);
        //LOGO 标题
        topicImage.setImage(new Image(FrameController.class.getClassLoader().getResource("image/15@3x.png").toString()));
        titleIcon.setImage(new Image(FrameController.class.getClassLoader().getResource("image/LightDBLOGO-mini@3x.png").toString()));
        minus.setImage(new Image(FrameController.class.getClassLoader().getResource("image/minimize@3x.png").toString()));
        close.setImage(new Image(FrameController.class.getClassLoader().getResource("image/close@3x.png").toString()));
    }

    /**
     * 关闭软件
     */
    @FXML
    public void closeApp(MouseEvent event) {
        close(1);
    }


    /**
     * 最小化软件
     */
    @FXML
    public void minusApp(MouseEvent event) {
        Stage stage = (Stage) minus.getScene().getWindow();
        stage.setIconified(true);
    }

    /**
     * 退出流程
     */
    private void close(int status) {
        // The stage is found through the Cancel button's scene whichever control triggered the
        // exit, and System.exit still runs when getWindow returns null.
        Stage stage = (Stage) cancel.getScene().getWindow();
        if (stage != null) {
            stage.close();
        }
        System.exit(status);
    }


    /**
     * These getters let other controllers reach the injected controls; InstallController uses
     * getStep and getDynamicTitle when it switches pages.
     */
    public ImageView getTopicImage() {
        return topicImage;
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    public ImageView getMinus() {
        return minus;
    }

    public ImageView getMax() {
        return max;
    }

    public ImageView getClose() {
        return close;
    }

    public Label getStep() {
        return step;
    }

    public Pane getTopModule() {
        return topModule;
    }

    public Pane getBottomModule() {
        return bottomModule;
    }

    public Button getCancel() {
        return cancel;
    }

    public Button getInstall() {
        return install;
    }

    public Button getNext() {
        return next;
    }

    public Button getBack() {
        return back;
    }

    public Button getFinish() {
        return finish;
    }

    public VBox getLeftModule() {
        return leftModule;
    }

    public Label getDynamicTitle() {
        return dynamicTitle;
    }
}
