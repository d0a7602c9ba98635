/*
 * Defines the application types accepted for the multi.appType setting and turns a configured
 * string into one of them, failing fast when the value is blank or matches no constant.
 */
package com.wellebex.lightdb.unisql.constant;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 应用类型-0.
 */
public enum AppTypeEnum {

    /**
     * JRES.
     */
    JRES,
    /**
     * CRES.
     */
    CRES,

    /**
     * LDP.
     */
    LDP,

    /**
     * LOWCODE.
     */
    LOW_CODE,

    /**
     * STUDIO.
     */
    STUDIO,

    /**
     * 其他应用
     */
    OTHER,

    ;

    /**
     * 通过配置值解析配置类型.
     *
     * @param multiAppType 多发配置值建议是{@link AppTypeEnum#name()}的值
     * @return 解析结果对象，不在{@link AppTypeEnum}枚举范围内时抛出异常
     */
    public static AppTypeEnum parse(String multiAppType) {
        if (StringUtils.isBlank(multiAppType)) {
            throw new IllegalArgumentException("多发应用类型未配置，配置项名称为 multi.appType");
        }

        // Matching ignores case, so "low_code" resolves to LOW_CODE; the first constant whose name
        // matches is returned.
        for (AppTypeEnum value : AppTypeEnum.values()) {
            if (value.name().equalsIgnoreCase(multiAppType)) {
                return value;

            }
        }

        // Joins every constant name with commas, so the error message lists exactly the values
        // that would be accepted.
        String allAppTypes = Arrays.stream(AppTypeEnum.values()).map(e -> e.name()).collect(Collectors.joining(","));

        throw new IllegalArgumentException("多发应用类型错误，当前仅支持 " + allAppTypes);
    }
}
