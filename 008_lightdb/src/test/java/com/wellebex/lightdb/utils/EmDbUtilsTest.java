/*
 * Checks the EmDbUtils connection helpers against a PostgreSQL server named by system properties.
 * The context holds only a SpringContextHolder, for static bean lookups, and a Mockito mock of
 * GlobalParameterService whose unstubbed methods return null or empty values.
 */
package com.wellebex.lightdb.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.service.GlobalParameterService;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * EmDbUtils against the local PostgreSQL; the IP mapping lookup finds no mapping (settings lem.test.pg.*).
 */
@SpringJUnitConfig(EmDbUtilsTest.Config.class)
class EmDbUtilsTest {

    static final String HOST = System.getProperty("lem.test.pg.host", "127.0.0.1");
    static final int PORT = Integer.getInteger("lem.test.pg.port", 5432);

    @Configuration
    static class Config {
        @Bean
        SpringContextHolder springContextHolder() {
            return new SpringContextHolder();
        }

        /** Stands in for the web back end's implementation: no IP mapping is configured. */
        @Bean
        GlobalParameterService globalParameterService() {
            return mock(GlobalParameterService.class);
        }
    }

    @Test
    void connectsToTheDatabase() throws Exception {
        // tryConnect reports a working login as true.
        assertTrue(EmDbUtils.tryConnect("lightdb", HOST, PORT, "lightdb", "lightdb"));
        // No database name means "postgres".
        try (java.sql.Connection connection = EmDbUtils.getDbConnect(null, HOST, PORT, "lightdb", "lightdb")) {
            // isValid waits at most 5 seconds for the server to answer.
            assertTrue(connection.isValid(5));
            // getCatalog reports the database the connection actually opened.
            assertTrue(connection.getCatalog().equals("postgres"));
        }
        // A database that does not exist gives false rather than an exception.
        assertFalse(EmDbUtils.tryConnect("lem_no_such_database", HOST, PORT, "lightdb", "lightdb"));
    }
}
