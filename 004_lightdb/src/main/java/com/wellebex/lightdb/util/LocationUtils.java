/*
 * Builds and checks installation paths for the LightDB installer. A user-entered path is
 * normalised by locationFormat, then extended with the lightdb-x directory, the version and
 * cluster subdirectories. The version lives in a static field that reads "incorrect" until
 * getVersion finds an LT_BUILD file, so getVersion must run before the build methods for paths to
 * carry the real version. Local checks inspect the file system directly. The occupancy checks run
 * a shell script once per configured server and return either a flag or a PathCheckMessage naming
 * the server.
 */
package com.wellebex.lightdb.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationUtils {

    static Logger logger = LoggerFactory.getLogger(LocationUtils.class);

    /**
     * 安装路径 拼接目录
     */
    public static final String LIGHTDB_X = "lightdb-x";

    /**
     * 数据路径 拼接目录
     */
    public static final String DEFAULT_CLUSTER = "/cluster/data";

    public static final String SLASH = "/";
    /**
     * Regex for one or more slashes, used by locationFormat to collapse runs such as "//" into
     * one.
     */
    public static final String SLASH_PLUS = "/+";
    public static final String CLUSTER = "/cluster";
    public static final String DATA = "/data";

    /**
     * Shared and mutable: rewritten by getVersion and read by every install-path builder.
     */
    private static String version = "incorrect";

    private static final String NAME = "LightDB";

    /**
     * Counter shared by all calls to buildInstanceLocationWithNum for the life of the class; it is
     * never reset.
     */
    private static Integer CLUSTER_NUM = 0;

    private static final String CHECK_PATH_SH_NAME = "0.0.2_check_path.sh";

    private static final String SH = "sh";


    /**
     * 根据用户输入的路径 拼接得到 安装路径
     *
     * @param basePath
     * @return
     */
    public static StringBuilder buildInstallLocation(String basePath) {
        // Example: "/opt//db/" becomes "/opt/db/lightdb-x/" followed by the current version.
        return buildBaseLocation(basePath).append(SLASH + LIGHTDB_X + SLASH + version);
    }

    public static StringBuilder buildInstanceLocation(String basePath) {
        // Gives, for example, /opt/db/lightdb-x/version/cluster/data.
        return buildInstallLocation(basePath).append(DEFAULT_CLUSTER);
    }

    public static String buildInstanceLocationWithNum(String basePath) {
        // Pre-increments the shared counter, so the first call ends in /cluster1 and the second in
        // /cluster2, even when the base paths differ.
        return buildInstallLocation(basePath).append(CLUSTER).append(CLUSTER_NUM += 1).toString();
    }

    public static StringBuilder buildInstanceCluster(String basePath) {
        return buildInstallLocation(basePath).append(CLUSTER);
    }

    public static StringBuilder buildBaseLocation(String basePath) {
        StringBuilder builder = new StringBuilder();
        // A blank basePath yields an empty builder, so the install path then starts with
        // "/lightdb-x".
        builder.append(locationFormat(basePath));

        return builder;
    }

    public static String getScriptPath() {
        return getAppPath() + "script" + File.separator;
    }

    public static String getAppPath() {
        // Resolved against the JVM working directory, so the script folder must sit under the
        // directory the installer was started from.
        return System.getProperty("user.dir") + File.separator;
    }

    /**
     * 判断 当前目录是否在使用 即当前目录是否存在 且非空
     *
     * @param path
     * @return
     */
    public static boolean checkDirUsed(String path) {
        String fullPath = String.format(path + "%s", FilenameUtils.getName(StringUtils.EMPTY));
        File file = new File(fullPath);
        // Returns true for an existing non-empty directory or a regular file, false for a missing
        // path or an empty directory.
        if (file.exists()) {
            File[] fileArray = file.listFiles();
            // If path is a regular file, listFiles() returns null and the path counts as in use.
            if (fileArray != null && fileArray.length == 0) {
                //允许用户使用，目录为空
                return Boolean.FALSE;
            }
        } else {
            // 目录不存在 false
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * 判断 当前目录下是否存在文件
     *
     * @param path
     * @return TURE : 存在文件， FALSE:不存在文件
     */
    public static boolean isNotEmpty(String path) {
        String fullPath = String.format(path + "%s", FilenameUtils.getName(StringUtils.EMPTY));
        // Same outcome as checkDirUsed: a missing path or an empty directory gives false.
        boolean result = Boolean.FALSE;
        File file = new File(fullPath);
        if (file.exists()) {
            // A regular file, for which listFiles() returns null, counts as not empty.
            File[] fileArray = file.listFiles();
            result = fileArray == null || fileArray.length != 0;
        }
        return result;
    }


    /**
     * 校验用户输入的路径是否合法
     *
     * @param path
     * @return
     */
    public static boolean checkLocationFormat(String path) {
        // Requires a leading slash followed by at least one more character.
        Pattern pattern = Pattern.compile("^\\/(\\w+|-|.\\/?)+$");
        Matcher matcher = pattern.matcher(path);

        return matcher.find();
    }

    /**
     * 处理 用户输入的路径中存在 空格的情况
     *
     * @param path
     * @return
     */
    public static String replaceBlankForPath(String path) {
        if (StringUtils.isBlank(path)) {
            return path;
        }

        // Removes every whitespace character anywhere in the string: " /opt/my dir " becomes
        // "/opt/mydir".
        return path.replaceAll("\\s*", "");
    }


    /**
     * 处理 用户输入的路径中存在 // 的情况
     * 处理 用户输入的路径中存在 /结尾 的 情况
     *
     * @param path
     * @return
     */
    public static String locationFormat(String path) {
        if (StringUtils.isBlank(path)) {
            //为空 直接返回
            return "";
        }

        // 处理 路径中存在 // 的情况
        String collapsedPath = path.replaceAll(SLASH_PLUS, SLASH);
        // 处理路径中存在 /结尾 的 情况
        String lastCharacter = collapsedPath.substring(collapsedPath.length() - 1);
        // Runs of slashes are collapsed first, so one trailing-slash removal suffices:
        // "/opt//data//" becomes "/opt/data/" and then "/opt/data", while "/" alone becomes "".
        if (SLASH.equals(lastCharacter)) {
            return collapsedPath.substring(0, collapsedPath.length() - 1);
        }

        return collapsedPath;
    }

    /**
     * 从 LT_BUILD 文件中读取业务数据库 版本号
     *
     * @return
     */
    public static String getVersion() {
        String installerFullPath = System.getProperty("user.dir");
        File directory = new File(installerFullPath);
        File[] files = directory.listFiles();
        String lightdbXDirectory = "";
        String versionFileDirectory = "";
        // Looks for a lightdb-x subdirectory of the working directory; if there is none, the
        // current version is returned unchanged.
        for (File file : files) {
            if (file.isDirectory() && LIGHTDB_X.equals(file.getName())) {
                lightdbXDirectory = file.getAbsolutePath();
                break;
            }
        }
        if (StringUtils.isNotBlank(lightdbXDirectory)) {
            String formatedLightdbXDirectory = String.format(lightdbXDirectory + "%s", FilenameUtils.getName(StringUtils.EMPTY));
            File file = new File(formatedLightdbXDirectory);
            // version 文件夹路径
            for (File listFile : file.listFiles()) {
                // Keeps the last entry listed, so with several entries the chosen version
                // directory depends on listFiles order, which File does not guarantee.
                versionFileDirectory = listFile.getAbsolutePath();
            }
            String formatedVersionFileDirectory = String.format(versionFileDirectory + "%s", FilenameUtils.getName(StringUtils.EMPTY));
            File ltBuildDir = new File(formatedVersionFileDirectory);
            for (File ltBuildFile : ltBuildDir.listFiles()) {
                if (ltBuildFile.isFile() && "LT_BUILD".equals(ltBuildFile.getName())) {
                    try {
                        String absolutePath = String.format(ltBuildFile.getAbsolutePath() + "%s", FilenameUtils.getName(StringUtils.EMPTY));
                        Scanner scanner = new Scanner(new File(absolutePath));
                        if (scanner.hasNextLine()) {
                            // Only the first line of LT_BUILD becomes the version; an empty file
                            // leaves the previous value.
                            version = scanner.nextLine();
                            logger.info("版本:" + version);
                        }
                        scanner.close();
                        break;
                    } catch (Exception e) {
                        // On a read failure the version keeps its previous value.
                        logger.error("读取路径({})下lightdb数据库版本失败", ltBuildFile.getAbsolutePath());
                        break;
                    }
                }
            }
        }

        return version;
    }

    public static String removeLastData(String path) {
        if (StringUtils.isBlank(path)) {
            return path;
        }

        // Drops the last slash and everything after it: "/opt/db/cluster/data" becomes
        // "/opt/db/cluster".
        return path.substring(0, path.lastIndexOf(SLASH));

    }

    public static String getName() {
        return NAME;
    }

    public static boolean pathIsOccupied(String path, String ip, String type) {
        // Runs the check script with path, server IP and server type as arguments; the path counts
        // as occupied when BaseUtils.check returns false.
        List<String> commands = Arrays.asList(SH, getScriptPath() + CHECK_PATH_SH_NAME, path, ip, type);
        return !BaseUtils.check(commands);

    }

    /**
     * 校验各服务器上的目录是否被占用
     *
     * @param path
     * @return
     */
    public static boolean pathIsOccupied(String path) {
        // Servers come from the SERVER parameter in CommonMenu, parsed as JSON.
        JSONObject serverJsonObject = JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);

        return pathIsOccupied(path, serverInsideDtoList);
    }

    public static boolean pathIsOccupied(String path, List<ServerInsideDto> serverInsideDtoList) {
        // Stops at the first server reported occupied, after printing and logging it; an empty
        // server list gives false.
        boolean occupied = Boolean.FALSE;
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            try {
                if (pathIsOccupied(path, serverInsideDto.getIpAddress(), serverInsideDto.getTypeEnum().toString())) {
                    occupied = Boolean.TRUE;
                    String errorMsg = String.format("The directory [%s] already exists and is being used! in Server %s", path, serverInsideDto.getIpAddress());
                    PrintUtils.print(errorMsg);
                    logger.error("服务器{}路径[{}]被占用", serverInsideDto.getIpAddress(), path);
                    break;
                }
            } catch (Exception e) {
                // 校验失败视为占用，继续校验其余服务器
                logger.error(serverInsideDto.getIpAddress() + ":检验服务器上路径【" + path + "】失败", e);
                occupied = Boolean.TRUE;
            }
        }
        return occupied;
    }


    /**
     * 路径校验结果返回类
     */
    public static class PathCheckMessage {
        /**
         * ip stays null unless some server was found occupied or its check failed.
         */
        private boolean occupied;
        private String ip;
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isOccupied() {
            return occupied;
        }

        public void setOccupied(boolean occupied) {
            this.occupied = occupied;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }


    }


    /**
     * 返回目录是否被占用
     *
     * @param path
     * @return
     */
    public static PathCheckMessage pathIsOccupiedReturnMessage(String path) {
        JSONObject serverJsonObject = JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        List<ServerInsideDto> serverInsideDtoList = ServerUtils.getAllServerInsideDtoFromJsonObject(serverJsonObject);
        return pathIsOccupiedReturnMessage(path, serverInsideDtoList);
    }

    /**
     * 返回目录是否被占用
     *
     * @param path
     * @return
     */
    public static PathCheckMessage pathIsOccupiedReturnMessage(String path, List<ServerInsideDto> serverInsideDtoList) {
        // Unlike the flag version, this records which server was involved. The first occupied
        // server ends the loop, but after a failed check the loop continues, so a later server
        // overwrites ip. Example: A fails and B is free gives occupied with A's ip; if B is
        // instead occupied, ip becomes B.
        PathCheckMessage pathCheckMessage = new PathCheckMessage();
        pathCheckMessage.setPath(path);
        pathCheckMessage.setOccupied(Boolean.FALSE);
        for (ServerInsideDto serverInsideDto : serverInsideDtoList) {
            try {
                if (pathIsOccupied(path, serverInsideDto.getIpAddress(), serverInsideDto.getTypeEnum().toString())) {
                    pathCheckMessage.setOccupied(Boolean.TRUE);
                    pathCheckMessage.setIp(serverInsideDto.getIpAddress());
                    pathCheckMessage.setPath(path);
                    String errorMsg = String.format("The directory [%s] already exists and is being used! in Server %s", path, serverInsideDto.getIpAddress());
                    PrintUtils.print(errorMsg);
                    logger.error("服务器{}路径[{}]被占用", serverInsideDto.getIpAddress(), path);
                    break;
                }
            } catch (Exception e) {
                // 校验失败视为占用，继续校验其余服务器
                logger.error(serverInsideDto.getIpAddress() + ":检验服务器上路径【" + path + "】失败", e);
                pathCheckMessage.setOccupied(Boolean.TRUE);
                pathCheckMessage.setIp(serverInsideDto.getIpAddress());
                pathCheckMessage.setPath(path);
            }
        }
        return pathCheckMessage;
    }


}
