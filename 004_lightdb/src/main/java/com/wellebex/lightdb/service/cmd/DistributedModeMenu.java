/*
 * Sets up the distributed deployment mode and reshapes the installer's menu sequence to match it.
 * preProcess checks a mode already present in the shared parameters, while execute asks for one on
 * the console and stores it under DISTRIBUTED_MODE. Both then call modifyCmdMenuList, which picks
 * a fixed list of menu classes for the mode. When CONFIG_OPTIONS is DEVELOPER it also adds
 * CompatibleTypeMenu and DatabaseProcessTypeMenu, and it hands the list to
 * CmdMenuService.removeUselessMenu.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.DistributedTypeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.service.menu.CompatibleTypeMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

public class DistributedModeMenu extends CmdMenu {


    public DistributedModeMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    /**
     * Only the two multi-instance modes pass here. NORMAL_MODE, an unknown value or a missing
     * (null) parameter prints the message and returns false. Because equals is called on the enum
     * strings, a null type is rejected before modifyCmdMenuList could call equalsIgnoreCase on it.
     */
    @Override
    public boolean preProcess() {
        String type = getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        // 默认有参数时的检验逻辑
        if (!DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString().equals(type)
                && !DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString().equals(type)) {
            System.out.println("Distributed mode only support SINGLE_SERVER_MULTI_INSTANCE or MULTI_SERVER_SINGLE_INSTANCE");
            return false;
        }
        // 修改采集的菜单列表
        modifyCmdMenuList(type);
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        System.out.println("Please enter distributed mode:" + System.lineSeparator()
                + "1 Normal mode;" + System.lineSeparator()
                + "2 Multi-server single instance;" + System.lineSeparator()
                + "3 Single server multi-instance.(Default 1)");
        // Loops line by line until a valid choice is read; if input ends first, the loop exits,
        // nothing is stored and true is still returned.
        Scanner scanner = new Scanner(System.in);
        while (scanner.hasNextLine()) {
            String type = scanner.nextLine();
            if (StringUtils.isEmpty(type)) {
                // 默认分布式模式为1
                type = "1";
            }
            // Input is matched exactly and not trimmed, so " 2" is rejected and asked for again;
            // an empty line counts as 1, so pressing Enter stores NORMAL_MODE.
            if ("1".equals(type)) {
                type = DistributedTypeEnum.NORMAL_MODE.toString();
            } else if ("2".equals(type)) {
                type = DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString();
            } else if ("3".equals(type)) {
                type = DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString();
            } else {
                System.out.println("Please enter 1 2 or 3!");
                continue;
            }
            // 保存分布式模式
            getParms().put(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName(), type);
            // Unlike preProcess, this path also accepts NORMAL_MODE, which modifyCmdMenuList
            // handles in its third branch.
            modifyCmdMenuList(type);
            break;
        }
        return true;
    }

    // 调整菜单
    private Boolean modifyCmdMenuList(String type) {
        // Matches the mode case-insensitively and returns true for a known mode, or prints a
        // message and returns false; both callers here ignore the result. List sizes are
        // SINGLE_SERVER_MULTI_INSTANCE 7 (9 in developer mode), MULTI_SERVER_SINGLE_INSTANCE 5 (7)
        // and NORMAL_MODE 7 (9).
        CmdMenuService cmdMenuService = CmdMenuService.newInstance();

        // 单机多实例模式
        if (type.equalsIgnoreCase(DistributedTypeEnum.SINGLE_SERVER_MULTI_INSTANCE.toString())) {
            // The ArrayList copy is needed because Arrays.asList returns a fixed-size list and the
            // developer branch appends to it.
            List<Class> menuList = new ArrayList<>(Arrays.asList(ConfigurationServerMenu.class,
                    InstallLocationMenu.class, PortCheckConfigurationMenu.class,
                    CheckServiceMenu.class, DistributedDeployMenu.class, KeepalivedServiceMenu.class,
                    NtpServerMenu.class));
            // 开发者模式下追加兼容模式及进程类型菜单
            String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
                menuList.add(CompatibleTypeMenu.class);
                menuList.add(DatabaseProcessTypeMenu.class);
            }
            cmdMenuService.removeUselessMenu(menuList);
            return true;
        }
        // 多机单实例模式
        if (type.equalsIgnoreCase(DistributedTypeEnum.MULTI_SERVER_SINGLE_INSTANCE.toString())) {
            List<Class> menuList = new ArrayList<>(Arrays.asList(ConfigurationServerMenu.class,
                    DistributedSingleServerLocationMenu.class, PortCheckConfigurationMenu.class,
                    DistributedDeployMenu.class, NtpServerMenu.class));
            // 开发者模式下追加兼容模式及进程类型菜单
            String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
                menuList.addAll(Arrays.asList(CompatibleTypeMenu.class, DatabaseProcessTypeMenu.class));
            }
            cmdMenuService.removeUselessMenu(menuList);
            return true;
        }
        // 普通模式
        if (type.equalsIgnoreCase(DistributedTypeEnum.NORMAL_MODE.toString())) {
            // Only this mode's list contains ConfigurationInstanceMenu and the two Lvs menus. It
            // lacks ConfigurationServerMenu and DistributedDeployMenu, which both other modes
            // include.
            List<Class> menuList = new ArrayList<>(Arrays.asList(ConfigurationInstanceMenu.class,
                    DistributedSingleServerLocationMenu.class,NtpServerMenu.class,
                    LvsServiceTipMenu.class,LvsNodeServerMenu.class,
                    PortCheckConfigurationMenu.class,InstallLocationMenu.class));
            // 开发者模式下追加兼容模式及进程类型菜单
            String configOption = CommonMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
            if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(configOption)) {
                menuList.addAll(Arrays.asList(CompatibleTypeMenu.class, DatabaseProcessTypeMenu.class));
            }
            cmdMenuService.removeUselessMenu(menuList);
            return true;
        }
        System.out.println("Distributed mode only support SINGLE_SERVER_MULTI_INSTANCE, MULTI_SERVER_SINGLE_INSTANCE or NORMAL_MODE");
        return false;
    }
}
