/*
 * Sets up FreeMarker rendering: templates load from classpath /templates in UTF-8, with DictUtils
 * and ParamUtils instances available in every template under those names. Two view resolvers map
 * view names to .html and .ftl templates. They are created unless spring.freemarker.enabled is
 * false, and the .html one is consulted first. The class reports the highest precedence through
 * Ordered.
 */
package com.wellebex.lightdb.comparison.config;

import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.Ordered;
import org.springframework.core.env.Environment;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;
import org.springframework.web.servlet.view.freemarker.FreeMarkerView;
import org.springframework.web.servlet.view.freemarker.FreeMarkerViewResolver;

/**
 * This adds the classpath copy of jrescloud.properties to the Spring Environment;
 * ComparsionProperties reads the file under the working directory instead.
 */
@PropertySource("classpath:jrescloud.properties")
@Configuration
public class ViewResolverConfiguration implements Ordered {

    @Autowired
    Environment env;


    @Bean
    public FreeMarkerConfigurer freemarkerConfig() throws IOException, TemplateException {
        FreeMarkerConfigExtend configurer = new FreeMarkerConfigExtend();
        configurer.setTemplateLoaderPath("classpath:/templates");//静态页面模板的存放目录
        configurer.setPreferFileSystemAccess(false); //不优先从文件系统中加载模板
        configurer.setDefaultEncoding("UTF-8"); //设置编码格式
        // The variables are shared for the whole configuration, so one DictUtils and one
        // ParamUtils instance serve all templates.
        Map<String,Object> variables = new HashMap<>(16);
        variables.put("DictUtils", new DictUtils());
        variables.put("ParamUtils", new ParamUtils());
        configurer.setFreemarkerVariables(variables);
        return configurer;
    }

    @Bean
    @ConditionalOnProperty(name = "spring.freemarker.enabled", matchIfMissing = true)
    public FreeMarkerViewResolver getFreemarkViewResolver() {
        FreeMarkerViewResolver viewResolver = new FreeMarkerViewResolver();
        // With caching off, each lookup builds a new view instead of reusing one stored per view
        // name.
        viewResolver.setCache(false);
        viewResolver.setSuffix(".html");
        viewResolver.setContentType("text/html; charset=UTF-8");
        viewResolver.setAllowRequestOverride(false);
        viewResolver.setViewClass(FreeMarkerView.class);
        viewResolver.setExposeSpringMacroHelpers(false);
        // Templates reach the Spring RequestContext through the variable request; raw request and
        // session attributes stay hidden by the two settings below.
        viewResolver.setRequestContextAttribute("request");
        viewResolver.setExposeRequestAttributes(false);
        viewResolver.setExposeSessionAttributes(false);
        // Order 0 makes this resolver run before the .ftl one; when no .html template exists for a
        // view name, resolution can fall through to order 1.
        viewResolver.setOrder(0);
        return viewResolver;
    }

    @Bean
    @ConditionalOnProperty(name = "spring.freemarker.enabled", matchIfMissing = true)
    public FreeMarkerViewResolver getFreemarkViewResolverFtl() {
        FreeMarkerViewResolver viewResolver = new FreeMarkerViewResolver();
        viewResolver.setCache(false);
        viewResolver.setSuffix(".ftl");
        viewResolver.setContentType("text/html; charset=UTF-8");
        viewResolver.setAllowRequestOverride(false);
        viewResolver.setViewClass(FreeMarkerView.class);
        viewResolver.setExposeSpringMacroHelpers(false);
        viewResolver.setRequestContextAttribute("request");
        viewResolver.setExposeRequestAttributes(false);
        viewResolver.setExposeSessionAttributes(false);
        viewResolver.setOrder(1);
        return viewResolver;
    }

    @Override
    public int getOrder() {
        // Integer.MIN_VALUE is the highest precedence under Spring's Ordered contract.
        return Integer.MIN_VALUE;
    }
}
