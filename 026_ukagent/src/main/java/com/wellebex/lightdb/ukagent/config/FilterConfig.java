/*
 * Registers MultiplexFilter with the servlet container through Spring Boot so that it runs on
 * every request path.
 */
package com.wellebex.lightdb.ukagent.config;

import com.wellebex.lightdb.ukagent.filter.MultiplexFilter;

import javax.servlet.Filter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FilterConfig {

    /**
     * 注册 MultiplexFilter，拦截所有请求
     */
    @Bean
    public FilterRegistrationBean<Filter> multiplexFilterRegistration() {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>();
        registration.setFilter(new MultiplexFilter());
        registration.addUrlPatterns("/*");
        registration.setName("multiplexFilter");
        // Filters with lower order values run first, so this one runs ahead of any registered with
        // a higher value.
        registration.setOrder(1);
        return registration;
    }

}
