package com.wellebex.lightdb.tsdb.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * 提供 URL 查询参数与 {@link java.util.Properties} 之间的转换和合并功能的工具类
 * 该类是不可变的，所有方法均为静态方法，线程安全。
 * <p>
 * 支持以下功能：
 * <ul>
 *   <li>从 URL 字符串中解析查询参数为 Properties 对象</li>
 *   <li>将 Properties 转换为查询字符串格式（key=value&key2=value2）</li>
 *   <li>合并两个 Properties，后者可覆盖前者的配置</li>
 *   <li>从 URL 查询参数中合并 Properties（传入的 Properties 优先）</li>
 * </ul>
 * 所有解析和转换过程均保留原始字符串形式，不进行 URL 编码/解码。
 */
public final class UrlPropertiesUtils {
    private UrlPropertiesUtils() {
    }

    private static final String QUERY_PARAM_SEPARATOR = "&";

    private static final String QUERY_KV_SEPARATOR = "=";

    private static final String QUERY_DELIMITER = "?";

    private static final int SPLIT_LIMIT = 2;

    /**
     * 将 URL 字符串中的查询参数解析为 Properties 对象。
     *
     * @param url 完整 URL 字符串，可为 null 或为空
     * @return 解析后的 Properties 对象，不为 null，但可能为空
     */
    public static Properties parseQuery(String url) {
        Properties props = new Properties();
        if (url == null || url.isEmpty()) {
            return props;
        }
        String query = null;
        // '?' is looked for first, so URLs with schemes java.net.URL does not know still yield
        // their query.
        int idx = url.indexOf('?');
        if (idx >= 0) {
            if (idx + 1 < url.length()) {
                query = url.substring(idx + 1);
            } else {
                query = "";
            }
        } else {
            // Without '?', a scheme URL cannot parse throws, and the result is empty properties.
            try {
                URL u = new URL(url);
                query = u.getQuery();
            } catch (MalformedURLException e) {
                return props;
            }
        }
        if (query == null || query.isEmpty()) {
            return props;
        }
        // split drops trailing empty strings. Empty pairs from "&&" are skipped below.
        String[] pairs = query.split(QUERY_PARAM_SEPARATOR);
        for (String pair : pairs) {
            if (pair == null || pair.isEmpty()) {
                continue;
            }
            // Limit 2 keeps later '=' in the value: "a=b=c" gives a -> "b=c", and "a" gives a ->
            // "".
            String[] kv = pair.split(QUERY_KV_SEPARATOR, SPLIT_LIMIT);
            if (kv.length == SPLIT_LIMIT) {
                // A repeated key keeps its last value.
                props.setProperty(kv[0], kv[1]);
            } else if (kv.length == 1) {
                props.setProperty(kv[0], "");
            }
        }
        return props;
    }

    /**
     * 将 Properties 转换为查询字符串格式（不含问号）
     *
     * @param props 待转换的 Properties 对象，可为 null
     * @return 查询字符串，例如 "key1=value1&key2=value2"；如果 props 为 null 或为空，则返回空字符串
     */
    public static String toQueryString(Properties props) {
        if (props == null || props.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Order follows stringPropertyNames, not insertion order. Names and values are not
        // encoded.
        for (String name : props.stringPropertyNames()) {
            if (sb.length() > 0) {
                sb.append(QUERY_PARAM_SEPARATOR);
            }
            String value = props.getProperty(name);
            if (value == null) {
                value = "";
            }
            sb.append(name).append(QUERY_KV_SEPARATOR).append(value);
        }
        return sb.toString();
    }

    /**
     * 合并两个 Properties 集合，后者的配置会覆盖前者的同名键
     *
     * @param base     基础配置（可为 null）
     * @param override 覆盖配置（可为 null）
     * @return 合并后的新的 Properties 对象，非 null
     */
    public static Properties merge(Properties base, Properties override) {
        Properties result = new Properties();
        if (base != null) {
            // stringPropertyNames includes defaults and skips entries whose key or value is not a
            // String.
            for (String name : base.stringPropertyNames()) {
                result.setProperty(name, base.getProperty(name));
            }
        }
        if (override != null) {
            for (String name : override.stringPropertyNames()) {
                result.setProperty(name, override.getProperty(name));
            }
        }
        return result;
    }

    /**
     * 从 URL 查询参数中提取配置，并与给定的 Properties 合并
     *
     * @param override 其他方式已设置的配置（可为 null）
     * @param url      包含查询参数的 URL 字符串
     * @return 合并后的 Properties，override 中的同名键优先于 URL 中的参数
     */
    public static Properties mergeFromUrl(Properties override, String url) {
        Properties urlProps = parseQuery(url);
        // The argument order is what makes override win over URL parameters.
        return merge(urlProps, override);
    }

    /**
     * 创建 Properties 的副本（浅拷贝）
     *
     * @param original 原始 Properties 对象，可为 null
     * @return 新的 Properties 对象，包含所有键值对；如果原始对象为 null，则返回空 Properties
     */
    public static Properties copyProperties(Properties original) {
        Properties copy = new Properties();
        if (original != null) {
            for (String name : original.stringPropertyNames()) {
                copy.setProperty(name, original.getProperty(name));
            }
        }
        return copy;
    }

    /**
     * 从 URL 中提取基础部分（去掉问号及其后的查询参数）。
     *
     * @param url 完整 URL 字符串
     * @return 基础 URL（如 "myapp://127.0.0.0:8123"）；url 为 null 或为空时返回空字符串
     */
    public static String extractBaseUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        int idx = url.indexOf(QUERY_DELIMITER);
        if (idx >= 0) {
            // Everything from the first '?' onward is dropped.
            return url.substring(0, idx);
        }
        return url;
    }

    /**
     * 将基础 URL 和 Properties 组合成完整 URL 字符串。
     *
     * @param baseUrl 基础 URL（不含查询字符串）
     * @param props   属性集合
     * @return 完整 URL，例如 "jdbc:xxx://host:port?key1=value1&key2=value2"
     */
    public static String makeUrlString(String baseUrl, Properties props) {
        String queryString = toQueryString(props);
        if (queryString.isEmpty()) {
            // No '?' is appended when props is null or empty.
            return baseUrl;
        }
        return baseUrl + QUERY_DELIMITER + queryString;
    }

    // region Properties 类型转换工具方法

    /**
     * 从 Properties 中获取 long 类型的值
     *
     * @param props        配置信息
     * @param key          键
     * @param defaultValue 默认值
     * @return 配置值或默认值
     */
    public static long getLong(Properties props, String key, long defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        String v = props.getProperty(key);
        if (v == null || v.isEmpty()) {
            return defaultValue;
        }
        try {
            // Malformed or out-of-range text returns the default rather than throwing.
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 从 Properties 中获取 int 类型的值
     *
     * @param props        配置信息
     * @param key          键
     * @param defaultValue 默认值
     * @return 配置值或默认值
     */
    public static int getInt(Properties props, String key, int defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        String v = props.getProperty(key);
        if (v == null || v.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 从 Properties 中获取 boolean 类型的值
     *
     * @param props        配置信息
     * @param key          键
     * @param defaultValue 默认值
     * @return 配置值或默认值
     */
    public static boolean getBoolean(Properties props, String key, boolean defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        String v = props.getProperty(key);
        if (v == null || v.isEmpty()) {
            return defaultValue;
        }
        // Any non-empty text other than "true" (ignoring case) gives false, not the default.
        return Boolean.parseBoolean(v);
    }

    /**
     * 从 Properties 中获取 String 类型的值
     *
     * @param props        配置信息
     * @param key          键
     * @param defaultValue 默认值
     * @return 配置值或默认值
     */
    public static String getString(Properties props, String key, String defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        String v = props.getProperty(key);
        // An empty string is returned as is, unlike the numeric getters, which fall back to the
        // default.
        return v != null ? v : defaultValue;
    }

    // endregion

}
