/*
 * Prints the manual steps for deploying and starting LVS. execute acts only when
 * LvsInstallService.isInstallLvs accepts the stored install mode. It then reads the VIP/port, the
 * LVS server IP and the real-server IP/port from LvsInstallService.installLvsInfo. Next it runs a
 * script to transfer the LVS files to the director (ds) node, and finally prints the commands to
 * run on the ds node and on the real-server (rs) node. preProcess always returns true, so any
 * skipping depends on the install-mode check inside execute.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.deploy.LvsInstallService;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ScriptUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * 提示lvs部署及启动命令
 */
public class LvsServiceTipMenu extends CmdMenu{


    /**
     * Used in the printed ds-node commands as both the directory to change into and the install
     * target passed to install_lvs.sh.
     */
    private static final String LVS_DIRECTORY = "/home/lightdb/lt_lvs/";

    public LvsServiceTipMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        String ntp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName());
        if (LvsInstallService.isInstallLvs(installMode)){
            StringBuilder lvsBuilder = new StringBuilder();
            IpAddressUtils.getFirstAvailable();
            Map<String, String> lvsInfo = LvsInstallService.installLvsInfo();
            String lvsVipPort = lvsInfo.get("lvs_vip_port");
            String lvsRealIp = lvsInfo.get("lvs_server_ip");
            String lvsRsIpPort = lvsInfo.get("lvs_rs_ip_port");
            String ltHome = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
            //分发lvs安装文件到ds节点
            Boolean success = ScriptUtils.executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "14_scp_lvs.sh", "ds_master", lvsRealIp, LocationUtils.getScriptPath()));
            if (!success) {
                System.out.println("lvs ds node transfer failed");
                return false;
            }
            lvsBuilder.append("Execute follow commands to deploy lvs and start it in ds node:"+System.lineSeparator());
            // Produces a line of the form cd /home/lightdb/lt_lvs/;sh install_lvs.sh ds_master
            // <vip_port> <rs_ip_port> /home/lightdb/lt_lvs/;sh lvs_ds.sh start.
            lvsBuilder.append("cd ").append(LVS_DIRECTORY).append(";").append("sh ").append("install_lvs.sh ")
                    .append("ds_master").append(" ").append(lvsVipPort).append(" ").append(lvsRsIpPort).append(" ").append(LVS_DIRECTORY).append(";")
                    .append("sh ").append("lvs_ds.sh start").append(System.lineSeparator());
            lvsBuilder.append("Execute follow commands to deploy lvs and start it in rs node:"+System.lineSeparator());
            // The rs-node commands are built from the install location. install_lvs.sh comes from
            // its scripts directory and takes role rs_master. Its bin directory serves both as the
            // install target and as the location of lvs_rs.sh.
            lvsBuilder.append("sh ").append(ltHome).append(File.separator).append("scripts").append(File.separator).append("install_lvs.sh ")
                    .append("rs_master").append(" ").append(lvsVipPort).append(" ").append(ltHome).append(File.separator).append("bin").append(File.separator).append(";")
                    .append("sh ").append(ltHome).append(File.separator).append("bin").append(File.separator).append("lvs_rs.sh start").append(System.lineSeparator()).append(System.lineSeparator());
            lvsBuilder.append("Run command,when result is 'The LVS-DR Server is already running'").append(System.lineSeparator())
                      .append("Please execute 'lvs_ds.sh stop',then execute 'lvs_ds.sh start'").append(System.lineSeparator());
            System.out.println(lvsBuilder.toString());
        }

        return true;
    }
}
