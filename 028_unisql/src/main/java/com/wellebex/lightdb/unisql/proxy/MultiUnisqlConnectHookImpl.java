/*
 * A static facade that forwards multi-send datasource lookups, updates and reloads to Driver.
 * Lookups first reduce the DbDialect to its type value. getDbDialects reads Driver's multi-send
 * configuration directly and returns each distinct target dialect found there.
 */
package com.wellebex.lightdb.unisql.proxy;

import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.JdbcProperties;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 多发数据源管理（按方言 DbDialect 访问），数据源保存在 Driver 的多发配置中
 */
public final class MultiUnisqlConnectHookImpl {

    /**
     * The private constructor prevents instances; every member is static.
     */
    private MultiUnisqlConnectHookImpl() {
    }

    public static String getDefaultSchemaName(DbDialect dbDialect) {
        return Driver.getDefaultSchemaName(dbDialect.getType());
    }

    public static JdbcProperties getJdbcMultiDatasource(DbDialect dbDialect, String schemaName) {
        return Driver.getJdbcMultiDatasource(dbDialect.getType(), schemaName);
    }

    /**
     * Any exception from Driver propagates unchanged to the caller.
     */
    public static void setJdbcMultiDatasource(List<JdbcProperties> jdbcProperties) throws Exception {
        Driver.setJdbcMultiDatasource(jdbcProperties);
    }

    public static void reloadJdbcMultiDatasource() {
        Driver.reloadJdbcMultiDatasource();
    }

    /**
     * 已配置的多发目标库方言（去重）
     */
    public static List<DbDialect> getDbDialects() {
        // Re-reads the multi-send configuration at UnisqlProperties' path on every call. distinct
        // keeps the first occurrence of each dialect as judged by DbDialect's equals, so two
        // entries with the same target yield one element. An empty configuration yields an empty
        // list.
        return Driver.jdbcMultiProperties(UnisqlProperties.getPropMultiConfigurationPath()).values().stream()
            .map(JdbcProperties::getTargetDbDialect)
            .distinct()
            .collect(Collectors.toList());
    }
}
