package com.wellebex.lightdb.utils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 同名属性复制到另一个类的新实例
 */
public class BeanCopyUtil {

    private BeanCopyUtil() {
    }

    public static <T> T copy(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }

    public static <T> List<T> copyList(List<?> sources, Class<T> targetClass) {
        List<T> targets = new ArrayList<>();
        if (sources != null) {
            for (Object source : sources) {
                targets.add(copy(source, targetClass));
            }
        }
        return targets;
    }
}
