/*
 * Writes installation settings to a file as pretty-printed JSON. The uninstall and response savers
 * each pick a fixed list of ConfigurationConstantEnum keys and look up their current values in the
 * shared InstallMenu parameter map. They pass the resulting map to the text writer, which creates
 * the file if needed and replaces its contents. Keys missing from that map get null values, which
 * fastjson leaves out of the JSON by default.
 */
package com.wellebex.lightdb.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.service.menu.InstallMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * <p>FileUtils: 文件工具类</p>
 **/
public class FileUtils {

    /**
     * 保存文件信息
     *
     * @param path     保存路径
     * @param fileData 文件数据
     */
    public static void saveFile(String path, String fileData) throws Exception {
        PrintWriter printWriter = null;
        try {
            // path becomes part of the format pattern, so it must contain no % character, or
            // String.format will read it as a specifier.
            path = String.format(path + "%s", FilenameUtils.getName(""));
            File responseFile = new File(path);
            if (!responseFile.exists()) {
                // createNewFile throws IOException when the parent directory does not exist, and
                // that exception propagates to the caller.
                responseFile.createNewFile();
            }
            // FileOutputStream opens without append, so earlier content is replaced; PrintWriter
            // encodes with the platform default charset.
            printWriter = new PrintWriter(new FileOutputStream(path));
            printWriter.write(fileData);
            printWriter.flush();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }


    /**
     * 保存文件信息
     *
     * @param parmsList   保存参数
     * @param path        保存路径
     */
    public static void saveFile(List<ConfigurationConstantEnum> parmsList, String path) throws Exception {
        // HashMap keeps no order, so key order in the saved JSON need not follow parmsList. A
        // duplicate enum in the list simply overwrites the same key.
        Map<String, String> parmsMap = new HashMap<>();
        for (ConfigurationConstantEnum configurationConstantEnum : parmsList) {
            parmsMap.put(configurationConstantEnum.getName(), InstallMenu.getParms().get(configurationConstantEnum.getName()));
        }
        // Serializing, parsing back and re-serializing with prettyFormat set to true produces
        // indented JSON text.
        saveFile(path,
                JSONObject.toJSONString(JSONObject.parse(JSON.toJSONString(parmsMap)), true));

    }

    /**
     * 保存卸载文件信息
     *
     * @param path
     */
    public static void saveUninstallFile(String path) throws Exception {
        saveFile(getUninstallConstantList(), path);
    }


    /**
     * 保存应答文件信息
     *
     * @param path
     */
    public static void saveResponseFile(String path) throws Exception {
        saveFile(getResponseConstantList(), path);

    }

    /***
     * 卸载需要的必要字段信息
     */
    private static List<ConfigurationConstantEnum> getUninstallConstantList() {
        // CONFIG_OPTIONS appears twice here; the map collapses it into one key.
        List<ConfigurationConstantEnum> parmsArrayList =
                Arrays.asList(ConfigurationConstantEnum.CONFIG_OPTIONS,
                        ConfigurationConstantEnum.VERSION,
                        ConfigurationConstantEnum.BASE_LOCATION,
                        ConfigurationConstantEnum.INSTALL_LOCATION,
                        ConfigurationConstantEnum.INSTANCE_LOCATION,
                        ConfigurationConstantEnum.CONFIG_OPTIONS,
                        ConfigurationConstantEnum.SERVER,
                        ConfigurationConstantEnum.INSTALL_MODE,
                        ConfigurationConstantEnum.INSTANCE_LIST,
                        ConfigurationConstantEnum.ENABLE_ARCHIVE,
                        ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS);
        return parmsArrayList;
    }

    /***
     * 应答文件需要的必要字段信息
     */
    private static List<ConfigurationConstantEnum> getResponseConstantList() {
        // This list includes PASSWORD, so the response file holds whatever value is stored under
        // that key.
        List<ConfigurationConstantEnum> parmsArrayList =
                Arrays.asList(ConfigurationConstantEnum.BASE_LOCATION,
                        ConfigurationConstantEnum.INSTALL_LOCATION,
                        ConfigurationConstantEnum.VERSION,
                        ConfigurationConstantEnum.INSTANCE_LOCATION,
                        ConfigurationConstantEnum.CONFIG_OPTIONS,
                        ConfigurationConstantEnum.SERVER,
                        ConfigurationConstantEnum.ADDRESS,
                        ConfigurationConstantEnum.PORT,
                        ConfigurationConstantEnum.USER,
                        ConfigurationConstantEnum.PASSWORD,
                        ConfigurationConstantEnum.COMPATIBLE_TYPE,
                        ConfigurationConstantEnum.PROCESS_TYPE,
                        ConfigurationConstantEnum.INSTALL_MODE,
                        ConfigurationConstantEnum.CHARACTER_SET,
                        ConfigurationConstantEnum.SHARED_BUFFER,
                        ConfigurationConstantEnum.EFFECTIVE_CACHE,
                        ConfigurationConstantEnum.VIRTUAL_IP,
                        ConfigurationConstantEnum.DISTRIBUTED_MODE,
                        ConfigurationConstantEnum.MANDATORY_UNINSTALL,
                        ConfigurationConstantEnum.ENABLE_ARCHIVE,
                        ConfigurationConstantEnum.INCREMENTAL_CHECK_POINTS);
        return parmsArrayList;
    }
}
