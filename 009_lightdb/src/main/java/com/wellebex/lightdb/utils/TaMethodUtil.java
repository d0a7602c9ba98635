package com.wellebex.lightdb.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Reflection helpers on methods.
 */
public class TaMethodUtil {

    private TaMethodUtil() {
    }

    /**
     * The public method (declared or inherited, interfaces included) of this name; with no
     * parameter types given, the first one of the name.
     */
    public static Method getMethodByName(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        // getMethods has no defined order, so with overloads and no types given, the method
        // returned is arbitrary.
        boolean anyParams = parameterTypes == null || parameterTypes.length == 0;
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)
                    && (anyParams || Arrays.equals(method.getParameterTypes(), parameterTypes))) {
                return method;
            }
        }
        return null;
    }

    /**
     * Whether the method, or the method it implements in one of the class's interfaces, carries
     * the annotation.
     */
    public static boolean methodHasAnnotation(Class<?> clazz, Method method, Class<? extends Annotation> annotation) {
        if (method.isAnnotationPresent(annotation)) {
            return true;
        }
        for (Class<?> itf : org.springframework.util.ClassUtils.getAllInterfacesForClassAsSet(clazz)) {
            try {
                // Only an interface method with the same name and exact parameter types counts.
                // Superclass methods are not checked.
                if (itf.getMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(annotation)) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                // not declared by this interface
            }
        }
        return false;
    }
}
