/*
 * Carries one task's execution details through Spring's event system, holding the same fields that
 * SpringEventPublisher copies from a TaskExcuteEvent.
 */
package com.wellebex.lightdb.event;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionParameters;

import org.springframework.context.ApplicationEvent;

public class SpringTaskExcuteEvent extends ApplicationEvent
{

    public MotionParameters motionParameters;
    public String objectType;
    public String objectName;
    public String sourceSql;
    public String targetSql;
    public KeyValuePair keyValuePair;

    public SpringTaskExcuteEvent(Object source, MotionParameters motionParameters,
                                 String objectType, String objectName, String sourceSql, String targetSql, KeyValuePair keyValuePair)
    {
        // ApplicationEvent stores the source and a creation timestamp. A null source makes this
        // constructor throw IllegalArgumentException.
        super(source);
        this.motionParameters = motionParameters;
        this.objectType = objectType;
        this.objectName = objectName;
        this.sourceSql = sourceSql;
        this.targetSql = targetSql;
        this.keyValuePair = keyValuePair;
    }

}
