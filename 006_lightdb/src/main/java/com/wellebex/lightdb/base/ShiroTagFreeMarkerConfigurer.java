/*
 * Runs once Spring has injected both the FreeMarker Configuration and the view resolver qualified
 * as taFreeMarkerViewResolver, so the setup in afterPropertiesSet applies before views that use
 * them are rendered.
 */
package com.wellebex.lightdb.base;

import com.jagregory.shiro.freemarker.ShiroTags;

import freemarker.template.Configuration;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.servlet.view.freemarker.FreeMarkerViewResolver;

/**
 * 向FreeMarker注册shiro标签，并设置视图解析器的请求上下文属性名.
 */
public class ShiroTagFreeMarkerConfigurer implements InitializingBean {

	@Autowired
	private Configuration configuration;

	@Autowired
	@Qualifier("taFreeMarkerViewResolver")
	private FreeMarkerViewResolver resolver;

	@Override
	public void afterPropertiesSet() throws Exception {
		// A shared variable is visible to every template this Configuration renders, so pages can
		// use shiro tags without adding them to each model.
		configuration.setSharedVariable("shiro", new ShiroTags());
		resolver.setRequestContextAttribute("context");
	}
}
