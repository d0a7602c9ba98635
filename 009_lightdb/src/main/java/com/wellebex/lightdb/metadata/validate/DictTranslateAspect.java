/*
 * A Spring bean marked as an AspectJ aspect whose translate method passes an object to
 * DictTranslateUtil.translate. Reflection and introspection failures are printed and swallowed, so
 * the caller returns normally.
 */
package com.wellebex.lightdb.metadata.validate;

import com.wellebex.lightdb.metadata.cons.DictTranslateUtil;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;

import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class DictTranslateAspect {

    public void translate(Object rvt)  {
        try {
            DictTranslateUtil.translate(rvt);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException | InvocationTargetException | NoSuchMethodException | IntrospectionException e) {
            // The object is left as far as translation got before the exception.
            e.printStackTrace();
        }
    }
}
