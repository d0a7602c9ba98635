/*
 * Runs the port page, which first copies the install package to every non-local server when an
 * earlier transfer left one marked failed. Servers come from the JSON stored under SERVER in the
 * shared parameters. When a transfer is needed, the port fields are hidden, Back and Next are
 * locked, and a Timer task starts two seconds later on a background thread. It runs a copy script
 * for each remote server, streams the script's output to transferText through Platform.runLater,
 * records each server's transfer flag, and writes the updated JSON back. Back is always unlocked
 * when the task ends, while Next and the port fields return only when all transfers succeed.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.PortCheckConfigurationMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ServerUtils;
import com.wellebex.lightdb.util.SystemCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 端口校验
 */
public class PortCheckConfigurationController {

    private static final Logger logger = LoggerFactory
            .getLogger(PortCheckConfigurationController.class);

    @FXML
    private Label portTitle;

    @FXML
    private Label portLabel;

    @FXML
    private TextField portText;

    @FXML
    private TextArea errorInfoText;

    @FXML
    private TextArea transferText;

    @FXML
    private Label transferLabel;

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("端口检测页面加载...");
        }
        FrameController frameController = ((FrameController) GuiApp.getFrameController()
                .getController());
        Button back = frameController.getBack();
        Button next = frameController.getNext();
        String installMode = PortCheckConfigurationMenu.getParms()
                .get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        JSONObject serverJsonObject = JSON.parseObject(
                GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        List<ServerInsideDto> serverInsideDtoList = ServerUtils
                .getAllServerInsideDtoFromJsonObject(serverJsonObject);
        // A transfer is needed only when the install mode is neither SINGLE nor
        // SINGLE_SERVER_MULTI_INSTANCE and transferSuccess finds a failed server. With servers
        // [local, remote with transfer null], nothing is sent; with [remote with transfer false],
        // the transfer starts.
        Boolean transferMark = !InstallModeEnum.SINGLE.toString().equals(installMode)
                && !DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(installMode)
                && !transferSuccess(serverInsideDtoList);
        // Only one of the two panels is visible: the transfer log while copying is pending,
        // otherwise the port title, label and field.
        if (transferMark) {
            portTitle.setVisible(false);
            portLabel.setVisible(false);
            portText.setVisible(false);
        } else {
            transferText.setVisible(false);
            transferLabel.setVisible(false);
        }
        errorInfoText.setVisible(false);
        errorInfoText.setWrapText(true);
        // A previously saved port is restored only when it is non-empty, so the FXML default text
        // survives otherwise.
        String port = GuiMenu.getParms().get(ConfigurationConstantEnum.PORT.getName());
        if (StringUtils.isNotEmpty(port)) {
            portText.setText(port);
        }
        /**
         * <p>
         * 主要任务：从本地同步ha安装包至其他节点，如果都是本地节点或已经同步就直接走下面的流程
         * <p>
         * 传输期间不显示端口的信息
         */
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread. Every non-local server is sent again, including ones
                // already marked transferred, and local servers are skipped.
                for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                    if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                        continue;
                    }

                    if (logger.isInfoEnabled()) {
                        logger.info(
                                serverInsideDto.getIpAddress() + ":" + "开始传输...");
                    }

                    // Text areas may only be touched on the JavaFX thread, so each log line is
                    // posted through Platform.runLater.
                    Platform.runLater(() -> transferText.
                            appendText(serverInsideDto.getIpAddress() + ": start transfer..." + System
                                    .lineSeparator()));
                    Boolean scpSuccess = false;
                    // A one-element array lets the reader lambda record an error line, since
                    // captured locals must be effectively final.
                    final boolean[] errorSeen = {false};
                    try {
                        //执行同步脚本
                        scpSuccess = SystemCommand
                                .exec(Arrays.asList("sh",
                                                LocationUtils.getScriptPath()
                                                        + "ha/0.0.6_scp_package.sh",
                                                serverInsideDto.getRole(),
                                                serverInsideDto.getIpAddress(),
                                                Integer.toString(
                                                        serverInsideDto.getId().intValue()), serverInsideDto.getSync(),
                                                LocationUtils.getAppPath()),
                                        reader -> {
                                            String line = null;
                                            while ((line = reader.readLine()) != null) {
                                                // An output line reading "error" marks the server
                                                // failed, even when exec later returns true.
                                                if (line.equalsIgnoreCase("error")) {
                                                    serverInsideDto.setTransfer(false);
                                                    errorSeen[0] = true;
                                                }
                                                // A fresh final copy is needed because line changes
                                                // on each loop turn and the posted lambda runs
                                                // later.
                                                String finalLine = line;
                                                Platform.runLater(
                                                        () -> transferText.appendText(
                                                                finalLine + System.lineSeparator()));
                                            }
                                            return null;
                                        });
                    } catch (Exception e) {
                        // Any exception from starting or reading the script counts as a failed
                        // transfer for that server.
                        scpSuccess = false;
                    }
                    // Fails the server on either a false result or an "error" line. The loop then
                    // moves on to the next server instead of stopping.
                    if (!scpSuccess || errorSeen[0]) {
                        logger.error(
                                serverInsideDto.getIpAddress() + ":" + "包传输失败！");
                        Platform.runLater(() -> transferText.appendText(
                                serverInsideDto.getIpAddress() + ": transfer failed!" + System
                                        .lineSeparator()));
                        serverInsideDto.setTransfer(false);
                        continue;
                    }
                    if (logger.isInfoEnabled()) {
                        logger.info(
                                serverInsideDto.getIpAddress() + ":" + "包传输完成！");
                    }

                    Platform.runLater(() -> transferText.appendText(
                            serverInsideDto.getIpAddress() + ": transfer finish!" + System
                                    .lineSeparator()));
                    serverInsideDto.setTransfer(true);
                }
                // The updated flags are written into the JSON object and saved as a string under
                // SERVER. A later load of this page then sees any server still marked failed and
                // starts the transfer again.
                ServerUtils.updateAllServerInsideDtoOfJsonObject(
                        serverInsideDtoList, serverJsonObject);
                PortCheckConfigurationMenu.getParms().put(
                        ConfigurationConstantEnum.SERVER.getName(),
                        JSON.toJSONString(serverJsonObject));

                //传输成功之后才显示端口的输入框
                boolean allTransferred = transferSuccess(serverInsideDtoList);
                Platform.runLater(() -> {
                    if (allTransferred) {
                        // These visibility changes are posted through Platform.runLater.
                        next.setDisable(false);
                        portLabel.setVisible(true);
                        portText.setVisible(true);
                        portTitle.setVisible(true);
                        transferLabel.setVisible(false);
                        transferText.setVisible(false);
                    }
                    // Runs whether or not all transfers succeeded, so the user can always leave
                    // the page, while Next stays locked after a failure.
                    back.setDisable(false);
                });
            }
        };

        // A new Timer is created on every load, but the task is scheduled only when a transfer is
        // needed, with a 2000 ms delay.
        Timer timer = new Timer();
        if (transferMark) {
            next.setDisable(true);
            back.setDisable(true);
            timer.schedule(timerTask, 2000);
        }

    }

    /**
     * Returns true unless a non-local server has its transfer flag explicitly false. A null flag
     * counts as success, and an empty list yields true.
     */
    private Boolean transferSuccess(List<ServerInsideDto> serverInsideDtoList) {
        Boolean success = true;
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            //本地不用管
            if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                continue;
            }
            if (serverInsideDto.getTransfer() != null && !serverInsideDto.getTransfer()) {
                success = false;
            }
        }
        return success;
    }

}
