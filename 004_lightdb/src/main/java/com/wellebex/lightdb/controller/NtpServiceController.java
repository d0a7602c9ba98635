/*
 * Loads the page that shows the NTP daemon start command. initialize builds the command from the
 * base and install locations in GuiMenu's shared parameters and puts it in ntpTitle. It also
 * counts page loads in a static counter that other code can read or bump through the two static
 * methods.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;

import javafx.fxml.FXML;
import javafx.scene.control.TextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description：ntp检查页面功能
 */
public class NtpServiceController {

    private static final Logger logger = LoggerFactory.getLogger(NtpServiceController.class);

    /**
     * Shared by all instances of the controller and kept across page reloads. It is raised by
     * initialize and by countExecuteCount.
     */
    private static volatile int executeCount = 0;

    @FXML
    private TextArea ntpTitle;

    @FXML
    private TextArea errorInfo;

    @FXML
    public void initialize() {
        if (logger.isInfoEnabled()) {
            logger.info("ntp服务启动和检查页面加载...");
        }

        executeCount++;

        String bassLocation = GuiMenu.getParms()
                .get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        String ltHome = GuiMenu.getParms()
                .get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        // For example, base "/opt/base" and install "/opt/lt" give
        // "/opt/base/ntp-4.2.8p15/bin/ntpd -g -c /opt/lt/etc/ntp/ntp.conf". A missing entry is
        // appended as the text "null".
        StringBuilder ntpBuilder = new StringBuilder();
        ntpBuilder.append(bassLocation)
                .append("/ntp-4.2.8p15/bin/ntpd -g -c ")
                .append(ltHome)
                .append("/etc/ntp/ntp.conf");
        ntpTitle.setText(ntpBuilder.toString());

    }

    /**
     * 获取execute执行次数
     *
     * @return 执行次数
     */
    public static int getExecuteCount() {
        return executeCount;
    }

    /**
     * 执行次数加一
     */
    public static void countExecuteCount() {
        NtpServiceController.executeCount++;
    }

}
