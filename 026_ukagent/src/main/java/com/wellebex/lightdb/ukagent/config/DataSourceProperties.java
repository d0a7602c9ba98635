/*
 * Spring binds the configured list through setSources before the syncdatasources bean method reads
 * it. The method then turns each entry into a pool built by DataSourceBuilder, which detects the
 * pool type from the classpath. A LinkedHashMap keeps the targets in configuration order, so code
 * iterating the map visits them in that order.
 */
package com.wellebex.lightdb.ukagent.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The target databases (datasource.sources[n].alias/name/url/username/password); name is the
 * dialect. The "syncdatasources" map holds one pool per target, keyed by the lower-cased name.
 */
@Configuration
@ConfigurationProperties(prefix = "datasource")
public class DataSourceProperties {
    /**
     * Defaults to an empty list, so with no sources configured the bean is an empty map and no
     * error is raised.
     */
    private List<DbConfig> sources = new ArrayList<>();

    @Bean("syncdatasources")
    public Map<String, DataSource> syncDataSources() {
        Map<String, DataSource> dataSources = new LinkedHashMap<>();
        for (DbConfig dbConfig : sources) {
            // Names that differ only in case share a key, and the later entry's pool replaces the
            // earlier one. For example, names PG and pg leave one entry under pg. A null name
            // becomes a null key, because StringUtils.lowerCase returns null for null.
            dataSources.put(StringUtils.lowerCase(dbConfig.getName()), DataSourceBuilder.create()
                    .url(dbConfig.getUrl()).username(dbConfig.getUsername()).password(dbConfig.getPassword()).build());
        }
        return dataSources;
    }

    public List<DbConfig> getSources() {
        return sources;
    }

    public void setSources(List<DbConfig> sources) {
        this.sources = sources;
    }

    /**
     * One target as bound from one list element; alias and name come in as plain strings.
     */
    public static class DbConfig {
        private String alias;
        private String name;
        private String url;
        private String username;
        private String password;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
