/*
 * Prints manual start-up instructions at the end of the wizard. When the parameters call for it,
 * it shows the keepalived commands first. For an NTP value of "2" it then writes an ntp.conf for
 * each configured server via NtpUtils, and prints the NTP start command only if every server
 * succeeded. All values are read from the shared parameter maps; the server JSON comes from
 * GuiMenu.getParms().
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.VipModeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.NtpUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description keepalived 命令
 */
public class KeepalivedServiceMenu extends CmdMenu{

    private static final String KEEPALIVED_NAME = "keepalived";

    public KeepalivedServiceMenu(String installMessage, Integer order) {
        super(installMessage,order);
    }

    @Override
    public boolean preProcess(){
        return true;
    }


    /**
     * Keepalived commands print only outside developer option type, and only for HIGH_AVAILABLE
     * with VIP mode or for NORMAL_MODE distributed mode. The NORMAL_MODE test does not check the
     * install mode.
     */
    @Override
    public boolean execute() throws Exception {
        String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        String ntp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName());
        String vipMode = CommonMenu.getParms().get(ConfigurationConstantEnum.VIP_MODE.getName());
        if( (!ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption))
                && ((InstallModeEnum.HIGH_AVAILABLE.toString().equals(installMode) && VipModeEnum.VIP_MODE.getName().equals(vipMode))
                || (DistributedTypeEnum.NORMAL_MODE.toString().equals(distributedMode)))) {
            System.out.println(keepalivedCmd());
        }
        if ("2".equals(ntp)){
            List<String> failedList = new ArrayList<>();
            String ntpIp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_SERVER.getName());
            JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
            List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
            // Every server is attempted even after a failure. Each failed address is printed, and
            // any failure returns false before the start command is shown.
            for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
                Boolean success = NtpUtils.generateNtpConf(ntpIp, serverInsideDto.getIpAddress(),serverInsideDto.getTypeEnum().toString());
                if (!success) {
                    System.out.println( serverInsideDto.getIpAddress() +" ntp generate ntp.conf failed!");
                    failedList.add(serverInsideDto.getIpAddress());
                }
            }
            if(failedList.size()>0) {
                return false;
            }
            System.out.println(ntpCmd());
        }
        return true;
    }

    /**
     * The working directory is derived from the base location plus tools/bin, while the config
     * path is built from the install location, so the two settings may point to different trees.
     */
    private String keepalivedCmd() {
        String baseLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        String installLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        StringBuilder keepalivedBuilder = new StringBuilder("Execute follow commands to start keepalived:" + System.lineSeparator());
        keepalivedBuilder.append("cd ").append(LocationUtils.buildInstallLocation(baseLocation)).append(File.separator).append("tools").append(File.separator).append("bin")
                .append(System.lineSeparator())
                .append("./keepalived -f ").append(installLocation).append(File.separator)
                .append("etc/keepalived/keepalived.conf").append(System.lineSeparator());
        return keepalivedBuilder.toString();
    }

    /**
     * The start script path comes from the application path, and the install location is passed to
     * the script as its argument.
     */
    private String ntpCmd() {
        String installLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        StringBuilder ntpBuilder = new StringBuilder("Execute follow commands to start ntp:" + System.lineSeparator());
        ntpBuilder.append(System.lineSeparator()).append("sh ").append(LocationUtils.getAppPath()).append("script/13_ntp_start.sh ").append(installLocation)
                .append(System.lineSeparator());
        return ntpBuilder.toString();
    }
}
