/*
 * Names the application types the multi-send setup can be configured as, and turns the
 * multi.appType setting into one of them.
 */
package com.wellebex.lightdb.unisql.constant;

import java.util.Arrays;
import java.util.stream.Collectors;

import multiplexshaded.org.apache.commons.lang3.StringUtils;

/**
 * 多发应用类型枚举
 */
public enum AppTypeEnum {
    /**
     * JRES应用
     */
    JRES,
    /**
     * CRES应用
     */
    CRES,
    /**
     * LDP应用
     */
    LDP,
    /**
     * 低代码前置机与后台应用
     */
    LOW_CODE,
    /**
     * Studio发布的非CRES、LDP应用类型，JRES也可能是Studio发布的
     */
    STUDIO,
    /**
     * 其他类型
     */
    OTHER;

    /**
     * Matching ignores case, so "ldp" or "Ldp" gives LDP. Blank input fails before any search.
     */
    public static AppTypeEnum parse(String multiAppType) {
        if (StringUtils.isBlank(multiAppType)) {
            throw new IllegalArgumentException("多发应用类型未配置，配置项名称为 multi.appType");
        }

        for (AppTypeEnum value : AppTypeEnum.values()) {
            if (value.name().equalsIgnoreCase(multiAppType)) {
                return value;
            }
        }

        // When nothing matches, the message lists every constant joined by commas, e.g.
        // "JRES,CRES,LDP,LOW_CODE,STUDIO,OTHER".
        String allAppTypes = Arrays.stream(values()).map(appType -> appType.name()).collect(Collectors.joining(","));
        throw new IllegalArgumentException("多发应用类型错误，当前仅支持 " + allAppTypes);
    }
}
