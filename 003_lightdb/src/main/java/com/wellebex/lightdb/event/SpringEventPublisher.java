/*
 * Bridges the project's EventPublisher interface to Spring's event system. Once Spring supplies
 * the context, the bean registers itself globally and republishes each task event as a Spring
 * application event.
 */
package com.wellebex.lightdb.event;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringEventPublisher implements EventPublisher, ApplicationContextAware {

    private ApplicationContext context;

    @Override
    public void publishEvent(TaskExcuteEvent event) {

        SpringTaskExcuteEvent taskExcuteEvent = new SpringTaskExcuteEvent(event.getSource(),
                event.motionParameters,
                event.objectType,
                event.objectName,
                event.sourceSql,
                event.targetSql,
                event.keyValuePair);

        // Listeners for SpringTaskExcuteEvent receive the copy. The context is null until
        // setApplicationContext has run.
        context.publishEvent(taskExcuteEvent);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.context = applicationContext;
        // A static reference lets code outside the container reach this publisher.
        GlobalApplicationContext.eventPublisher = this;
    }
}
