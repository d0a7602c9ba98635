/*
 * Carries the settings for one JDBC connection: URL, source and target dialect strings, schema
 * name and driver properties. copy makes a shallow duplicate, and getTargetDbDialect parses the
 * target dialect text anew on each call.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.Objects;
import java.util.Properties;

/**
 * JDBC属性容器类
 * 封装JDBC连接的所有相关属性
 */
public class JdbcProperties {
    private String url;
    private String sourceDialect;
    private String targetDialect;
    private String schemaName;
    private Properties properties;

    public JdbcProperties(String url, Properties properties) {
        this.url = url;
        this.properties = properties;
    }

    /**
     * With this form, every field stays null until the setters run.
     */
    public JdbcProperties() {
    }

    /**
     * 创建当前对象的拷贝（properties共享同一实例）
     *
     * @return 新的JdbcProperties实例，内容与当前对象相同
     */
    public JdbcProperties copy() {
        JdbcProperties newJdbcProperties = new JdbcProperties();
        newJdbcProperties.setUrl(this.getUrl());
        newJdbcProperties.setSourceDialect(this.getSourceDialect());
        newJdbcProperties.setTargetDialect(this.getTargetDialect());
        newJdbcProperties.setSchemaName(this.getSchemaName());
        // The same Properties object is handed over, so editing it through the copy also changes
        // the original.
        newJdbcProperties.setProperties(this.getProperties());
        return newJdbcProperties;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JdbcProperties that = (JdbcProperties) o;
        // Only url and properties decide equality and the hash. Two instances that differ only in
        // dialects or schema compare equal.
        return Objects.equals(url, that.url) &&
                Objects.equals(properties, that.properties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, properties);
    }

    public DbDialect getTargetDbDialect() {
        // Builds a new DbDialect on each call. It throws IllegalArgumentException when
        // targetDialect is null, empty or contains more than one dash.
        return new DbDialect(this.targetDialect);
    }

    public String getUrl() {
        return url;
    }

    public String getSourceDialect() {
        return sourceDialect;
    }

    public String getTargetDialect() {
        return targetDialect;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return "JdbcProperties(url=" + this.getUrl() + ", sourceDialect=" + this.getSourceDialect() + ", targetDialect=" + this.getTargetDialect() + ", schemaName=" + this.getSchemaName() + ", properties=" + this.getProperties() + ")";
    }
}
