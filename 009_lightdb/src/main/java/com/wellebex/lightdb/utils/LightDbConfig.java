/*
 * Resolves the database home and data directory settings once, when the class loads, into static
 * fields.
 */
package com.wellebex.lightdb.utils;

import java.util.Optional;

public class LightDbConfig {
    public static String LIGHTDB_HOME = fetchConfig("LTHOME", "PGHOME");
    public static String LIGHTDB_DATA = fetchConfig("LTDATA", "PGDATA");

    public static String fetchConfig(String configName, String legacyConfigName) {
        // Checks the system property under the new name, then under the legacy name, then the
        // environment variable under the new name, then under the legacy name. It returns null if
        // none is set.
        return Optional.ofNullable(System.getProperty(configName))
                .orElse(Optional.ofNullable(System.getProperty(legacyConfigName))
                        .orElse(Optional.ofNullable(System.getenv(configName))
                                .orElse(Optional.ofNullable(System.getenv(legacyConfigName))
                                        .orElse(null))));
    }
}
