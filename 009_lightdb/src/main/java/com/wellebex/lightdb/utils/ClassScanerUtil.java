/*
 * Looks up project interfaces and their methods by text. getInterfaceLike reads class metadata
 * from every class file under the project's package on the classpath without loading those
 * classes. getMethodByService loads one named class and lists its public method names. Both match
 * case-insensitively by substring and return a sorted list with no duplicates.
 */
package com.wellebex.lightdb.utils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.ClassMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReaderFactory;

/**
 * Finds the project's mapper and service interfaces by name, and their methods.
 */
public class ClassScanerUtil {

    private static final String PATTERN = "classpath*:com/wellebex/lightdb/**/*.class";

    private ClassScanerUtil() {
    }

    /**
     * Names of the project's Mapper and Service interfaces whose simple name contains the text
     * (case ignored).
     */
    public static List<String> getInterfaceLike(String name) {
        Set<String> result = new TreeSet<>();
        // A null or empty text matches every name, since every string contains the empty string.
        String like = name == null ? "" : name.toLowerCase();
        MetadataReaderFactory readers = new CachingMetadataReaderFactory();
        try {
            for (Resource resource : new PathMatchingResourcePatternResolver().getResources(PATTERN)) {
                ClassMetadata meta = readers.getMetadataReader(resource).getClassMetadata();
                // The simple name is the part after the last dot, so a nested interface keeps its
                // outer class name joined by a dollar sign.
                String simple = meta.getClassName().substring(meta.getClassName().lastIndexOf('.') + 1);
                // Case is ignored only for the text match; the Mapper and Service suffixes must
                // match exactly.
                if (meta.isInterface() && (simple.endsWith("Mapper") || simple.endsWith("Service"))
                        && simple.toLowerCase().contains(like)) {
                    result.add(meta.getClassName());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("扫描类路径失败", e);
        }
        return new ArrayList<>(result);
    }

    /**
     * Names of the interface's methods (mapper methods are the SQL ids) that contain the text
     * (case ignored).
     */
    public static List<String> getMethodByService(String className, String methodLike) {
        Set<String> result = new TreeSet<>();
        String like = methodLike == null ? "" : methodLike.toLowerCase();
        try {
            // getMethods includes public methods inherited from superinterfaces, and the TreeSet
            // folds overloads that share a name into one entry.
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().toLowerCase().contains(like)) {
                    result.add(method.getName());
                }
            }
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes IllegalArgumentException, with the name in the
            // message.
            throw new IllegalArgumentException("类不存在: " + className, e);
        }
        return new ArrayList<>(result);
    }
}
