/*
 * Keeps two lookup entries in redisUtil that link a servlet session id and a logged-in user id,
 * and removes them when the session ends. The helper is fetched from the Spring web application
 * context on context startup, so session events that arrive before that find redisUtil still null.
 */
package com.wellebex.lightdb.tabase.base.web.security.listener;

import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.utils.RedisUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SessionListener implements HttpSessionListener, ServletContextListener{
	private RedisUtil redisUtil;
	
	/**
	 * Looks the helper up by the bean name "redisUtil". Spring's getWebApplicationContext returns
	 * null when no root context is registered, and that would fail here.
	 */
	public void contextInitialized(ServletContextEvent sce) {
		WebApplicationContext applicationContext = 
				 WebApplicationContextUtils.getWebApplicationContext(sce.getServletContext());
		redisUtil = (RedisUtil) applicationContext.getBean("redisUtil");

	}
	
    public void contextDestroyed(ServletContextEvent sce) {
	}
	
	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
		// Acts only when the new session already carries the USER attribute. The two writes swap
		// session id and user id, so each id can be found from the other.
		if (httpSessionEvent.getSession().getAttribute(Attributes.Name.USER
				.getName()) != null) {
			User user = (User) (httpSessionEvent.getSession().getAttribute(Attributes.Name.USER
					.getName()));
			if (user != null) {
				redisUtil.set("hsta:login:sid:uid:", httpSessionEvent.getSession().getId(), user.getId().toString());
				redisUtil.set("hsta:login:uid:sid:", user.getId().toString(), httpSessionEvent.getSession().getId());
			}
		}
	}
	
    public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		// Reads the user id back through the session-id entry. When it is present and non-empty,
		// clears that user's uid:sid and tick entries, then always drops the session's own entry.
		String userId = (String)redisUtil.get("hsta:login:sid:uid:", httpSessionEvent.getSession().getId());
		if (userId !=null && !"".equals(userId)){
    		redisUtil.del("hsta:login:uid:sid:", new String[]{userId});
    		redisUtil.del("hsta:login:tick:uid:", new String[]{userId});
    	}
		redisUtil.del("hsta:login:sid:uid:", new String[]{httpSessionEvent.getSession().getId()});
	}

}
