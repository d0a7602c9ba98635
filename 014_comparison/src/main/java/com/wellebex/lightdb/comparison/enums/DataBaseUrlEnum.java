/*
 * Holds, for each supported database type, a JDBC URL pattern with three %s slots and a suffix to
 * append after it. The static lookup maps a type name to its pattern case-insensitively and
 * returns only the pattern; the suffix has to be read from the constant itself through getSuffix.
 */
package com.wellebex.lightdb.comparison.enums;

/**
 * 数据库地址枚举类
 * 该枚举类用于存储和管理不同数据库类型的连接URL格式以及可能的后缀
 */

public enum DataBaseUrlEnum {

    /**
     * Oracle数据库的枚举实例
     * 包含了数据库类型、格式化后的连接URL以及后缀
     */
    ORACLE("ORACLE", "jdbc:oracle:thin:@%s:%s/%s", ""),

    /**
     * LightDB数据库的枚举实例
     * 包含了数据库类型、格式化后的连接URL以及特定的后缀参数
     */
    LIGHTDB("LIGHTDB", "jdbc:postgresql://%s:%s/%s", "?options=-c%20search_path={schemas},\"$user\",public,oracle,lt_catalog%20&lightdbSyntaxCompatibleType=oracle"),

    /**
     * OceanBase Oracle模式的枚举实例
     * 包含了数据库类型、格式化后的连接URL以及后缀
     */
    OCEAN_BASE_ORACLE("OCEAN_BASE_ORACLE", "jdbc:oceanbase://%s:%s/%s", ""),

    /**
     * 达梦数据库的枚举实例
     * 包含了数据库类型、格式化后的连接URL以及后缀
     */
    DM("DM", "jdbc:dm://%s:%s/%s", "")
    ;

    /**
     * 私有构造函数，用于创建枚举实例
     * 参数:
     * dataBaseType 数据库类型字符串
     * formateUrl 格式化后的数据库连接URL
     * suffix 数据库连接URL的后缀
     */
    DataBaseUrlEnum(String dataBaseType, String formateUrl, String suffix) {
        this.dataBaseType = dataBaseType;
        this.formateUrl = formateUrl;
        this.suffix = suffix;
    }

    /**
     * 数据库类型
     */
    private final String dataBaseType;

    /**
     * 格式化后的URL
     */
    private final String formateUrl;

    /**
     * 后缀
     */
    private final String suffix;

    // 公共方法，用于获取枚举实例的各个属性值

    /**
     * 获取数据库类型
     *
     * @return 数据库类型字符串
     */
    public String getDataBaseType() {
        return dataBaseType;
    }

    /**
     * 获取格式化后的URL
     *
     * @return URL字符串
     */
    public String getFormateUrl() {
        return formateUrl;
    }

    /**
     * 获取后缀
     *
     * @return 后缀字符串
     */
    public String getSuffix() {
        // Only LIGHTDB has a non-empty suffix; it contains %20 sequences and a {schemas} token
        // that String.format leaves untouched, so it must be appended after formatting rather than
        // passed through String.format, where %20s would be read as a format specifier.
        return suffix;
    }


    /**
     * 根据数据库类型获取对应的格式化后的URL
     *
     * @param dataBaseType 数据库类型字符串
     * @return 对应的格式化URL字符串，如果未找到则返回null
     */
    public static String getFormateUrl(String dataBaseType) {
        // Compares each constant's type with the upper-cased argument, so lightdb matches LIGHTDB;
        // the argument must be non-null, because toUpperCase is called on it.
        for (DataBaseUrlEnum dataBaseUrl : DataBaseUrlEnum.values()) {
            if (dataBaseUrl.dataBaseType.equals(dataBaseType.toUpperCase())) {
                return dataBaseUrl.formateUrl;
            }
        }
        return null;
    }



}
