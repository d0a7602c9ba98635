/*
 * Holds the single command-line menu sequence of the installer and moves a cursor through it. The
 * static initializer builds one instance of every step, each with its prompt and order value,
 * sorts them into completeMenus and starts currentMenus with four of them. Other steps later add
 * or remove classes in currentMenus, which is kept sorted. next and previous move currentCmdMenu
 * by its index in currentMenus, so the cursor's position depends on that list's present contents.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.IpAddressUtils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdMenuService {
    private static Logger logger = LoggerFactory.getLogger(CmdMenuService.class);
    /**
     * Created once in the static block. newInstance returns this same object, so every caller
     * shares the cursor and both menu lists.
     */
    private static CmdMenuService cmdMenuService = null;

    /**
     * Matched against exact runtime classes. After sorting, these start the flow as configuration
     * option (1), prerequisite checks (50), install location (70) and install (110).
     */
    private List<Class> initMenuTypes = Arrays.asList(
            ConfigurationOptionMenu.class,
            InstallLocationMenu.class,
            PrerequisiteChecksMenu.class,
            InstallMenu.class);
    /**
     * Every available menu, one instance each, in sorted order. The other lists take their
     * instances from here, so state held by a menu is shared wherever that menu appears.
     */
    private List<CmdMenu> completeMenus;
    /**
     * The active flow, a modifiable list that removeFromCurrentMenus and addToCurrentMenus change
     * in place.
     */
    private List<CmdMenu> currentMenus;
    /**
     * Null until the first next(). hasNext treats null as a position before the first element.
     */
    private CmdMenu currentCmdMenu;


    static {
        cmdMenuService = new CmdMenuService();
        cmdMenuService.init();
    }

    private CmdMenuService() {

    }

    public static CmdMenuService newInstance() {
        return cmdMenuService;
    }

    public List<CmdMenu> getCompleteMenus() {
        return completeMenus;
    }

    public void setCompleteMenus(List<CmdMenu> completeMenus) {
        this.completeMenus = completeMenus;
    }

    public List<CmdMenu> getCurrentMenus() {
        return currentMenus;
    }

    public void setCurrentMenus(List<CmdMenu> currentMenus) {
        this.currentMenus = currentMenus;
    }


    /**
     * Replaces currentMenus with a new list of all complete menus except the given classes, in
     * sorted order, so earlier additions and removals are discarded.
     */
    public List<CmdMenu> removeUselessMenu(List<Class> classes) {
        List<CmdMenu> newCmdMenus = new ArrayList<>();
        for (CmdMenu cmdMenu : completeMenus) {
            if (classes.contains(cmdMenu.getClass())) {
                continue;
            }
            newCmdMenus.add(cmdMenu);
        }
        currentMenus = newCmdMenus;
        return newCmdMenus;
    }


    public void removeFromCurrentMenus(List<Class> classes) {
        // Matches the exact class, so subclasses of a listed class stay in the list.
        currentMenus.removeIf(cmdMenu -> classes.contains(cmdMenu.getClass()));
        Collections.sort(currentMenus);
    }


    public void addToCurrentMenus(List<Class> classes) {
        // Classes already active are skipped, and classes without an instance in completeMenus are
        // ignored. New instances are appended, and the final sort restores order; for example,
        // adding order 55 to menus 1, 50, 70, 110 places it between 50 and 70.
        List<Class> existedClassList = new ArrayList<>();
        for (CmdMenu cmdMenu : currentMenus) {
            existedClassList.add(cmdMenu.getClass());
        }
        for (Class clazz : classes) {
            if (existedClassList.contains(clazz)) {
                continue;
            }
            for (CmdMenu cmdMenu : completeMenus) {
                if (cmdMenu.getClass().equals(clazz)) {
                    currentMenus.add(cmdMenu);
                    break;
                }
            }
        }
        Collections.sort(currentMenus);
    }

    /**
     * Keeps the sorted order of completeMenus rather than the order of the classes argument, and
     * returns a new modifiable list.
     */
    public List<CmdMenu> filterCmdMenusByClass(List<Class> classes) {
        List<CmdMenu> newCmdMenus = new ArrayList<>();
        for (CmdMenu cmdMenu : completeMenus) {
            if (classes.contains(cmdMenu.getClass())) {
                newCmdMenus.add(cmdMenu);
            }
        }
        return newCmdMenus;
    }

    private void init() {
        logger.info("初始化命令行菜单...");
        // Seeds the shared parameter map with the default user and the first available local
        // address before any menu runs.
        GuiMenu.getParms().put(ConfigurationConstantEnum.USER.getName(), GuiApp.DEFAULT_USER);
        try {
            GuiMenu.getParms().put(ConfigurationConstantEnum.ADDRESS.getName(), IpAddressUtils.getFirstAvailable());
        } catch (SocketException e) {
            // A failed address lookup is only logged. ADDRESS then stays unset and initialization
            // continues.
            logger.error("获取地址失败", e);
        }

        // The order numbers, not the order of these add calls, decide the sequence after sorting.
        // For example, CheckServiceMenu (122) runs after KeepalivedServiceMenu (120) and before
        // LvsNodeServerMenu (123).
        completeMenus = new ArrayList<>();
        ConfigurationOptionMenu configurationOptionMenu = new ConfigurationOptionMenu("Choice a kind of configuration mode!" + System.lineSeparator()
                + "1: Only install." + System.lineSeparator()
                + "2: Install database and Create instance." + System.lineSeparator()
                + "3: Developer" + System.lineSeparator()
                + "Please enter 1 2 or 3(The default is 1):", 1);
        completeMenus.add(configurationOptionMenu);


        InstallationModeMenu installationModeMenu = new InstallationModeMenu("Choice a kind of install mode!" + System.lineSeparator(), 20);
        completeMenus.add(installationModeMenu);
        DistributedModeMenu distributedModeMenu = new DistributedModeMenu("Please select distributed mode!", 21);
        completeMenus.add(distributedModeMenu);
        ConfigurationServerMenu configurationServerMenu = new ConfigurationServerMenu("Config Server for High Availability Mode!", 30);
        completeMenus.add(configurationServerMenu);

        //集群模式下，集群主机位置配置
        DistributedSingleServerLocationMenu distributedSingleServerLocationMenu = new DistributedSingleServerLocationMenu(
                "Specify a path for installing all LightDB software and storing configuration information.", 31);
        completeMenus.add(distributedSingleServerLocationMenu);

        //单节点多实例的目录和端口配置
        ConfigurationInstanceMenu configurationInstanceMenu = new ConfigurationInstanceMenu(
                "Configure the directory and port for the single-node multi-instance.", 32);
        completeMenus.add(configurationInstanceMenu);


        PortCheckConfigurationMenu portCheckConfigurationMenu = new PortCheckConfigurationMenu("Assign a port to the LightDB!" + System.lineSeparator()
                + "Listen Port(The default port is 5432):", 40);
        completeMenus.add(portCheckConfigurationMenu);


        PrerequisiteChecksMenu prerequisiteChecksMenu = new PrerequisiteChecksMenu("Check system parameters and dependency packages!", 50);
        completeMenus.add(prerequisiteChecksMenu);

        CompatibleTypeMenu compatibleTypeMenu = new CompatibleTypeMenu("Choice a kind of Compatible Type!" + System.lineSeparator()
                + "1: LightdDB(Compatible with PostgreSQL)." + System.lineSeparator()
                + "2: ORACLE(Compatible with ORACLE)." + System.lineSeparator()
                + "3: MYSQL(Compatible with MYSQL)." + System.lineSeparator()
                + "Please enter 1, 2 or 3:(The default is 1)", 55);
        completeMenus.add(compatibleTypeMenu);

        //数据库负载类型
        DatabaseProcessTypeMenu databaseProcessTypeMenu = new DatabaseProcessTypeMenu("Choice a kind of LightDB workload!" + System.lineSeparator()
                + "1: OLTP(On-line Transaction Processing)." + System.lineSeparator()
                + "2: OLAP(On-Line Analytical Processing)." + System.lineSeparator()
                + "Please enter 1 or 2:(The default is 1)", 60);
        completeMenus.add(databaseProcessTypeMenu);

        InstallLocationMenu installLocationMenu = new InstallLocationMenu("Specify a path for installing all LightDB software and storing configuration information.", 70);
        completeMenus.add(installLocationMenu);

        ConfigurationParametersMenu configurationParametersMenu = new ConfigurationParametersMenu("Please configure memory(MB) and character set!", 80);
        completeMenus.add(configurationParametersMenu);

        DatabasePasswordMenu databasePasswordMenu = new DatabasePasswordMenu("Please enter LightDB password!", 90);
        completeMenus.add(databasePasswordMenu);

        InstallMenu installMenu = new InstallMenu("Do you want to deploy immediately?(Yes or No, The default is yes)", 110);
        completeMenus.add(installMenu);

        //NTP服务设置
        NtpServerMenu ntpServerMenu = new NtpServerMenu("Ntp Server", 112);
        completeMenus.add(ntpServerMenu);
        KeepalivedServiceMenu keepalivedServiceMenu = new KeepalivedServiceMenu("Execute follow commands as root", 120);
        completeMenus.add(keepalivedServiceMenu);

        CheckServiceMenu checkServiceMenu = new CheckServiceMenu("Check service:", 122);
        completeMenus.add(checkServiceMenu);
        //是否安装lvs节点
        LvsNodeServerMenu lvsNodeServerMenu = new LvsNodeServerMenu("Choose whether to install LVS to load balance coordinator node ?(Yes or No,The default is no)", 123);
        completeMenus.add(lvsNodeServerMenu);
        LvsServiceTipMenu lvsServiceTipMenu = new LvsServiceTipMenu("Execute follow commands as root", 124);
        completeMenus.add(lvsServiceTipMenu);

        //分布式集群分发
        DistributedDeployMenu distributedDeployMenu = new DistributedDeployMenu("Distribute cluster add worker", 130);
        completeMenus.add(distributedDeployMenu);

        //菜单按照order排序
        Collections.sort(completeMenus);
        //根据initMenuTypes过滤初始的菜单
        currentMenus = filterCmdMenusByClass(initMenuTypes);
    }


    /**
     * A null cursor means no step has been shown yet, so any non-empty list has a next step. If
     * the cursor menu is no longer in currentMenus, indexOf gives -1 and hasNext is also true.
     */
    public boolean hasNext() {
        if (CollectionUtils.isEmpty(currentMenus)) {
            return false;
        }
        if (currentCmdMenu == null) {
            return true;
        }
        // Example: with four menus and the cursor at index 3, 3 >= 3, so there is no next step.
        int index = currentMenus.indexOf(currentCmdMenu);
        if (index >= currentMenus.size() - 1) {
            return false;
        }
        return true;
    }

    public boolean hasPrevious() {
        if (CollectionUtils.isEmpty(currentMenus)) {
            return false;
        }
        if (currentCmdMenu == null) {
            return false;
        }
        int index = currentMenus.indexOf(currentCmdMenu);
        // At index 0 there is no earlier menu, so previous must not step to index -1.
        if (index <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Synchronized on the shared instance so that the check, the lookup and the cursor move happen
     * together. It throws NoSuchElementException at the end of the list.
     */
    public synchronized CmdMenu next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // For a null or removed cursor, indexOf returns -1, so the increment lands on index 0 and
        // the flow restarts at the first menu.
        int index = currentMenus.indexOf(currentCmdMenu);
        index++;
        currentCmdMenu = currentMenus.get(index);
        return currentCmdMenu;
    }

    /**
     * Refuses to step from index 0 or from a cursor that is not in the list, so the index never
     * drops below 0. CheckServiceMenu uses this to send the user back one step.
     */
    public synchronized CmdMenu previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int index = currentMenus.indexOf(currentCmdMenu);
        index--;
        currentCmdMenu = currentMenus.get(index);
        return currentCmdMenu;
    }

    public List<Class> getInitMenuTypes() {
        return initMenuTypes;
    }

    public CmdMenu getCurrentCmdMenu() {
        return currentCmdMenu;
    }

    /**
     * Sets the cursor directly. A menu that is not in currentMenus makes the next call to next
     * restart from index 0.
     */
    public void setCurrentCmdMenu(CmdMenu currentCmdMenu) {
        this.currentCmdMenu = currentCmdMenu;
    }
}
