/*
 * Holds connection settings: a JDBC URL with its Properties, plus source and target dialect names
 * and a schema name, all changeable through setters. Only the URL and Properties take part in
 * equality and hashing, and copy produces a new holder over the same values.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.Objects;
import java.util.Properties;

public class JdbcProperties {
    private String url;
    private String sourceDialect;
    private String targetDialect;
    private String schemaName;
    private Properties properties;

    /**
     * Leaves the dialects and the schema null; they can only be filled in through the setters.
     */
    public JdbcProperties(String url, Properties properties) {
        this.url = url;
        this.properties = properties;
    }

    public JdbcProperties() {}

    /**
     * The copy is shallow: the new instance gets the same Properties object, so changing an entry
     * through either one shows in both. Reassigning a field on one leaves the other alone.
     */
    public JdbcProperties copy() {
        JdbcProperties newJdbcProperties = new JdbcProperties();
        newJdbcProperties.setUrl(this.getUrl());
        newJdbcProperties.setSourceDialect(this.getSourceDialect());
        newJdbcProperties.setTargetDialect(this.getTargetDialect());
        newJdbcProperties.setSchemaName(this.getSchemaName());
        newJdbcProperties.setProperties(this.getProperties());
        return newJdbcProperties;
    }

    /**
     * Dialects and schema are ignored, so two instances with the same URL and Properties but
     * different target dialects compare equal. hashCode below uses the same two fields to stay
     * consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JdbcProperties that = (JdbcProperties) o;
        return Objects.equals(url, that.url) && Objects.equals(properties, that.properties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, properties);
    }

    public String getUrl() {
        return this.url;
    }

    public String getSourceDialect() {
        return this.sourceDialect;
    }

    public String getTargetDialect() {
        return this.targetDialect;
    }

    public String getSchemaName() {
        return this.schemaName;
    }

    public Properties getProperties() {
        return this.properties;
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

    /**
     * The Properties are printed with their own toString, so every entry appears in the output.
     */
    public String toString() {
        return "JdbcProperties(url=" + this.getUrl() + ", sourceDialect=" + this.getSourceDialect() + ", targetDialect=" + this.getTargetDialect() + ", schemaName=" + this.getSchemaName() + ", properties=" + this.getProperties() + ")";
    }
}
