/*
 * Spring calls setApplicationContext when it creates this component, and the method copies the
 * context into the static GlobalApplicationContext.context field. Code that cannot have beans
 * injected can then reach them through that field.
 */
package com.wellebex.lightdb.event;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 初始化ApplicationContext
 * 
 *
 */
@Component
public class MotionApplicationContext implements ApplicationContextAware {

	//初始化ApplicationContext,并且设置到全局类中
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		GlobalApplicationContext.context = applicationContext;
		
	}

}
