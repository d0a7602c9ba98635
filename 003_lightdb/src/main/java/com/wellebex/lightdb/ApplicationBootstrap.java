/*
 * Starts a Spring Boot application with DataSource auto-configuration turned off. It scans
 * components only from the core and event packages, and skips any class whose name matches the
 * motion regex.
 */
package com.wellebex.lightdb;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * etl模块
 */
@SpringBootApplication(exclude = DataSourceAutoConfiguration.class)
@ComponentScan(basePackages = {
        "com.wellebex.lightdb.core",
        "com.wellebex.lightdb.event"
}
        , excludeFilters = {@ComponentScan.Filter(
        type = FilterType.REGEX, pattern = "com.wellebex.lightdb.motion.*")})
public class ApplicationBootstrap {
    public static void main(String[] args) throws ClassNotFoundException {
        // Builds and refreshes the application context from this class's annotations, passing the
        // command-line arguments through to Spring.
        SpringApplication.run(ApplicationBootstrap.class, args);
    }
}
