/*
 * Loads a properties file from a config folder under the working directory once at class
 * initialization and exposes two URL settings from it. A missing or unreadable file is only logged
 * and never stops initialization, so the getters may then return null. Each loaded key that starts
 * with "multi." is logged with its value at info level.
 */
package com.wellebex.lightdb.unisql.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置文件管理
 */
public class MultiProperties {

    private static final Logger log = LoggerFactory.getLogger(MultiProperties.class);
    private static final String WORK_DIR = "user.dir";
    private static final Properties PROPERTIES;
    private static final String CONFIG = "config";
    private static final String MULTI_CONFIG_FILE_NAME = "jrescloud.properties";

    /**
     * 配置项前缀
     */
    public final static String MULTI_CONFIG_PROPERTY_PREFIX = "multi.";
    /**
     * 查询结果处理服务(比对服务)地址
     */
    private static final String MULTI_QUERY_RESULT_PUSH_URL = MULTI_CONFIG_PROPERTY_PREFIX + "send.change.data.http.url";
    /**
     * uuid增量，命中率统计
     */
    private static final String MULTI_UUID_SERVICE_PUSH_URL =
            MULTI_CONFIG_PROPERTY_PREFIX + "uuidServiceUrl";

    /**
     * 静态代码块加载配置文件
     */
    static {
        // e.g. with user.dir "/opt/app" on Unix, the file is "/opt/app/config/" followed by the
        // file name.
        String multiConfigDir = System.getProperty(WORK_DIR) + File.separator + CONFIG;
        String multiConfigPath = String.format(multiConfigDir + File.separator + "%s", MULTI_CONFIG_FILE_NAME);
        File multiConfigFile = new File(multiConfigPath);
        PROPERTIES = new Properties();
        if (multiConfigFile.exists()) {
            // Read or parse errors are logged by message only, and the class still finishes
            // initializing.
            try (InputStream input = new FileInputStream(multiConfigFile)) {
                PROPERTIES.load(input);
                if (log.isInfoEnabled()) {
                    log.info("多发配置文件加载成功 [{}]", multiConfigFile.getAbsolutePath());
                }
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("多发配置文件解析失败 [{}]", e.getMessage());
                }
            }
        } else {
            if (log.isInfoEnabled()) {
                log.info("多发配置文件未找到 [{}]", multiConfigFile.getAbsolutePath());
            }
        }
        // 遍历解析后的配置信息并输出
        for (Map.Entry<Object, Object> entry : PROPERTIES.entrySet()) {
            String propertyName = entry.getKey().toString();
            // 输出解析前缀为"multi."的键值对
            if (propertyName.startsWith(MULTI_CONFIG_PROPERTY_PREFIX) && log.isInfoEnabled()) {
                log.info("加载多发配置项，配置项名称 [{}] 配置项的值 [{}]", propertyName, entry.getValue());
            }
        }
    }

    /**
     * Looks up "multi.send.change.data.http.url" and returns null when it is absent.
     */
    public static String getQueryResultPushUrl() {
        return getProperty(MULTI_QUERY_RESULT_PUSH_URL);
    }

    private static String getProperty(String configName) {
        return PROPERTIES.getProperty(configName);
    }

    /**
     * Reads "multi.uuidServiceUrl" directly rather than through getProperty, with the same null
     * result when it is absent.
     */
    public static String getUuidServicePushUrl() {
        return PROPERTIES.getProperty(MULTI_UUID_SERVICE_PUSH_URL);
    }
}
