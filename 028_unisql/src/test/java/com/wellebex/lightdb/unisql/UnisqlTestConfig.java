package com.wellebex.lightdb.unisql;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes the runtime's settings into a fresh directory before any unisql class loads: unisql.conf
 * and jrescloud.properties in {@code <dir>/config}, read through -Dunisql_conf_dir and user.dir.
 */
final class UnisqlTestConfig {
    static final String PG_URL = "postgresql://127.0.0.1:5432/lightdb";
    static final String PG_USER = "lightdb";
    static final String PG_PASSWORD = "lightdb";
    static final String MARIADB_URL = "mysql://127.0.0.1:3306/";

    private UnisqlTestConfig() {
    }

    static Path prepare(String unisqlConf, String jrescloudProperties) throws IOException {
        Path home = Files.createTempDirectory("unisql-test");
        Path config = Files.createDirectories(home.resolve("config"));
        Files.write(config.resolve("unisql.conf"), unisqlConf.getBytes(StandardCharsets.UTF_8));
        Files.write(config.resolve("jrescloud.properties"), jrescloudProperties.getBytes(StandardCharsets.UTF_8));
        // Both locations are set because the runtime reads its settings through unisql_conf_dir
        // and through user.dir. Each call points them at a new directory.
        System.setProperty("unisql_conf_dir", config.toString());
        System.setProperty("user.dir", home.toString());
        return config;
    }
}
