/*
 * Stand-in for the maker's framework class com.wellebex.jrescloud.common.util.SpringUtils (not served
 * anywhere): static access to the beans of the running Spring context. Registered as a bean, it keeps
 * the context it is given. Only the members the code uses.
 */
package com.wellebex.jrescloud.common.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringUtils implements ApplicationContextAware {

    private static volatile ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        if (context == null) {
            throw new IllegalStateException("no Spring context: register " + SpringUtils.class.getName() + " as a bean");
        }
        return context.getBean(type);
    }
}
