/*
 * Runs the add-instance dialog. initialize sets the title and loads the logo and close images from
 * the classpath. It offers two node types, defaulting to Coordinator Node, and pre-fills the
 * location from the stored BASE_LOCATION through LocationUtils.buildInstanceLocationWithNum. The
 * select button lets the user replace that location through a directory chooser. The getters
 * expose the OK button, the close image and the input controls, so the code that opens the dialog
 * can wire its actions and read what was entered.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.LocationUtils;

import java.io.File;
import java.util.Objects;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.DirectoryChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstanceDialogController {
    private static final Logger logger = LoggerFactory.getLogger(InstanceDialogController.class);

    private static Integer CLUSTER_NUM = 0;

    @FXML
    private Button ok;
    @FXML
    private ImageView titleLogo;
    @FXML
    private Label msgTitle;
    @FXML
    private ImageView closed;
    @FXML
    private ChoiceBox<String> instanceType;
    @FXML
    private TextField instanceLocation;
    @FXML
    private TextField instancePort;
    @FXML
    private Label ipError;
    @FXML
    private Button selectBtn;


    @FXML
    void closeMessageDialog(MouseEvent event) {

    }

    /**
     * @description: 选择路径
     * @param: event
     * @return: void
     */
    @FXML
    void selectInstanceLocation(MouseEvent event) {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        // showDialog is owned by this dialog's window and waits until the chooser closes. It
        // returns null when the user cancels.
        File file = directoryChooser.showDialog(selectBtn.getScene().getWindow());
        // 取消选择进行返回
        if (file == null) {
            // On cancel the location already in the field stays unchanged.
            return;
        }
        instanceLocation.setText(file.getAbsolutePath());
    }


    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("加载实例添加节点...");
        }
        msgTitle.setText("LightDB Enterprise Postgres Installer - Add Instance");
        // requireNonNull throws a NullPointerException at once if the image resource is not on the
        // classpath, instead of passing a null stream to Image. The lookup uses
        // MessageDialogController's class loader.
        titleLogo.setImage(new Image(Objects.requireNonNull(MessageDialogController.class.getClassLoader().getResourceAsStream("image/LightDBLOGO-mini@3x.png"))));
        closed.setImage(new Image(Objects.requireNonNull(MessageDialogController.class.getClassLoader().getResourceAsStream("image/close@3x.png"))));

        //加载选项
        instanceType.getItems().addAll("Coordinator Node", "Worker Node");
        // Coordinator Node is preselected, so the choice box always holds a value even if the user
        // never opens it.
        instanceType.setValue("Coordinator Node");

        //加载节点路径和编号
        String path = GuiMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        // The pre-filled path only suggests a location; the user can still type over it or pick
        // another folder with selectInstanceLocation.
        instanceLocation.setText(LocationUtils.buildInstanceLocationWithNum(path));

    }

    public Button getOk() { return ok; }

    public ImageView getClosed() { return closed; }

    public ChoiceBox<String> getInstanceType() { return instanceType; }

    public TextField getInstanceLocation() { return instanceLocation; }

    public TextField getInstancePort() { return instancePort; }

    public Label getIpError() { return ipError; }
}
