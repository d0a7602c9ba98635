/*
 * Prompts on the console for the base directory of a deployment and stores, in the shared
 * parameters, the base and install locations that LocationUtils derives from it.
 */
package com.wellebex.lightdb.service.cmd;

import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.util.LocationUtils;

import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

public class DistributedSingleServerLocationMenu extends CmdMenu {
    public DistributedSingleServerLocationMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }


    /**
     * No preset parameters are checked, so this menu always goes on to execute.
     */
    @Override
    public boolean preProcess() {
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        // 采集部署所需要的参数

        Scanner scanner = new Scanner(System.in);
        System.out.println("Please enter base location(The default is /usr/local/lightdb):");
        String baseDir = null;
        // Asks again until a directory passes all three LocationUtils checks in order: not already
        // used, well formed, not occupied or nested. If input ends first, nothing is stored.
        while (scanner.hasNextLine()) {
            baseDir = scanner.nextLine();
            // An empty line selects /usr/local/lightdb; other input is trimmed before the checks.
            if (StringUtils.isEmpty(baseDir)) {
                baseDir = "/usr/local/lightdb";
            } else {
                baseDir = baseDir.trim();
            }
            // 校验用户是否已经使用该路径
            if (LocationUtils.checkDirUsed(baseDir)) {
                System.out.println("The directory [" + baseDir + "] already exists and is being used!");
                continue;
            }
            // 校验目录格式是否符合要求
            if (!LocationUtils.checkLocationFormat(baseDir)) {
                System.out.println("The directory [" + baseDir + "] must begin with /. The path contains only digits, letters and underscores!");
                continue;
            }
            // 校验是否路径是被占用、或是包含关系
            if (LocationUtils.pathIsOccupied(baseDir)) {
                continue;
            }
            // 填入参数
            getParms().put(ConfigurationConstantEnum.BASE_LOCATION.getName(), LocationUtils.buildBaseLocation(baseDir).toString());
            getParms().put(ConfigurationConstantEnum.INSTALL_LOCATION.getName(), LocationUtils.buildInstallLocation(baseDir).toString());
            System.out.println("Base Location: " + LocationUtils.buildBaseLocation(baseDir));
            System.out.println("Install Location: " + LocationUtils.buildInstallLocation(baseDir));
            if (logger.isInfoEnabled()) {
                logger.info("基础目录：" + getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName()));
                logger.info("安装目录：" + getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName()));
            }
            break;
        }
        return true;
    }
}
