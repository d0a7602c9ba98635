/*
 * Fills the keepalived/NTP page with shell commands for the user to run and sets the shared frame
 * buttons. Next is enabled, Back and Finish are visible but disabled, and Install is hidden. A
 * keepalived start command is written when the config option is not developer and the mode needs
 * it. When the NTP_ALLOW_TIP parameter equals "2", an ntp.conf is generated for each server parsed
 * from the SERVER JSON. If any generation fails, the failing IPs are listed and Next stays
 * disabled. Otherwise NtpServerMenu is added to the current menus and the NTP start script command
 * is appended. NTP_ALLOW_TIP is read from CommonMenu's parameter map, while the other values come
 * from GuiMenu's.
 */
package com.wellebex.lightdb.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.VipModeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.service.menu.NtpServerMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.MenuUtils;
import com.wellebex.lightdb.util.NtpUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;

/**
 * funcName: KeepalivedServiceController
 * description: keepalived页面加载控制
 */
public class KeepalivedServiceController {

    /**
     * The program name used in the start command, which runs from the tools/bin directory under
     * the install location.
     */
    private static final String KEEPALIVED_NAME = "keepalived";

    @FXML
    private TextArea keepalivedTitle;

    @FXML
    public void initialize() {
        String ntp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName());
        FrameController controller = (FrameController) GuiApp.getFrameController().getController();
        Button install = controller.getInstall();
        Button next = controller.getNext();
        Button finish = controller.getFinish();
        Button back = controller.getBack();
        back.setVisible(true);
        // Back is shown but disabled, so from this page the wizard can only move forward.
        back.setDisable(true);

        next.setVisible(true);
        next.setDisable(false);
        next.setText("Next >");
        finish.setVisible(true);
        finish.setDisable(true);
        install.setVisible(false);
        install.setDisable(true);

        // 选择的配置模式
        String configOption = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());

        String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String distributedMode = GuiMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        // 获取基本路径
        String baseLocation = GuiMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        // 获取安装路径
        String installLocation = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        // 获取VIP模式
        String vipMode = GuiMenu.getParms().get(ConfigurationConstantEnum.VIP_MODE.getName());
        // 开发者配置模式下不生成keepalived启动命令
        if (!ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption) &&
                (InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode) && VipModeEnum.VIP_MODE.getName().equals(vipMode)
                        ||DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode))) {
            // Because && binds tighter than ||, the test reads: not developer AND ((HIGH_AVAILABLE
            // AND VIP mode) OR distributed NORMAL_MODE). For example, HIGH_AVAILABLE with a
            // different VIP mode writes no command.
            StringBuilder keepalivedBuilder = new StringBuilder();
            //keepalived脚本
            keepalivedBuilder.append("cd ").append(LocationUtils.buildInstallLocation(baseLocation))
                    .append(File.separator).append("tools")
                    .append(File.separator).append("bin")
                    .append(System.lineSeparator())
                    .append("./").append(KEEPALIVED_NAME).append(" -f ").append(installLocation)
                    .append(File.separator).append("etc/keepalived/keepalived.conf")
                    .append(System.lineSeparator());
            // This yields two lines: "cd <buildInstallLocation(base)>/tools/bin", then
            // "./keepalived -f <INSTALL_LOCATION>/etc/keepalived/keepalived.conf". setText
            // replaces the area's text, and the NTP part below appends to it.
            keepalivedTitle.setText(keepalivedBuilder.toString());
        }
        // The NTP branch runs only when the parameter is the exact string "2"; a null or any other
        // value skips it entirely.
        if ("2".equals(ntp)) {
            StringBuilder ntpBuilder = new StringBuilder();
            // 安装服务器信息
            JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
            List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
            // 获取同步ntp的ip
            String ntpIp = GuiMenu.getParms().get(ConfigurationConstantEnum.NTP_SERVER.getName());
            // 生成每台机器的ntp.conf配置文件
            List<String> failedList = new ArrayList<>();
            // The loop does not stop at the first failure, so every server is tried and every
            // failing IP is collected.
            for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                Boolean success = NtpUtils.generateNtpConf(ntpIp, serverInsideDto.getIpAddress(), serverInsideDto.getTypeEnum().toString());
                if (!success) {
                    failedList.add(serverInsideDto.getIpAddress());
                }
            }
            if (failedList.size() > 0) {
                ntpBuilder.append(System.lineSeparator()).append("The ntp of " + failedList + " generate ntp.conf failed!");
                keepalivedTitle.appendText(ntpBuilder.toString());
                // Disabling Next and returning early also skips adding NtpServerMenu, so the
                // wizard cannot advance past a failed generation.
                next.setDisable(true);
                return;
            }
            // NtpServerMenu is added only after every server's ntp.conf has been generated.
            MenuUtils.addToCurrentMenus(List.of(NtpServerMenu.class));
            // 生成一条ntp分发执行命令
            ntpBuilder.append(System.lineSeparator())
                    .append("sh ").append(LocationUtils.getAppPath()).append("script/13_ntp_start.sh ")
                    .append(installLocation).append(System.lineSeparator());
            keepalivedTitle.appendText(ntpBuilder.toString());
            // Next was already enabled above, and re-enabling it here keeps the success path
            // explicit.
            next.setDisable(false);
        }
    }
}
