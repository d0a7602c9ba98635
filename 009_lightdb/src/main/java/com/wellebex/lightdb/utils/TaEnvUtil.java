/*
 * Reads facts of the running JVM and operating system from system properties.
 */
package com.wellebex.lightdb.utils;

/**
 * Facts of the running system.
 */
public class TaEnvUtil {

    private TaEnvUtil() {
    }

    public static String getTmpDir() {
        return System.getProperty("java.io.tmpdir");
    }

    public static boolean isLinux() {
        // A missing os.name counts as not Linux, and lower-casing makes "Linux" match.
        return System.getProperty("os.name", "").toLowerCase().contains("linux");
    }

    public static String getLineSeperator() {
        return System.lineSeparator();
    }
}
