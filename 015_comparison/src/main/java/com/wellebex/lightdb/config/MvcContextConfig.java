package com.wellebex.lightdb.config;

import com.wellebex.lightdb.base.ShiroTagFreeMarkerConfigurer;
import com.wellebex.lightdb.interceptor.SecurityInteceptor;
import com.wellebex.lightdb.tabase.base.web.interceptor.LockInterceptor;
import com.wellebex.lightdb.tabase.base.web.interceptor.LockScreenInterceptor;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

/**
 * The web program's MVC setup: the interceptors the base and console leave unregistered (security,
 * lock and lock-screen, on every path), the static resources, the FreeMarker configuration with the
 * Shiro tags, and the base's servlet filters (@WebFilter in com.wellebex.lightdb.filter).
 */
@Configuration
@ServletComponentScan("com.wellebex.lightdb.filter")
public class MvcContextConfig implements WebMvcConfigurer {

    @Bean
    public SecurityInteceptor securityInteceptor() {
        return new SecurityInteceptor();
    }

    @Bean
    public LockInterceptor lockInterceptor() {
        return new LockInterceptor();
    }

    @Bean
    public LockScreenInterceptor lockScreenInterceptor() {
        return new LockScreenInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Interceptors run in registration order: lock, then lock-screen, then security.
        registry.addInterceptor(lockInterceptor()).addPathPatterns("/**");
        registry.addInterceptor(lockScreenInterceptor()).addPathPatterns("/**");
        // Static resources are excluded from the security interceptor only; the lock interceptors
        // still see them.
        registry.addInterceptor(securityInteceptor()).addPathPatterns("/**").excludePathPatterns("/static/**");
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/static/**").addResourceLocations("classpath:/static/");
    }

    /**
     * The FreeMarker configuration of the program's configurer (ViewResolverConfiguration), for the
     * beans that need it, such as ShiroTagFreeMarkerConfigurer.
     */
    @Bean
    public freemarker.template.Configuration freeMarkerConfiguration(FreeMarkerConfigurer freeMarkerConfigurer) {
        // Returns the configurer's own Configuration instance, so changes made through this bean,
        // such as the Shiro tags, reach the rendered views.
        return freeMarkerConfigurer.getConfiguration();
    }

    /**
     * Adds the Shiro tags as the shared variable "shiro" to every template.
     */
    @Bean
    public ShiroTagFreeMarkerConfigurer shiroTagFreeMarkerConfigurer() {
        return new ShiroTagFreeMarkerConfigurer();
    }

    /**
     * The console names its FreeMarker view resolver taFreeMarkerViewResolver: that is the program's
     * ".html" resolver (ViewResolverConfiguration).
     */
    @Bean
    public static BeanFactoryPostProcessor taFreeMarkerViewResolverAlias() {
        // taFreeMarkerViewResolver becomes an alias of getFreemarkViewResolver. Static, so it runs
        // without creating this configuration class early.
        return beanFactory -> beanFactory.registerAlias("getFreemarkViewResolver", "taFreeMarkerViewResolver");
    }
}
