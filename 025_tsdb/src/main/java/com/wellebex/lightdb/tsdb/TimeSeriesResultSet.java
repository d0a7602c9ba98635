package com.wellebex.lightdb.tsdb;

/**
 * 时序数据库查询结果集接口，类似于 JDBC 的 ResultSet。
 * <p>
 * 通过调用 {@link #next()} 移动游标，通过列名获取值。
 * 支持获取元数据、检测 null 列，以及关闭资源。
 *
 * <h2>使用示例</h2>
 * <pre>{@code
 * try (TimeSeriesResultSet rs = stmt.executeQuery()) {
 *     while (rs.next()) {
 *         String tag = rs.getString("region");
 *         double value = rs.getDouble("temperature");
 *     }
 * }
 * }</pre>
 *
 * @see TimeSeriesPreparedStatement#executeQuery()
 * @see TimeSeriesResultSetMetaData
 */
@TsdbApi(since = "25.4.0.3")
public interface TimeSeriesResultSet extends AutoCloseable {

    /**
     * 将游标移到结果集的下一行。
     *
     * @return 如果下一行有效返回 {@code true}，如果已超出最后一行返回 {@code false}
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    boolean next() throws TimeSeriesException;

    /**
     * 获取指定命名列的字符串值。
     *
     * @param columnLabel 列名或列标签
     * @return 列值作为字符串
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    String getString(String columnLabel) throws TimeSeriesException;

    /**
     * 获取指定命名列的整型值。
     *
     * @param columnLabel 列名或列标签
     * @return 列值作为整数
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    int getInt(String columnLabel) throws TimeSeriesException;

    /**
     * 获取指定命名列的长整型值。
     *
     * @param columnLabel 列名或列标签
     * @return 列值作为长整数
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    long getLong(String columnLabel) throws TimeSeriesException;

    /**
     * 获取指定命名列的短整型值。
     *
     * @param columnLabel 列名或列标签
     * @return 列值作为短整数
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    short getShort(String columnLabel) throws TimeSeriesException;

    /**
     * 获取指定命名列的浮点型值。
     *
     * @param columnLabel 列名或列标签
     * @return 列值作为浮点数
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    float getFloat(String columnLabel) throws TimeSeriesException;

    /**
     * 获取指定命名列的双精度浮点型值。
     *
     * @param columnLabel 列名或列标签
     * @return 列值作为双精度浮点数
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    double getDouble(String columnLabel) throws TimeSeriesException;

    /**
     * 获取指定命名列的布尔值。
     *
     * @param columnLabel 列名或列标签
     * @return 列值作为布尔值
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    boolean getBoolean(String columnLabel) throws TimeSeriesException;

    /**
     * 获取指定命名列的纳秒时间戳。
     *
     * @param columnLabel 列名或列标签
     * @return 列值作为纳秒时间戳
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    long getTimestampNanos(String columnLabel) throws TimeSeriesException;

    /**
     * 检查最后读取的列值是否为 SQL NULL。
     *
     * @return 如果最后读取的列值为 null 返回 {@code true}
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    boolean wasNull() throws TimeSeriesException;

    /**
     * 获取此结果集的列元数据。
     *
     * @return 用于描述结果集中列的元数据
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    TimeSeriesResultSetMetaData getMetaData() throws TimeSeriesException;

    /**
     * 关闭结果集并释放相关资源。
     *
     * @throws TimeSeriesException 当关闭失败时抛出
     */
    @Override
    @TsdbApi(since = "25.4.0.3")
    void close() throws TimeSeriesException;
}
