/*
 * Picks the database install mode, either from a preset parameter or by console prompt, and stores
 * it in the shared parameter map under INSTALL_MODE. It then removes the wizard menus that do not
 * apply to that mode. Developer option type offers only single and high availability; otherwise
 * distributed mode is offered too. Both paths funnel into modifyCmdMenuList, which passes a
 * per-mode class list to CmdMenuService.removeUselessMenu.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description 安装模式导航
 */
@SuppressWarnings("unchecked")
public class InstallationModeMenu extends CmdMenu {

    public InstallationModeMenu(String installMessage, Integer oreder) {
        super(installMessage,oreder);
    }

    /**
     * When INSTALL_MODE is already set, the prompt is skipped and menus are pruned directly. An
     * empty value returns false, and an unknown value also returns false through
     * modifyCmdMenuList.
     */
    @Override
    public boolean preProcess() {
        String type = getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        return modifyCmdMenuList(type);
    }

    @Override
    public boolean execute() throws Exception {
        Scanner scanner = new Scanner(System.in);
        String configOption = getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        // Developer option type accepts only 1 or 2. An empty line means 1, and other input
        // reprompts without leaving the loop.
        if(ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)){
            //开发者模式
            System.out.println("1: Single Mode." + System.lineSeparator()
                    + "2: High Availability Mode" + System.lineSeparator() + "Please enter 1 or 2:(The default is 1)");
            while (scanner.hasNextLine()) {
                String type = scanner.nextLine();
                if(StringUtils.isEmpty(type)){
                    type = InstallModeEnum.SINGLE.toString();
                } else if(type.equals("1")) {
                    type = InstallModeEnum.SINGLE.toString();
                } else if (type.equals("2")) {
                    type = InstallModeEnum.HIGH_AVAILABLE.toString();
                } else {
                    System.out.println("Please enter 1 or 2:");
                    continue;
                }

                // The mode is saved before pruning, so later menus read the chosen value. If input
                // ends before a valid answer, nothing is stored and true is still returned.
                getParms().put(ConfigurationConstantEnum.INSTALL_MODE.getName(), type);
                modifyCmdMenuList(type);
                logger.info("数据库安装模式：" + getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName()));
                break;
            }
            return true;
        }
        System.out.println("1: Single Mode." + System.lineSeparator()
                + "2: High Availability Mode" + System.lineSeparator() + "3: Distributed Mode" + System.lineSeparator()
                + "Please enter 1, 2 or 3:(The default is 1)");
        // Same loop as above but with a third choice, "3" for DISTRIBUTED_CLUSTER.
        while (scanner.hasNextLine()) {
            String type = scanner.nextLine();
            if(StringUtils.isEmpty(type)){
                type = InstallModeEnum.SINGLE.toString();
            } else if(type.equals("1")) {
                type = InstallModeEnum.SINGLE.toString();
            } else if (type.equals("2")) {
                type = InstallModeEnum.HIGH_AVAILABLE.toString();
            } else if (type.equals("3")) {
                type = InstallModeEnum.DISTRIBUTED_CLUSTER.toString();
            } else {
                System.out.println("Please enter 1, 2 or 3:");
                continue;
            }

            getParms().put(ConfigurationConstantEnum.INSTALL_MODE.getName(), type);
            modifyCmdMenuList(type);
            logger.info("数据库安装模式：" + getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName()));
            break;
        }
        return true;
    }

    /**
     * 根据模式移除不需要的菜单项
     */
    private Boolean modifyCmdMenuList(String type) {
        CmdMenuService cmdMenuService = CmdMenuService.newInstance();
        if(type.equalsIgnoreCase(InstallModeEnum.SINGLE.toString())) {
            // SINGLE drops every server, distributed, keepalived, LVS and NTP menu, leaving only
            // the plain single-host path.
            List<Class> cmdMenus = new ArrayList<>(Arrays.asList(ConfigurationServerMenu.class, DistributedModeMenu.class, ConfigurationInstanceMenu.class, CheckServiceMenu.class, DistributedDeployMenu.class, DistributedSingleServerLocationMenu.class, KeepalivedServiceMenu.class, LvsNodeServerMenu.class, LvsServiceTipMenu.class, NtpServerMenu.class));
            String configOption = CmdMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            if(ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)){
                cmdMenus.addAll(Arrays.asList( com.wellebex.lightdb.service.menu.CompatibleTypeMenu.class, DatabaseProcessTypeMenu.class));
            }
            cmdMenuService.removeUselessMenu(cmdMenus);
            return true;
        }else if(type.equalsIgnoreCase(InstallModeEnum.HIGH_AVAILABLE.toString())){
            List<Class> cmdMenus = new ArrayList<>(Arrays.asList( DistributedModeMenu.class, ConfigurationInstanceMenu.class, DistributedSingleServerLocationMenu.class, DistributedDeployMenu.class, LvsNodeServerMenu.class, LvsServiceTipMenu.class, NtpServerMenu.class));
            String configOption = CmdMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            if(ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)){
                cmdMenus.addAll(Arrays.asList( com.wellebex.lightdb.service.menu.CompatibleTypeMenu.class, DatabaseProcessTypeMenu.class,KeepalivedServiceMenu.class,CheckServiceMenu.class));
            }
            cmdMenuService.removeUselessMenu(cmdMenus);
            return true;
        }else if(type.equalsIgnoreCase(InstallModeEnum.DISTRIBUTED_CLUSTER.toString())){
            // DISTRIBUTED_CLUSTER removes only ConfigurationServerMenu, plus the two
            // developer-only menus when that option is set.
            List<Class> cmdMenus = new ArrayList<>(Arrays.asList( ConfigurationServerMenu.class));
            String configOption = CmdMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            if(ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)){
                cmdMenus.addAll(Arrays.asList( com.wellebex.lightdb.service.menu.CompatibleTypeMenu.class, DatabaseProcessTypeMenu.class));
            }
            cmdMenuService.removeUselessMenu(cmdMenus);
            return true;
        }
        // Any other mode prints the hint and returns false, without removing any menus.
        System.out.println("Install mode error. Such as \"SINGLE, HAIGHT_AVAILABLE\"!");
        return false;
    }
}
