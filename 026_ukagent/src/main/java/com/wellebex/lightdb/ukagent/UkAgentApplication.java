/*
 * Boots the Spring application with DataSource auto-configuration excluded, so Spring Boot builds
 * no single default pool from its own datasource settings.
 */
package com.wellebex.lightdb.ukagent;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;

@SpringBootApplication(exclude = DataSourceAutoConfiguration.class)
public class UkAgentApplication {

    public static void main(String[] args) {
        SpringApplication.run(UkAgentApplication.class, args);
    }
}
