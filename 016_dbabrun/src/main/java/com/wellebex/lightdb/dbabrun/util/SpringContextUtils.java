/*
 * Stores the application context that Spring hands to this component in a static field, so static
 * code can read environment properties through getConfigProperty. Reads work only once Spring has
 * created this bean; before that the field is null.
 */
package com.wellebex.lightdb.dbabrun.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the Spring context so static code can read configuration properties.
 */
@Component
public class SpringContextUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static String getConfigProperty(String key) {
        // Returns null for a key that no property source defines.
        return applicationContext.getEnvironment().getProperty(key);
    }
}
