/*
 * Drives an installer that either runs menu steps in the terminal or launches a JavaFX GUI,
 * refusing to start unless GuiApp.DEFAULT_USER begins with "lightdb". The package location is
 * stored in CommonMenu's shared parameter map before any mode runs. Silent mode loads parameters
 * from a JSON file into CmdMenu's shared map, then walks the CmdMenuService sequence. Any failed
 * step ends the process with exit code 1.
 */
package com.wellebex.lightdb;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.controller.SummaryController;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.cmd.CmdMenu;
import com.wellebex.lightdb.service.cmd.CmdMenuService;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.PrintUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javafx.application.Application;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 安装入口
 */
public class Main {

    /**
     * Either flag anywhere in args selects unattended mode.
     */
    private static final List<String> SILENT = Arrays.asList("--silent","-S");

    /**
     * 私有日志记录器
     */
    private final static Logger logger = LoggerFactory.getLogger(Main.class);

    private final static String LIGHT_DB ="lightdb";
    public static void main(String[] args) {
        // A blank name or one such as "admin" aborts here, before any parameters are stored; the
        // logged name comes from user.name, not from DEFAULT_USER.
        if(StringUtils.isBlank(GuiApp.DEFAULT_USER) || !GuiApp.DEFAULT_USER.startsWith(LIGHT_DB)){
            if(logger.isInfoEnabled()){
                logger.info("当前用户："+System.getProperty("user.name"));
            }
            PrintUtils.print("Lightdb must be installed by lightdb user, pls login lightdb and retry again!");
            return;
        }
        if(logger.isInfoEnabled()){
            logger.info("包版本:"+LocationUtils.getVersion());
            logger.info("操作系统架构:"+System.getProperty("os.arch"));
            logger.info("操作系统版本:"+System.getProperty("os.name"));
        }
        //把AppPath()放入map实现，路径在使用的地方引用map
        CommonMenu.getParms().put(ConfigurationConstantEnum.PACKAGE_LOCATION.getName(), LocationUtils.getAppPath());
        // The intersection is empty when no argument equals "--silent" or "-S", so this branch is
        // the interactive path.
        if (!CollectionUtils.isNotEmpty(CollectionUtils.intersection(SILENT, Arrays.asList(args)))) {//不是无人值守安装
            Scanner scanner = new Scanner(System.in);
            PrintUtils.print("Whether to use the graphical user interface (GUI, Make sure DISPLAY is configured, Such as [export DISPLAY=127.0.0.1:0.0])?(Yes or No)");
            // If standard input closes without a yes or no answer, the loop ends and execution
            // falls through to the finish message.
            while(scanner.hasNextLine()) {
                String cmd = scanner.nextLine();
        		// Pressing Enter on an empty line counts as "NO" and selects command-line mode.
        		if(StringUtils.isEmpty(cmd)) {
        			cmd = "NO";
        		}
                if (cmd.equalsIgnoreCase("NO") || cmd.equalsIgnoreCase("N")) {
                	executeThroughCommand(false);
                	break;
                }else if(cmd.equalsIgnoreCase("YES") || cmd.equalsIgnoreCase("Y")) {
                	// Application.launch returns only after the GUI application exits, so the
                	// finish message is printed afterwards.
                	Application.launch(GuiApp.class, args);
                	break;
                }else {
                	PrintUtils.print("Please enter yes or no!");
                }
            }
        } else {
            //无人值守安装
            String silentFilePath = String.format(LocationUtils.getAppPath() + SummaryController.getFileName() + "%s", FilenameUtils.getName(""));
            File silentFile = new File(silentFilePath);
            // Without this file, the code falls through to interactive command-line mode instead
            // of failing.
            if (silentFile.exists()) {
                try {
                    // If reading fails, the error is only logged and the silent steps still run
                    // with whatever parameters are already present.
                    String content = FileUtils.readFileToString(silentFile);
                    CmdMenu.getParms().putAll(JSON.parseObject(content, Map.class));
                } catch (IOException e) {
                    logger.error("静默文件读取失败", e);
                }
                executeThroughCommand(true);
                System.exit(0);
            }
            executeThroughCommand(false);
        }
        PrintUtils.print("Install Finish");
        System.exit(0);
    }

    /**
     * 命令行模式执行
     *
     * @param isSilent 是否无人值守
     */
    private static void executeThroughCommand(boolean isSilent) {
        //1.获取菜单信息
        CmdMenuService cmdMenuService = CmdMenuService.newInstance();
        // Menus are consumed strictly in the order the service yields them; there is no retry of a
        // step.
        while (cmdMenuService.hasNext()) {
            //2.获取需要执行的菜单
            CmdMenu cmdMenu = cmdMenuService.next();
            // In silent mode a menu that passes preProcess is skipped without execute being
            // called. One that fails preProcess stops the whole install.
            if (isSilent) {
                if (cmdMenu.preProcess()) {
                    continue;
                } else {
                    System.exit(1);
                }
            }
            PrintUtils.print(cmdMenu.getInstallMessage());
            try {
                //3.按照步骤执行
                if (!cmdMenu.execute()) {
                    logger.error("Install failed!cmdMenu:"+cmdMenu.getClass().getName());
                    PrintUtils.print("Install failed!");
                    System.exit(1);
                }
            }catch (Exception e) {
                logger.error("操作失败",e);
                PrintUtils.print("Install failed!");
                System.exit(1);
            }
        }
    }
}
