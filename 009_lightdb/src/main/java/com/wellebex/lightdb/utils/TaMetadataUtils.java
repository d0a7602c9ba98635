/*
 * Builds ordered maps from property or key names to display labels looked up through
 * TaFieldNameUtils, falling back to the name when no label exists. checkMetadataNotDuplicate scans
 * a class's static String, int and char fields, logs names that break the upper-case naming rule,
 * and ends the JVM when two constants share a value. main runs that check on ErrorCons as error
 * codes.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.metadata.cons.MetadataKind;
import com.wellebex.lightdb.metadata.err.ErrorCons;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public class TaMetadataUtils {
    private static final Logger log = LoggerFactory.getLogger(TaMetadataUtils.class);

    public static LinkedHashMap<String, String> getHeader(Class<?> clz) {
        LinkedHashMap<String, String> metadata = new LinkedHashMap<>();
        // LinkedHashMap keeps the entries in descriptor order.
        PropertyDescriptor[] props = BeanUtils.getPropertyDescriptors(clz);

        for (int i = 0; i < props.length; i++) {

            String label = TaFieldNameUtils.getLabel(props[i].getName(), true);
            // An empty or null label falls back to the property name itself.
            metadata.put(props[i].getName(), (StringUtils.isEmpty(label) ? props[i].getName() : label));
        }
        return metadata;
    }

    /**
     * Entry order follows the given set's iteration order.
     */
    public static LinkedHashMap<String, String> getHeader(Set<String> keys) {

        LinkedHashMap<String, String> metadata = new LinkedHashMap<>();

        Iterator<String> it = keys.iterator();

        while (it.hasNext()) {
            String key = it.next();
            String label = TaFieldNameUtils.getLabel(key, true);
            metadata.put(key, (StringUtils.isEmpty(label) ? key : label));
        }
        return metadata;
    }

    /**
     * Matches "ERR_CODE" but not "ERR1", "_A", "A_" or "ERR__X": each underscore must be followed
     * by an upper-case letter.
     */
    static String constName = "^[A-Z]([A-Z]|_[A-Z])*$";
    static Set<String> keywords = new HashSet<>();

    public static void checkKeywordInKEYWORDInnerInterface() {

    }

    public static void checkCharInCHARInnerInterface() {

    }

    public static void checkStringSingleLetterInSTRINGSINGLELETTERInnerInterface() {

    }

    /**
     * 元数据检查，使用过的元数据存在重复的情况
     * 
     * @param constClass 元数据反射后的class
     */
    public static void checkMetadataNotDuplicate(Class constClass, MetadataKind metadataKind) {
        // Maps field name to its constant's value in string form.
        Map<String, String> errors = new HashMap<>(100);
        Field[] fields = constClass.getDeclaredFields();
        try {
            for (Field field : fields) {
                // Allows reading private constants.
                field.setAccessible(true);
                // 查找常量
                if (field.getType().toString().endsWith("java.lang.String") || field.getType() == int.class
                    || field.getType() == char.class) {
                    // Only static fields are read, since field.get receives the Class object
                    // rather than an instance.
                    if (Modifier.isStatic(field.getModifiers())) {
                        if (!field.getName().matches(constName)) {
                            // A bad name is only logged; the field is still checked for
                            // duplicates.
                            log.error("常量必须仅包含大写字母、下划线！" + field.getName() + "不符合该要求！");
                        }

                        // Linear scan over the values seen so far. The first field with a value
                        // already seen ends the JVM.
                        // Int and char constants are compared and stored by their string form.
                        String value = Objects.toString(field.get(constClass), null);
                        if (errors.containsValue(value)) {

                            log.error(metadataKind.toString() + "[" + value + "]已用于"
                                + field.getName() + "，请修改后重新运行！系统退出！");
                            System.exit(-1);
                        }
                        // putIfAbsent keeps the first field recorded for a name.
                        errors.putIfAbsent(field.getName(), value);
                    }
                }
            }
        } catch (Exception e) {

            // Any reflection error stops the scan at that field and is only printed.
            e.printStackTrace();
        }

    }

    public static void main(String[] args) {

        // Exits the JVM if two error codes in ErrorCons share a value.
        TaMetadataUtils.checkMetadataNotDuplicate(ErrorCons.class, MetadataKind.ERROR_CODE);

    }
}
