package com.wellebex.lightdb.utils;

/**
 * Small parsing helpers.
 */
public class CommonUtils {

    /**
     * Splits "ip:port" at its last colon into {ip, port}.
     */
    public static String[] parseInstanceIpPort(String instanceIpPort) {
        // Splits at the last colon, so "::1:5432" gives {"::1", "5432"} and "h:" gives an empty
        // port.
        int colon = instanceIpPort.lastIndexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException("not ip:port: " + instanceIpPort);
        }
        return new String[] {instanceIpPort.substring(0, colon), instanceIpPort.substring(colon + 1)};
    }
}
