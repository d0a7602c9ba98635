/*
 * Spring MVC configuration support class, ordered first by @Order(1), that receives a
 * SecurityInteceptor by field injection and, as an InitializingBean, logs its canonical class name
 * once Spring has set its properties.
 */
package com.wellebex.lightdb.config;

import com.wellebex.lightdb.interceptor.SecurityInteceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurationSupport;

@Order(1)
public class WebConfig extends WebMvcConfigurationSupport implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(WebConfig.class);

    @Autowired
    SecurityInteceptor securityInteceptor;

    @Override
    public void afterPropertiesSet() throws Exception {
        // afterPropertiesSet runs after autowiring, so this log line confirms the bean was created
        // and injected.
        log.info(this.getClass().getCanonicalName()+"已加载！");
    }
}
