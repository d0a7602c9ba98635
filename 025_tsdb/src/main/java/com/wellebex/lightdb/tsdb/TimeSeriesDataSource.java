package com.wellebex.lightdb.tsdb;

import java.util.Properties;

/**
 * 时序数据库数据源配置和管理接口。
 * <p>
 * 持有连接 URL、认证信息及其他连接属性，通过 {@link #getClient()} 或
 * {@link #getClient(String, String)} 创建新的客户端连接。
 * 类似于 JDBC 的 DataSource，将连接参数集中管理。
 *
 * <h2>使用示例</h2>
 * <pre>{@code
 * TimeSeriesDataSource ds = ...; // 由具体实现提供
 * ds.setUrl("http://localhost:8086");
 * ds.setDatabase("mydb");
 * ds.setUsername("user");
 * ds.setPassword("pass");
 * TimeSeriesClient client = ds.getClient();
 * }</pre>
 */
@TsdbApi(since = "25.4.0.3")
public interface TimeSeriesDataSource {

    /**
     * 使用当前配置的默认凭据创建新的客户端连接。
     *
     * @return 新创建的时序数据库客户端
     * @throws TimeSeriesException 当连接建立失败时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    TimeSeriesClient getClient() throws TimeSeriesException;

    /**
     * 使用指定的凭据创建新的客户端连接，覆盖当前配置的默认值。
     *
     * @param username 认证用户名
     * @param password 认证密码
     * @return 新创建的时序数据库客户端
     * @throws TimeSeriesException 当连接建立失败时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    TimeSeriesClient getClient(String username, String password) throws TimeSeriesException;

    /**
     * 设置数据源连接 URL。
     *
     * @param url 时序数据库服务地址（如 http://localhost:8086）
     */
    @TsdbApi(since = "25.4.0.3")
    void setUrl(String url);

    /**
     * 获取当前数据源连接 URL。
     *
     * @return 连接 URL
     */
    @TsdbApi(since = "25.4.0.3")
    String getUrl();

    /**
     * 设置附加连接属性。
     * <p>
     * 具体属性由底层时序库定义。
     *
     * @param properties 连接属性
     */
    @TsdbApi(since = "25.4.0.3")
    void setProperties(Properties properties);

    /**
     * 获取当前数据源的连接属性。
     *
     * @return 连接属性
     */
    @TsdbApi(since = "25.4.0.3")
    Properties getProperties();

    /**
     * 设置连接默认使用的数据库名称。
     *
     * @param database 数据库名称
     */
    @TsdbApi(since = "25.4.0.3")
    void setDatabase(String database);

    /**
     * 获取当前默认数据库名称。
     *
     * @return 数据库名称
     */
    @TsdbApi(since = "25.4.0.3")
    String getDatabase();

    /**
     * 设置认证用户名。
     *
     * @param username 用户名
     */
    @TsdbApi(since = "25.4.0.3")
    void setUsername(String username);

    /**
     * 获取当前认证用户名。
     *
     * @return 用户名
     */
    @TsdbApi(since = "25.4.0.3")
    String getUsername();

    /**
     * 设置认证密码。
     *
     * @param password 密码
     */
    @TsdbApi(since = "25.4.0.3")
    void setPassword(String password);

    /**
     * 获取当前认证密码。
     *
     * @return 密码
     */
    @TsdbApi(since = "25.4.0.3")
    String getPassword();
}
