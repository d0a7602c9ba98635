/*
 * Stand-in for a vendor-patched mybatis-spring class org.mybatis.spring.RefreshSqlSessionFactoryBean
 * (not served): behaves as its served parent SqlSessionFactoryBean. The patched bean reloaded mapper XML
 * while running (startup / waitSeconds); this one keeps those settings but does not reload.
 * The parent refuses a configuration object together with a configLocation; here the configLocation
 * file wins when both are given, as it holds the settings and plugins.
 */
package org.mybatis.spring;

import org.apache.ibatis.session.Configuration;
import org.springframework.core.io.Resource;

public class RefreshSqlSessionFactoryBean extends SqlSessionFactoryBean {

    private boolean startup;

    private Integer waitSeconds;

    private Configuration configuration;

    private boolean hasConfigLocation;

    public void setStartup(boolean startup) {
        this.startup = startup;
    }

    public boolean isStartup() {
        return startup;
    }

    public void setWaitSeconds(Integer waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    public Integer getWaitSeconds() {
        return waitSeconds;
    }

    @Override
    public void setConfiguration(Configuration configuration) {
        // Held even while a configLocation wins, so a later null configLocation hands it back.
        this.configuration = configuration;
        if (!hasConfigLocation) {
            super.setConfiguration(configuration);
        }
    }

    @Override
    public void setConfigLocation(Resource configLocation) {
        hasConfigLocation = configLocation != null;
        if (hasConfigLocation) {
            super.setConfiguration(null);
        } else {
            super.setConfiguration(configuration);
        }
        super.setConfigLocation(configLocation);
    }
}
