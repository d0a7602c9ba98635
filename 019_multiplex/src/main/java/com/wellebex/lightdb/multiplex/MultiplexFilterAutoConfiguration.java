/*
 * Registers a MultiplexFilter for every path through a Spring Boot FilterRegistrationBean, only
 * when the servlet Filter class is on the classpath. The filter is created with new, so it is not
 * a Spring bean and receives no injection.
 */
package com.wellebex.lightdb.multiplex;

import javax.servlet.Filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * <p>Description: 注册多发过滤器的自动配置</p>
 */
@Configuration
@ConditionalOnClass(Filter.class)
public class MultiplexFilterAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(MultiplexFilterAutoConfiguration.class);

    /**
     * No order is set, so the logged order is the registration bean's default.
     */
    @Bean
    public FilterRegistrationBean customFilterRegistration() {
        // 创建 FilterRegistrationBean 用于注册自定义过滤器
        FilterRegistrationBean registration = new FilterRegistrationBean();
        // 创建 MultiplexFilter 实例并设置为要注册的过滤器
        registration.setFilter(new MultiplexFilter());
        // 设置拦截的 URL 模式
        registration.addUrlPatterns("/*");
        // 设置过滤器的注册名称
        registration.setName("gatewayMultiplexFilter");

        log.info("【网关过滤器】注册成功 ✔️，名称={}，执行顺序={}，拦截所有请求/*", registration, registration.getOrder());
        log.info("MultiplexFilter Bean 实例化完成");
        return registration;
    }
}
