package com.wellebex.lightdb.tsdb;

import java.util.Properties;

/**
 * 时序数据库驱动接口，用于创建特定类型的客户端连接。
 * <p>
 * 每个时序数据库实现提供一个驱动实现，通过 {@link #getUrlPrefix()} 和 {@link #getDatabaseType()}
 * 标识支持的 URL 前缀和数据库类型。
 * 驱动通过 {@link TimeSeriesManager#getClient(String, java.util.Properties)} 根据 URL 前缀自动匹配创建客户端。
 *
 * @see TimeSeriesManager
 * @see TimeSeriesClient
 */
@TsdbApi(since = "25.4.0.3")
public interface TimeSeriesDriver {

    /**
     * 获取当前驱动对应的数据库类型标识。
     * <p>
     * 类型标识作为驱动注册时的键，相同标识的驱动后注册者覆盖先注册者。
     *
     * @return 数据库类型标识
     */
    @TsdbApi(since = "25.4.0.3")
    String getDatabaseType();

    /**
     * 获取当前驱动支持的 URL 前缀，用于从连接 URL 中识别驱动类型。
     * <p>
     * {@link TimeSeriesManager#getClient(String, java.util.Properties)}
     * 根据 URL 前缀匹配调用对应驱动的 {@link #createClient(String, java.util.Properties)}。
     *
     * @return URL 前缀，为 null 时不参与匹配
     */
    @TsdbApi(since = "25.4.0.3")
    String getUrlPrefix();

    /**
     * 根据给定的连接 URL 和连接属性创建客户端连接。
     *
     * @param url      连接 URL
     * @param properties 连接属性
     * @return 新创建的时序数据库客户端
     * @throws TimeSeriesException 当连接建立失败时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    TimeSeriesClient createClient(String url, Properties properties) throws TimeSeriesException;
}
