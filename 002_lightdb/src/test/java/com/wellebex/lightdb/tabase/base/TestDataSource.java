package com.wellebex.lightdb.tabase.base;

import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;

import org.springframework.test.util.ReflectionTestUtils;

/**
 * Lets DBContextHolder.setTargetDataSource("default") run without a Spring context, so services
 * can be driven over mocked DAOs.
 */
final class TestDataSource {

    private TestDataSource() {
    }

    static void init() {
        // A fresh config is placed in DBContextHolder's static field, replacing any earlier one.
        ReflectionTestUtils.setField(DBContextHolder.class, "config", new DynamicDataSourceConfig());
    }
}
