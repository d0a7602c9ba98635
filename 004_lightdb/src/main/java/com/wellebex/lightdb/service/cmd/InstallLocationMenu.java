/*
 * Collects and checks the directories an install or deployment uses and stores them in the shared
 * parameter map. preProcess checks locations passed in as parameters, while execute asks for them
 * on the console. It first asks for the base directory, which yields the base and install
 * locations, then, unless CONFIG_OPTIONS is INSTALL, for an instance directory. That directory is
 * written as instanceDir/data both into INSTANCE_LOCATION and into each server of the cluster JSON
 * held under SERVER. After that the archive configuration and the incremental-checkpoint choice
 * are handled.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.LightdbInstanceDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigOptionTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.GuiMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.PrintUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 安装目录采集菜单
 */
public class InstallLocationMenu extends CmdMenu {

    /**
     * Menu answer meaning yes; checkPoints stores "true" when it is entered.
     */
    private static final String CHECK_POINTS_TRUE = "1";

    /**
     * Menu answer meaning no, also used when the user just presses Enter; it leads to "false"
     * being stored.
     */
    private static final String CHECK_POINTS_FALSE = "2";

    public InstallLocationMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        // 传入参数校验
        String baseLocation = getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        String installLocation = getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
        String instanceLocation = getParms().get(ConfigurationConstantEnum.INSTANCE_LOCATION.getName());
        String configOption = getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        if (ConfigOptionTypeEnum.INSTALL.toString().equals(configOption)) {
            // 安装选项，只检验baseLocation和InstallLocation
            if (StringUtils.isEmpty(installLocation) || StringUtils.isEmpty(baseLocation)) {
                PrintUtils.print("Base Location or Install Location can not be empty.");
                return false;
            }
            // 校验目录格式是否符合要求
            if (!LocationUtils.checkLocationFormat(installLocation) || !LocationUtils.checkLocationFormat(baseLocation)) {
                PrintUtils.print("Must begin with /. The path contains only digits, letters and underscores!");
                return false;
            }
            // 检测目录是否已经存在
            if (dirExisted(installLocation)) {
                PrintUtils.print("Install Location already existed.");
                return false;
            }
        } else {
            // 部署选项，校验baseLocation、InstallLocation、InstanceLocation
            if (StringUtils.isEmpty(installLocation) || StringUtils.isEmpty(baseLocation)
                    || StringUtils.isEmpty(instanceLocation)) {
                PrintUtils.print("Base Location, Install Location and Instance Location can not be empty.");
                return false;
            }
            // 校验目录格式是否符合要求
            if (!LocationUtils.checkLocationFormat(installLocation) || !LocationUtils.checkLocationFormat(baseLocation)
                    || !LocationUtils.checkLocationFormat(instanceLocation)) {
                PrintUtils.print("Must begin with /. The path contains only digits, letters and underscores!");
                return false;
            }
            // 检测目录是否已经存在
            if (dirExisted(installLocation) || dirExisted(instanceLocation)) {
                PrintUtils.print("Install Location or Instance Location already existed.");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        // 采集部署所需要的参数
        Scanner scanner = new Scanner(System.in);
        // Runs in two stages that share one Scanner: first the base directory, then, unless the
        // option is INSTALL, the instance directory and the update of each server.
        PrintUtils.print("Please enter base location(The default is /usr/local/lightdb):");
        String baseDir = null;
        // Each failed check asks again, in the order used, format, then occupancy; pathIsOccupied
        // prints nothing here. An empty line selects /usr/local/lightdb.
        while (scanner.hasNextLine()) {
            baseDir = scanner.nextLine();
            if (StringUtils.isEmpty(baseDir)) {
                baseDir = "/usr/local/lightdb";
            } else {
                baseDir = baseDir.trim();
            }
            // 校验用户是否已经使用该路径
            if (LocationUtils.checkDirUsed(baseDir)) {
                PrintUtils.print("The directory [" + baseDir + "] already exists and is being used!");
                continue;
            }
            // 校验目录格式是否符合要求
            if (!LocationUtils.checkLocationFormat(baseDir)) {
                PrintUtils.print("The directory [" + baseDir + "] must begin with /. The path contains only digits, letters and underscores!");
                continue;
            }
            // 校验是否路径是被占用、或是包含关系
            if (LocationUtils.pathIsOccupied(baseDir)) {
                continue;
            }
            // 填入参数
            getParms().put(ConfigurationConstantEnum.BASE_LOCATION.getName(), LocationUtils.buildBaseLocation(baseDir).toString());
            getParms().put(ConfigurationConstantEnum.INSTALL_LOCATION.getName(), LocationUtils.buildInstallLocation(baseDir).toString());
            PrintUtils.print("Base Location: " + LocationUtils.buildBaseLocation(baseDir));
            PrintUtils.print("Install Location: " + LocationUtils.buildInstallLocation(baseDir));
            if (logger.isInfoEnabled()) {
                logger.info("基础目录：" + getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName()));
                logger.info("安装目录：" + getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName()));
            }
            break;
        }
        // 安装模式，直接返回
        String optionType = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        if (ConfigOptionTypeEnum.INSTALL.toString().equals(optionType)) {
            return true;
        }
        // The default instance directory is derived from the accepted base directory, so the base
        // loop must finish first.
        PrintUtils.print("Please enter instance location(The default is " + LocationUtils.buildInstanceCluster(baseDir) + "):");
        while (scanner.hasNextLine()) {
            String instanceDir = scanner.nextLine();
            if (StringUtils.isEmpty(instanceDir)) {
                instanceDir = LocationUtils.buildInstanceCluster(baseDir).toString();
            } else {
                instanceDir = instanceDir.trim();

            }
            // 校验用户是否已经使用该路径
            if (LocationUtils.checkDirUsed(instanceDir)) {
                PrintUtils.print("The directory [" + instanceDir + "] already exists and is being used!");
                continue;
            }
            // 校验目录格式是否符合要求
            if (!LocationUtils.checkLocationFormat(instanceDir)) {
                PrintUtils.print("The directory [" + instanceDir + "] must begin with /. The path contains only digits, letters and underscores!");
                continue;
            }
            // 校验是否路径是被占用、或是包含关系
            if (LocationUtils.pathIsOccupied(instanceDir)) {
                continue;
            }
            // 填入参数
            getParms().put(ConfigurationConstantEnum.INSTANCE_LOCATION.getName(), LocationUtils.locationFormat(instanceDir + "/data"));
            PrintUtils.print("Instance location: " + LocationUtils.locationFormat(instanceDir));
            if (logger.isInfoEnabled()) {
                logger.info("实例目录：" + getParms().get(ConfigurationConstantEnum.INSTANCE_LOCATION.getName()));
            }
            // 为集群的每个节点设置实例目录
            JSONObject serverJsonObject = JSON.parseObject(GuiMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
            ClusterInsideDto clusterInsideDto = ServerUtils.getClusterInsideDtoFromJsonObject(serverJsonObject);
            if (!CollectionUtils.isEmpty(clusterInsideDto.getServerInsideDtoList())) {
                for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                    List<LightdbInstanceDto> lightdbInstanceDtoList = serverInsideDto.getInstanceDtoList();
                    // A server with no instances gets one new instance named "server" at
                    // instanceDir/data. A server that already has instances has only its first
                    // entry's location replaced, and later entries keep theirs.
                    if (CollectionUtils.isEmpty(lightdbInstanceDtoList)) {
                        // 添加默认的lightdb实例为server,目录为当前instanceDir/data
                        lightdbInstanceDtoList = new ArrayList<>();
                        LightdbInstanceDto lightdbInstanceDto = new LightdbInstanceDto("server");
                        lightdbInstanceDto.setLocation(LocationUtils.locationFormat(instanceDir + "/data"));
                        lightdbInstanceDtoList.add(lightdbInstanceDto);
                        serverInsideDto.setInstanceDtoList(lightdbInstanceDtoList);
                    } else {
                        // 修改原有的目录
                        lightdbInstanceDtoList.get(0).setLocation(LocationUtils.locationFormat(instanceDir + "/data"));
                    }
                }
                // The edited cluster is written back under SERVER as a JSON string; when the
                // server list is empty, that parameter is left as it was.
                JSON.parseObject(GuiMenu.getParms().put(ConfigurationConstantEnum.SERVER.getName(), JSON.toJSONString(clusterInsideDto)));
            }
            break;
        }
        // 处理归档配置
        ConfigurationServerMenu.configArchive();
        // 处理是否开启增量检查点模式
        checkPoints();
        return true;
    }

    // 非开发者模式下，设置是否开启检查点模式
    public static void checkPoints() {
        // Developer mode turns incremental checkpoints on without asking. Otherwise the user picks
        // 1 or 2, and the result is stored as the string "true" or "false" under
        // INCREMENTAL_CHECK_POINTS. The method is public and static, so it can be called without a
        // menu instance.
        String optionType = GuiMenu.getParms().get(ConfigurationConstantEnum.CONFIG_OPTIONS.getName());
        if (ConfigOptionTypeEnum.DEVELOPER.toString().equals(optionType)) {
            GuiMenu.getParms().put(ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName(), Boolean.toString(true));
            return;
        }
        Scanner scanner = new Scanner(System.in);
        PrintUtils.print("Choice whether to enable incremental checkpoints:");
        PrintUtils.print("1:yes");
        PrintUtils.print("2:no");
        PrintUtils.print("Please enter 1 or 2:(The default is 2)");
        while (scanner.hasNextLine()) {
            String cmdPints = scanner.nextLine();
            // Enter alone maps to 2 and stores "false". Any other answer than 1 or 2, including
            // padded input such as " 1", asks again.
            if (StringUtils.isEmpty(cmdPints)) {
                // 默认不开启增量检查点
                cmdPints = CHECK_POINTS_FALSE;
            }
            if (CHECK_POINTS_TRUE.equals(cmdPints) || CHECK_POINTS_FALSE.equals(cmdPints)) {
                GuiMenu.getParms().put(ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS.getName(), Boolean.toString(CHECK_POINTS_TRUE.equals(cmdPints)));
                break;
            } else {
                PrintUtils.print("Please enter 1 or 2");
            }
        }
    }

    /**
     * 判断存放路径是否已经存在
     *
     * @param path 要检测的路径
     * @return 目录存在标志
     */
    private Boolean dirExisted(String path) {
        // Builds a File from the formatted path and reports whether it exists on the local file
        // system; a relative path would be resolved against the working directory.
        String formatedPath = String.format(path + "%s", FilenameUtils.getName(""));
        File installDir = new File(formatedPath);
        return installDir.exists();
    }

}
