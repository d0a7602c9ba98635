/*
 * Binds properties under the multiplex prefix into an ordered map from database dialect to
 * connection credentials, and checks that map once after binding. When
 * MultiProperties.MULTI_DATASOURCE_SELF_MANAGE is false, the bound map must be non-empty or
 * startup fails. When it is true, any bound entries are discarded so the map starts empty and is
 * left for the application to fill at runtime. The lookup methods read the map as it stands at
 * each call, so they see whatever setDatasource or callers of getDatasource last put there.
 */
package com.wellebex.lightdb.dbabrun.config;

import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.MultiProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "multiplex")
public class MultiplexJdbcConfig {
    private static final Logger log = LoggerFactory.getLogger(MultiplexJdbcConfig.class);

    /**
     * The LinkedHashMap keeps dialects in binding order, and both dialect-list methods expose that
     * order. setDatasource can replace it with any map, including null.
     */
    private Map<DbDialect, DatabaseCredentials> datasource = new LinkedHashMap<>();

    /**
     * Runs after Spring binds the properties. The self-manage flag is read only at this moment, so
     * changing it later does not run the check again.
     */
    @PostConstruct
    public void check() {
        if (!MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
            if (MapUtils.isEmpty(datasource)) {
                throw new IllegalStateException("jrescloud.properties未定义数据源配置");
            }

            if (log.isInfoEnabled()) {
                log.info("多发数据源管理模式为托管模式：以 jrescloud.properties 中为准！");
            }
        } else {
            // Clears in place rather than replacing the map, so a reference already obtained
            // through getDatasource sees the same empty map that later fills up.
            this.datasource.clear();

            if (log.isWarnEnabled()) {
                log.warn("多发数据源管理模式为业务自身管控模式：需要业务通过对外开放的http接口(http://ip:port/multiplex/initDataSourceConfig)初始化数据源配置！");
            }
        }
    }

    /**
     * Returns null for a dialect with no entry.
     */
    public DatabaseCredentials getDataBaseCredentials(DbDialect dbDialect) {
        return datasource.get(dbDialect);
    }

    /**
     * Returns the map's live key-set view, not a copy. It reflects later additions, and removing a
     * key from it removes that entry from datasource.
     */
    public Set<DbDialect> getDatabaseDialects() {
        if (datasource == null) {
            return null;
        }

        return datasource.keySet();
    }

    /**
     * Unlike getDatabaseDialects, this returns a fresh list and gives an empty list instead of
     * null. Each dialect's toString is lowercased, so a dialect printing MYSQL is listed as mysql.
     */
    public List<String> getConfigDatabaseDialects() {
        if (datasource == null) {
            return new ArrayList<>();
        }

        return datasource.keySet().stream().map(dbDialect -> dbDialect.toString().toLowerCase()).collect(Collectors.toCollection(ArrayList::new));
    }

    public static class DatabaseCredentials {

        /**
         * 存放各个数据库的客户端(专用客户端)
         */
        private String clientPath;

        //jdbc:postgresql://<IP>:<PORT>/<dbname>?currentSchema=<targetSchema>
        //jdbc:mysql://<IP>:<PORT>/<dbname>?currentSchema=<targetSchema>
        //jdbc:oracle:thin:@<IP>:<PORT>/<dbname>
        private String url;

        private String username;

        private String password;

        public String getUrl() {
            return url;
        }

        public String getClientPath() {
            return clientPath;
        }

        /**
         * Unlike the other setters, this one returns the value it stored.
         */
        public String setClientPath(String clientPath) {
            this.clientPath = clientPath;
            return clientPath;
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

    public Map<DbDialect, DatabaseCredentials> getDatasource() {
        return datasource;
    }

    public void setDatasource(Map<DbDialect, DatabaseCredentials> datasource) {
        this.datasource = datasource;
    }
}
