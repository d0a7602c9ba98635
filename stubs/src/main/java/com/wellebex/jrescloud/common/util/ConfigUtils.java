/*
 * Stand-in for the maker's framework class com.wellebex.jrescloud.common.util.ConfigUtils (not served
 * anywhere): reads the program's settings. Here they come from a system property of the same name,
 * else from jrescloud.properties on the class path. Only the members the code uses.
 */
package com.wellebex.jrescloud.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class ConfigUtils {

    private static final String CONFIG_FILE = "jrescloud.properties";

    private static volatile Properties config;

    private ConfigUtils() {
    }

    public static String get(String key, String defaultValue) {
        String value = System.getProperty(key);
        if (value == null) {
            value = config().getProperty(key);
        }
        return value == null ? defaultValue : value;
    }

    /** The application's name, setting app.name. */
    public static String getAppName() {
        return get("app.name", null);
    }

    private static Properties config() {
        if (config == null) {
            Properties properties = new Properties();
            try (InputStream in = ConfigUtils.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            config = properties;
        }
        return config;
    }
}
