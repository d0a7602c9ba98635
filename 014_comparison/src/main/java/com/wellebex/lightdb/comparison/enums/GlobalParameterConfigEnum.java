/*
 * Lists the configurable global parameters, each with a dotted key and a Chinese label. getListMap
 * turns every constant, in declaration order, into a two-entry map for callers that need plain key
 * and label data, and getParameterTypeStr looks up a label by its key.
 */
package com.wellebex.lightdb.comparison.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 全局参数配置枚举类
 * 用于定义系统中可配置的全局参数类型
 */

public enum GlobalParameterConfigEnum {
    /**
     * 忽略字段配置项
     * 存储-sqlmonitor.ignoredFields表字段，用于在数据比对或迁移过程中忽略某些字段
     */
    IGNOREDFIELDS("sqlmonitor.ignoredFields", "忽略表字段"),

    /**
     * 关键字配置项
     * 存储-comparison.keyword，用于特定的业务逻辑处理
     */
    KEYWORD("comparison.keyword", "关键字"),

    /**
     * New constants go above this semicolon; each key must be unique, since getParameterTypeStr
     * collects the keys into a map.
     */
    ;

    /**
     * 参数类型标识符
     */
    private final String parameterType;

    /**
     * 参数类型描述
     */
    private final String parameterTypeStr;

    /**
     * 枚举构造函数
     *
     * @param parameterType    参数类型标识符
     * @param parameterTypeStr 参数类型描述
     */
    GlobalParameterConfigEnum(String parameterType, String parameterTypeStr) {
        this.parameterType = parameterType;
        this.parameterTypeStr = parameterTypeStr;
    }

    /**
     * 获取参数类型标识符
     *
     * @return 参数类型标识符
     */
    public String getParameterType() {
        return parameterType;
    }

    /**
     * 获取参数类型描述
     *
     * @return 参数类型描述
     */
    public String getParameterTypeStr() {
        return parameterTypeStr;
    }

    /**
     * 将枚举类的所有值转换为List<Map<String, String>>结构
     * 每个Map包含参数类型标识符和描述
     *
     * @return 参数配置信息列表
     */
    public static List<Map<String, String>> getListMap() {
        GlobalParameterConfigEnum[] globalParameterConfigEnums = GlobalParameterConfigEnum.values();
        return Arrays.stream(globalParameterConfigEnums).map(
                        o -> {
                            // A fresh HashMap per constant, keyed parameterType and
                            // parameterTypeStr, so a caller can change a map without touching the
                            // enum.
                            Map<String, String> map = new HashMap<>();
                            map.put("parameterType", o.getParameterType());
                            map.put("parameterTypeStr", o.getParameterTypeStr());
                            return map;
                        }
                )
                .collect(Collectors.toList());
    }

    /**
     * 根据参数类型标识符获取对应的描述
     *
     * @param type 参数类型标识符
     * @return 参数类型描述，如果不存在则返回空字符串
     */
    public static String getParameterTypeStr(String type){
        // Rebuilds the key-to-label map on every call; Collectors.toMap throws
        // IllegalStateException if two constants share a key.
        Map<String, String> stringStringMap = Arrays.stream(GlobalParameterConfigEnum.values()).collect(Collectors.toMap(GlobalParameterConfigEnum::getParameterType, GlobalParameterConfigEnum::getParameterTypeStr));
        // A missing or null key gives an empty string, while comparison.keyword gives 关键字.
        return Optional.ofNullable(stringStringMap.get(type)).orElse("");
    }
}
