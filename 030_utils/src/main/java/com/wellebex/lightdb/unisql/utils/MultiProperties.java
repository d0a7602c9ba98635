/*
 * Loads the multi-send settings once, when the class is first used, from
 * config/jrescloud.properties under the process working directory, and serves them through static
 * getters. A missing or unreadable file leaves the Properties empty. In that case every string
 * getter returns null, and the consumer thread count falls back to the processor count. Loaded
 * keys that start with "multi." are logged at startup.
 */
package com.wellebex.lightdb.unisql.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多发参数
 */
public class MultiProperties {
    private static final Logger log = LoggerFactory.getLogger(MultiProperties.class);

    /**
     * 当前工作目录
     */
    private static final String WORK_DIR = "user.dir";
    private static final Properties PROPERTIES;
    /**
     * 目录层级
     */
    private static final String CONFIG = "config";
    /**
     * 配置文件名
     */
    private static final String MULTI_CONFIG_FILE_NAME = "jrescloud.properties";

    public static final String MULTI_CONFIG_PROPERTY_PREFIX = "multi.";

    private static final String MULTI_PULSAR_SERVICE_URL = MULTI_CONFIG_PROPERTY_PREFIX + "pulsarServiceUrl";

    private static final String MULTI_PULSAR_TOPIC_NAME = MULTI_CONFIG_PROPERTY_PREFIX + "topicName";

    private static final String MULTI_PULSAR_SUBSCRIPTION_NAME =
        MULTI_CONFIG_PROPERTY_PREFIX + "subscriptionName";

    private static final String MULTI_PULSAR_CONSUME_THREAD_COUNT =
        MULTI_CONFIG_PROPERTY_PREFIX + "consumeThreadCount";

    /**
     * This key also starts with "multi.", so it is logged with the others at startup.
     */
    private static final String MULTI_QUERY_RESULT_PUSH_URL =
        "multi" + ".send.change.data.http.url";

    /**
     * uuid增量，命中率统计
     */
    private static final String MULTI_UUID_SERVICE_PUSH_URL =
        MULTI_CONFIG_PROPERTY_PREFIX + "uuidServiceUrl";

    static {
        // With user.dir set to /app, the file looked for is /app/config/jrescloud.properties on a
        // Unix-like system.
        String multiConfigDir = System.getProperty(WORK_DIR) + File.separator + CONFIG;
        String multiConfigPath = String.format(multiConfigDir + File.separator + "%s", MULTI_CONFIG_FILE_NAME);
        File multiConfigFile = new File(multiConfigPath);
        PROPERTIES = new Properties();
        if (multiConfigFile.exists()) {
            try (InputStream input = new FileInputStream(multiConfigFile)) {
                PROPERTIES.load(input);
                if (log.isInfoEnabled()) {
                    log.info("多发配置文件加载成功 [{}]", multiConfigFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // Only the exception message is logged. Entries parsed before the failure remain
                // in PROPERTIES.
                if (log.isErrorEnabled()) {
                    log.error("多发配置文件解析失败 [{}]", e.getMessage());
                }
            }
        } else {
            if (log.isInfoEnabled()) {
                log.info("多发配置文件未找到 [{}]", multiConfigFile.getAbsolutePath());
            }
        }
        // Logs every "multi."-prefixed key and its value in hash-table order, which need not match
        // file order.
        for (Map.Entry<Object, Object> entry : PROPERTIES.entrySet()) {
            String propertyName = entry.getKey().toString();
            if (propertyName.startsWith(MULTI_CONFIG_PROPERTY_PREFIX)) {
                if (log.isInfoEnabled()) {
                    log.info("加载多发配置项，配置项名称 [{}] 配置项的值 [{}]", propertyName, entry.getValue());
                }
            }
        }
    }

    public static String getQueryResultPushUrl() {
        return getProperty(MULTI_QUERY_RESULT_PUSH_URL);
    }

    public static String getPulsarServiceUrl() {
        return getProperty(MULTI_PULSAR_SERVICE_URL);
    }

    public static String getPulsarTopicName() {
        return getProperty(MULTI_PULSAR_TOPIC_NAME);
    }

    public static int getPulsarConsumeThreadCount() {
        String consumeThreadCount = PROPERTIES.getProperty(MULTI_PULSAR_CONSUME_THREAD_COUNT);
        int count;
        // isNumeric accepts digits only: "8" gives 8, while "-1", "2.5" or a missing key fall back
        // to availableProcessors. A digit string above Integer.MAX_VALUE makes parseInt throw
        // NumberFormatException.
        if (StringUtils.isNumeric(consumeThreadCount)) {
            count = Integer.parseInt(consumeThreadCount);
        } else {
            count = Runtime.getRuntime().availableProcessors();
        }
        return count;
    }

    public static String getMultiPulsarSubscriptionName() {
        return PROPERTIES.getProperty(MULTI_PULSAR_SUBSCRIPTION_NAME);
    }

    /**
     * Returns null when the key is absent; no default is applied.
     */
    private static String getProperty(String configName) {
        return PROPERTIES.getProperty(configName);
    }

    public static String getUuidServicePushUrl() {
        return PROPERTIES.getProperty(MULTI_UUID_SERVICE_PUSH_URL);
    }
}
