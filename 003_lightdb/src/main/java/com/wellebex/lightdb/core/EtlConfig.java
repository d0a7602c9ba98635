/*
 * Root of the etl.* property tree that Spring Boot binds: global settings, a source and a target
 * endpoint that each wrap one jdbc block, and the SQL compare maps. Every field starts as an empty
 * instance, so readers such as the runner can chain getters without null checks, unless a setter
 * is given null.
 */
package com.wellebex.lightdb.core;

import com.wellebex.lightdb.core.config.SqlDataCompareConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * etl 配置：etl.global.*、etl.source.jdbc.*、etl.target.jdbc.*、etl.sqldatacompare.*
 */
@ConfigurationProperties(prefix = "etl")
public class EtlConfig {

    /**
     * Empty subclasses of the shared config types, nested so that binding reaches them as members
     * of this properties class.
     */
    public static class GlobalConfig extends com.wellebex.lightdb.core.config.GlobalConfig {
    }

    public static class DbConfig extends com.wellebex.lightdb.core.config.DbConfig {
    }

    /**
     * Source and target share this shape and differ only in their property prefix.
     */
    public static class Endpoint {
        private DbConfig jdbc = new DbConfig();

        public DbConfig getJdbc() {
            return jdbc;
        }

        public void setJdbc(DbConfig jdbc) {
            this.jdbc = jdbc;
        }
    }

    private GlobalConfig global = new GlobalConfig();

    private Endpoint source = new Endpoint();

    private Endpoint target = new Endpoint();

    private SqlDataCompareConfig sqldatacompare = new SqlDataCompareConfig();

    public GlobalConfig getGlobal() {
        return global;
    }

    public void setGlobal(GlobalConfig global) {
        this.global = global;
    }

    public Endpoint getSource() {
        return source;
    }

    public void setSource(Endpoint source) {
        this.source = source;
    }

    public Endpoint getTarget() {
        return target;
    }

    public void setTarget(Endpoint target) {
        this.target = target;
    }

    public SqlDataCompareConfig getSqldatacompare() {
        return sqldatacompare;
    }

    public void setSqldatacompare(SqlDataCompareConfig sqldatacompare) {
        this.sqldatacompare = sqldatacompare;
    }
}
