package com.wellebex.lightdb.tsdb;

import java.util.concurrent.TimeUnit;

/**
 * 预编译的时序数据库语句接口，类似于 JDBC 中的 PreparedStatement。
 * <p>
 * 参数通过 {@link #setString(int, String)} 等方法按 1 起始的索引进行绑定。
 * 支持批量执行。时序数据（时间戳 + 标签 + 字段值）的绑定由具体实现定义。
 *
 * <h2>使用示例</h2>
 * <pre>{@code
 * TimeSeriesClient client = TimeSeriesManager.getClient(url, new Properties());
 * TimeSeriesPreparedStatement insert = client.prepareStatement("INSERT ...");
 *
 * // 单条写入
 * insert.setString(1, "tag_value");
 * insert.executeUpdate();
 *
 * // 批量写入
 * insert.setString(1, "tag_value_1");
 * insert.addBatch();
 * insert.setString(1, "tag_value_2");
 * insert.addBatch();
 * insert.executeBatch();
 *
 * insert.close();
 * client.close();
 * }</pre>
 *
 * @see TimeSeriesClient
 * @see TimeSeriesResultSet
 */
@TsdbApi(since = "25.4.0.3")
public interface TimeSeriesPreparedStatement extends AutoCloseable {

    /**
     * 将字符串值绑定到指定的参数位置。
     *
     * @param parameterIndex 参数索引，从 1 开始计数
     * @param value          要绑定的字符串值
     */
    @TsdbApi(since = "25.4.0.3")
    void setString(int parameterIndex, String value);

    /**
     * 将整型值绑定到指定的参数位置。
     *
     * @param parameterIndex 参数索引，从 1 开始计数
     * @param value          要绑定的整型值
     */
    @TsdbApi(since = "25.4.0.3")
    void setInt(int parameterIndex, int value);

    /**
     * 将长整型值绑定到指定的参数位置。
     *
     * @param parameterIndex 参数索引，从 1 开始计数
     * @param value          要绑定的长整型值
     */
    @TsdbApi(since = "25.4.0.3")
    void setLong(int parameterIndex, long value);

    /**
     * 将浮点型值绑定到指定的参数位置。
     *
     * @param parameterIndex 参数索引，从 1 开始计数
     * @param value          要绑定的浮点型值
     */
    @TsdbApi(since = "25.4.0.3")
    void setFloat(int parameterIndex, float value);

    /**
     * 将双精度浮点型值绑定到指定的参数位置。
     *
     * @param parameterIndex 参数索引，从 1 开始计数
     * @param value          要绑定的双精度浮点型值
     */
    @TsdbApi(since = "25.4.0.3")
    void setDouble(int parameterIndex, double value);

    /**
     * 将布尔值绑定到指定的参数位置。
     *
     * @param parameterIndex 参数索引，从 1 开始计数
     * @param value          要绑定的布尔值
     */
    @TsdbApi(since = "25.4.0.3")
    void setBoolean(int parameterIndex, boolean value);

    /**
     * 将短整型值绑定到指定的参数位置。
     *
     * @param parameterIndex 参数索引，从 1 开始计数
     * @param value          要绑定的短整型值
     */
    @TsdbApi(since = "25.4.0.3")
    void setShort(int parameterIndex, short value);

    /**
     * 将时间戳绑定到指定的参数位置。
     * <p>
     * 时间戳的值与指定的时间单位一起解释。
     *
     * @param parameterIndex 参数索引，从 1 开始计数
     * @param value          时间戳值
     * @param unit           时间戳的时间单位
     */
    @TsdbApi(since = "25.4.0.3")
    void setTimestamp(int parameterIndex, long value, TimeUnit unit);

    /**
     * 将当前参数值添加到批处理队列。
     * <p>
     * 可通过 {@link #executeBatch()} 执行队列中的所有批次。
     */
    @TsdbApi(since = "25.4.0.3")
    void addBatch();

    /**
     * 执行批处理队列中的所有命令。
     *
     * @return 每个命令执行结果的更新计数数组
     */
    @TsdbApi(since = "25.4.0.3")
    int[] executeBatch();

    /**
     * 清空批处理队列，移除所有待执行的命令。
     */
    @TsdbApi(since = "25.4.0.3")
    void clearBatch();

    /**
     * 执行语句并返回受影响的行数。
     *
     * @return 受影响的行数
     */
    @TsdbApi(since = "25.4.0.3")
    int executeUpdate();

    /**
     * 执行查询语句并返回包含结果的结果集。
     *
     * @return 包含查询结果的结果集
     * @throws TimeSeriesException 当执行失败时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    TimeSeriesResultSet executeQuery() throws TimeSeriesException;

    /**
     * 关闭预编译语句，释放相关资源。
     */
    @Override
    @TsdbApi(since = "25.4.0.3")
    void close();
}
