/*
 * Sets the embedded servlet container's context path from app.name, so app.name=demo serves the
 * application under /demo.
 */
package com.wellebex.lightdb.listener;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.util.StringUtils;

public class TaCustomContainerCustomizer implements WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {
    @Value("${app.name}")
    private String contextPath;


    /**
     * A blank app.name leaves the factory's default context path in place.
     */
    @Override
    public void customize(ConfigurableServletWebServerFactory container) {
        // 设置统一的上下文路径
        if (!StringUtils.isEmpty(contextPath)) {
            container.setContextPath(contextPath == null ? "" : "/" + contextPath);
        }
    }

}
