/*
 * Lets the user choose one of three install options and rebuilds the active command menu list to
 * match it. `preProcess` rebuilds the menus without prompting when CONFIG_OPTIONS is already set.
 * `execute` reads the choice, seeds the shared parameters with a default single-server cluster,
 * port 5432, an empty password and the version, stores the option and rebuilds the menus.
 * `modifyCmdMenuList` maps the option to a menu set.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ServerInsideDtoUtils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

/**
 * 当前配置项的参数
 * 默认：1 (INSTALL)
 * 参数有三个选项：INSTALL、INSTALL_AND_CREATE、DEVELOPER
 */
public class ConfigurationOptionMenu extends CmdMenu{

    public ConfigurationOptionMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        // With no stored option this returns false and no menus are rebuilt.
        String type = getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        if(StringUtils.isEmpty(type)){
            return false;
        }
        //如果传递了配置项，则根据配置项调整菜单
        return modifyCmdMenuList(type);
    }

    @Override
    public boolean execute() throws Exception {
        Scanner scanner = new Scanner(System.in);
        // Repeats until a line maps to option 1, 2 or 3; blank input counts as 1.
        while(scanner.hasNextLine()){
            String type = scanner.nextLine();
            if(StringUtils.isEmpty(type)){
                //默认值为1
                type = "1";
            }
            if(type.equals("1")){
                type = ConfigOptionTypeEnum.INSTALL.toString();
            }else if(type.equals("2")){
                type = ConfigOptionTypeEnum.INSTALL_AND_CREATE.toString();
            }else if(type.equals("3")){
                type = ConfigOptionTypeEnum.DEVELOPER.toString();
            }else{
                System.out.println("Please enter 1 2 or 3:");
                continue;
            }


            List<ServerInsideDto> serverInsideDtoList = new ArrayList<>();
            String version = null;
            try {
                // If reading the version fails, the error is logged and VERSION is stored as null.
                version = LocationUtils.getVersion();
            } catch (Exception e) {
                logger.error("获取版本号失败！", e);
            }
            ServerInsideDto serverInsideDto = null;
            try {
                // On a `SocketException` the error is logged and a null entry is still added to
                // the server list.
                serverInsideDto = ServerInsideDtoUtils.getDefaultMasterServer();
            } catch (SocketException e) {
                logger.error("获取地址失败", e);
            }
            serverInsideDtoList.add(serverInsideDto);

            ClusterInsideDto clusterInsideDto = new ClusterInsideDto();
            clusterInsideDto.setServerInsideDtoList(serverInsideDtoList);
            //初始化
            InstallationModeMenu.getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto));
            //PORT 默认端口 PASSWORD 密码默认为空
            InstallationModeMenu.getParms().put(ConfigurationConstantEnum.PORT.getName(), "5432");
            InstallationModeMenu.getParms().put(ConfigurationConstantEnum.PASSWORD.getName(), "");
            InstallationModeMenu.getParms().put(ConfigurationConstantEnum.VERSION.getName(), version);

            // Stores the enum name, which `modifyCmdMenuList` compares ignoring case.
            getParms().put(ConfigurationConstantEnum.CONFIG_OPTIONS.getName(), type);
            logger.info("配置选项参数为："+getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName()));

            modifyCmdMenuList(type);
            break;
        }

        return true;
    }

    /**
     * 根据配置项参数，重建当前菜单列表
     * @param type
     */
    private boolean modifyCmdMenuList(String type) {
        // The empty list is passed to the service before it is filled, so the entries added below
        // are the ones the service holds.
        CmdMenuService cmdMenuService = CmdMenuService.newInstance();
        List<CmdMenu> cmdMenus = new ArrayList<>();
        cmdMenuService.setCurrentMenus(cmdMenus);

        if(type.equalsIgnoreCase(ConfigOptionTypeEnum.INSTALL.toString())){
            //所有选项默认
            cmdMenus.addAll(cmdMenuService.filterCmdMenusByClass(cmdMenuService.getInitMenuTypes()));
            // INSTALL keeps the initial menu types unchanged.
            return true;
        }else if(type.equalsIgnoreCase(ConfigOptionTypeEnum.INSTALL_AND_CREATE.toString())) {
            //去除ConfigurationServerMenu
            cmdMenus.addAll(cmdMenuService.removeUselessMenu(Arrays.asList(ConfigurationServerMenu.class)));
            // INSTALL_AND_CREATE drops `ConfigurationServerMenu`, and DEVELOPER drops
            // `CompatibleTypeMenu` and `DatabaseProcessTypeMenu` as well.
            return true;
        }else if(type.equalsIgnoreCase(ConfigOptionTypeEnum.DEVELOPER.toString())) {
            //去除ConfigurationServerMenu CompatibleTypeMenu DatabaseProcessTypeMenu
            cmdMenus.addAll(cmdMenuService.removeUselessMenu(Arrays.asList(ConfigurationServerMenu.class, CompatibleTypeMenu.class, DatabaseProcessTypeMenu.class)));
            return true;
        }

        // An unrecognized option leaves the current menu list empty and returns false.
        System.out.println("Config options error. Such as \"INSTALL, INSTALL_AND_CREATE\"!");
        return false;
    }
}
