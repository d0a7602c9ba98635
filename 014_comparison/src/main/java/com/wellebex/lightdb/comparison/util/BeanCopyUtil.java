package com.wellebex.lightdb.comparison.util;

import org.springframework.beans.BeanUtils;

/**
 * Copies the same-named properties of a bean into a new instance of another class.
 */
public class BeanCopyUtil {

    public static <T> T copy(Object source, Class<T> targetClass) {
        // The target class needs a no-argument constructor; target properties with no matching
        // source property keep their defaults.
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
