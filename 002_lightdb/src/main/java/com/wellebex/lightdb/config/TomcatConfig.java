/*
 * Registers a servlet listener and a servlet filter with the embedded servlet container through
 * Spring Boot registration beans, so both take effect without a web.xml.
 */
package com.wellebex.lightdb.config;

import com.wellebex.lightdb.tabase.base.web.filter.TenantFilter;
import com.wellebex.lightdb.tabase.base.web.security.listener.SessionListener;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/*
     ServletListenerRegistrationBean、FilterRegistrationBean 用于在内置Tomcat中注册Servlet的Listener、Filter。
 */
@Configuration
public class TomcatConfig {

    @Bean
    public ServletListenerRegistrationBean<SessionListener> sessionListener(){
        ServletListenerRegistrationBean<SessionListener> result = new ServletListenerRegistrationBean();
        // The listener is created with new rather than taken from the Spring context, and the
        // registration bean hands this instance to the container.
        result.setListener(new SessionListener());
        return result;
    }

    @Bean
    public FilterRegistrationBean tenantFilter() {
        // The empty ServletRegistrationBean array ties the filter to no particular servlet, so the
        // URL pattern below alone decides what it covers.
        FilterRegistrationBean rwFilter = new FilterRegistrationBean(new TenantFilter(), new ServletRegistrationBean[0]);
        rwFilter.addUrlPatterns(new String[]{"/*"});
        return rwFilter;
    }
}
