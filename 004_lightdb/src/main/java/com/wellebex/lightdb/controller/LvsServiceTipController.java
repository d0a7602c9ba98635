/*
 * Shows the commands needed to finish an LVS setup. All wizard buttons start out disabled. When
 * the stored install mode calls for LVS, the controller reads the VIP/port, server IP and
 * real-server IP/port from LvsInstallService and runs 14_scp_lvs.sh to transfer the director
 * files. On success it writes one command line for the director (ds) node and one for the real
 * server (rs) into the text area, then enables Next. On failure it shows the transfer error and
 * enables Back.
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.deploy.LvsInstallService;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ScriptUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;

/**
 * LVS提示页面
 */
public class LvsServiceTipController {
    /**
     * Remote directory that the ds command changes into; the same path is also passed to
     * install_lvs.sh as its last argument.
     */
    private static final String LVS_DIRECTORY = "/home/lightdb/lt_lvs/";
    @FXML
    private TextArea lvsTitle;

    @FXML
    public void initialize() throws Exception {
        FrameController controller = (FrameController) GuiApp.getFrameController().getController();
        Button install = controller.getInstall();
        Button next = controller.getNext();
        Button finish = controller.getFinish();
        Button back = controller.getBack();
        back.setVisible(true);
        back.setDisable(true);
        next.setVisible(true);
        next.setDisable(true);
        next.setText("Next >");
        finish.setVisible(true);
        finish.setDisable(true);
        install.setVisible(false);
        install.setDisable(true);
        String installMode = GuiMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());

        if (LvsInstallService.isInstallLvs(installMode)) {

            StringBuilder lvsBuilder = new StringBuilder();
            IpAddressUtils.getFirstAvailable();
            Map<String, String> lvsInfo = LvsInstallService.installLvsInfo();
            String lvsVipPort = lvsInfo.get("lvs_vip_port");
            String lvsRealIp = lvsInfo.get("lvs_server_ip");
            String lvsRsIpPort = lvsInfo.get("lvs_rs_ip_port");
            String ltHome = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
            // The script receives the role "ds_master", the server IP and the local script
            // directory; its Boolean result chooses between the two branches below.
            Boolean success = ScriptUtils.executeScript(
                    Arrays.asList("sh",
                            LocationUtils.getScriptPath() + "14_scp_lvs.sh",
                            "ds_master", lvsRealIp, LocationUtils.getScriptPath())
            );

            if (success) {

                // With VIP/port V and real-server IP/port R, this produces "cd
                // /home/lightdb/lt_lvs/;sh install_lvs.sh ds_master V R /home/lightdb/lt_lvs/;sh
                // lvs_ds.sh start #ds server" followed by a blank line.
                lvsBuilder.append("cd ").append(LVS_DIRECTORY)
                        .append(";sh ").append("install_lvs.sh ").append("ds_master").append(" ").append(lvsVipPort).append(" ").append(lvsRsIpPort).append(" ").append(LVS_DIRECTORY).append(";")
                        .append("sh ").append("lvs_ds.sh start").append(" #ds server")
                        .append(System.lineSeparator()).append(System.lineSeparator());
                // The rs line is built from the install location ltHome. It runs
                // ltHome/scripts/install_lvs.sh with rs_master, the VIP/port and ltHome/bin/, then
                // runs ltHome/bin/lvs_rs.sh start, joining paths with the platform separator.
                lvsBuilder.append("sh ").append(ltHome).append(File.separator).append("scripts").append(File.separator).append("install_lvs.sh ")
                        .append("rs_master").append(" ").append(lvsVipPort).append(" ").append(ltHome).append(File.separator).append("bin").append(File.separator).append(";")
                        .append("sh ").append(ltHome).append(File.separator).append("bin").append(File.separator).append("lvs_rs.sh start").append(" #rs server")
                        .append(System.lineSeparator());
                lvsTitle.setText(lvsBuilder.toString());
                next.setDisable(false);
            } else {
                lvsTitle.setText("lvs ds node transfer failed");
                // Only Back is enabled, so after a failed transfer the user can return but cannot
                // move forward.
                back.setDisable(false);
                next.setDisable(true);
            }
        }

    }
}
