/*
 * Turns jdbc:unisql: URLs into a UnisqlClient. It removes the wrapper prefix, the targetDialect
 * value and every unisql.* key from both the URL query and the connection properties. It then
 * opens the underlying client through TimeSeriesManager with what remains, and wraps that client
 * with the target dialect and the collected unisql.* settings. Every client this driver creates
 * shares one UnisqlTransformerImpl but opens its own session on it.
 */
package com.wellebex.lightdb.tsdb.unisql;

import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesDriver;
import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesManager;
import com.wellebex.lightdb.tsdb.utils.UrlPropertiesUtils;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.Properties;

public class UnisqlDriver implements TimeSeriesDriver {

    private static final String JDBC_PREFIX = "jdbc:";
    private static final String UNISQL_URL_PREFIX = "jdbc:unisql:";
    private static final String UNISQL_DATABASE_TYPE = "unisql";
    private static final String PARAM_TARGET_DIALECT = "targetDialect";
    private static final String UNISQL_PARAM_PREFIX = "unisql.";
    private static final UnisqlTransformer TRANSFORMER = new UnisqlTransformerImpl();

    @Override
    public String getDatabaseType() {
        return UNISQL_DATABASE_TYPE;
    }

    @Override
    public String getUrlPrefix() {
        return UNISQL_URL_PREFIX;
    }

    @Override
    public TimeSeriesClient createClient(String url, Properties info) throws TimeSeriesException {
        try {
            // 验证 URL 格式
            if (!url.startsWith(UNISQL_URL_PREFIX)) {
                throw new TimeSeriesException("Invalid URL format: " + url);
            }

            String rawPart = url.substring(UNISQL_URL_PREFIX.length());
            // Rejects a remainder such as unisql:... in jdbc:unisql:unisql:..., because the
            // rebuilt URL would start with jdbc:unisql: again.
            if (rawPart.startsWith(UNISQL_DATABASE_TYPE)) {
                throw new TimeSeriesException("Nested unisql url is not allowed: " + url);
            }

            // 解析 URL 和 info 中的参数
            Properties urlProps = UrlPropertiesUtils.parseQuery(url);
            Properties infoProps = UrlPropertiesUtils.copyProperties(info);

            // 优先从 URL 获取 targetDialect，fallback 到 info
            String targetDialect = urlProps.getProperty(PARAM_TARGET_DIALECT);
            // A targetDialect in the URL wins over one in info, and an empty value counts as
            // missing.
            if (targetDialect == null || targetDialect.isEmpty()) {
                targetDialect = infoProps.getProperty(PARAM_TARGET_DIALECT);
            }
            if (targetDialect == null || targetDialect.isEmpty()) {
                throw new TimeSeriesException("缺失必需的 URL 参数: " + PARAM_TARGET_DIALECT);
            }
            DbType targetDbType = DbType.of(targetDialect);

            // 提取 unisql.* 参数
            Properties unisqlPropsFromUrl = extractUnisqlProperties(urlProps);
            Properties unisqlPropsFromInfo = extractUnisqlProperties(infoProps);

            // The unisql.* settings from the URL and from info are combined into the single set
            // passed to the client.
            Properties unisqlProps = UrlPropertiesUtils.merge(unisqlPropsFromUrl, unisqlPropsFromInfo);

            // 移除 unisql.* 参数和 targetDialect
            removeUnisqlProperties(urlProps);
            urlProps.remove(PARAM_TARGET_DIALECT);
            removeUnisqlProperties(infoProps);
            infoProps.remove(PARAM_TARGET_DIALECT);

            // 将最终的 url 剩余部分替换为 jdbc:<remainder>（保留剩余 query）
            String replacedBaseUrl =  JDBC_PREFIX + UrlPropertiesUtils.extractBaseUrl(rawPart);
            String replacedUrl = UrlPropertiesUtils.makeUrlString(replacedBaseUrl, urlProps);

            // infoProps is a copy, so the removals above do not change the caller's info.
            TimeSeriesClient client = TimeSeriesManager.getClient(replacedUrl, infoProps);
            return new UnisqlClient(TRANSFORMER, client, targetDbType, unisqlProps);
        } catch (Exception e) {
            // Every failure, including the format, nesting and dialect checks above, reaches the
            // caller under this message with the specific exception as its cause.
            throw new TimeSeriesException("Failed to create Unisql client", e);
        }
    }

    /**
     * 从 Properties 中提取所有 unisql. 开头的参数
     */
    private Properties extractUnisqlProperties(Properties props) {
        Properties unisqlProps = new Properties();
        // A null info produces an empty set instead of failing.
        if (props == null) {
            return unisqlProps;
        }
        for (String key : props.stringPropertyNames()) {
            if (key.startsWith(UNISQL_PARAM_PREFIX)) {
                unisqlProps.setProperty(key, props.getProperty(key));
            }
        }
        return unisqlProps;
    }

    /**
     * 从 Properties 中移除所有 unisql. 开头的参数
     */
    private void removeUnisqlProperties(Properties props) {
        if (props == null) {
            return;
        }
        // Edits the Properties in place through its entry set and leaves non-String keys
        // untouched.
        props.entrySet().removeIf(entry -> {
            Object key = entry.getKey();
            return key instanceof String && ((String) key).startsWith(UNISQL_PARAM_PREFIX);
        });
    }
}
