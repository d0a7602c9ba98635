package com.wellebex.lightdb.tsdb;

/**
 * 提供 {@link TimeSeriesResultSet} 列元数据的接口。
 * <p>
 * 提供列数量、每个列的名称和类型信息。
 */
@TsdbApi(since = "25.4.0.3")
public interface TimeSeriesResultSetMetaData {

    /**
     * 返回结果集中的列数。
     *
     * @return 列数
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    int getColumnCount() throws TimeSeriesException;

    /**
     * 获取指定列的类型。
     *
     * @param column 要获取类型的列，从 1 开始
     * @return 类型常量值
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    int getColumnType(int column) throws TimeSeriesException;

    /**
     * 获取指定列的特定数据库类型名称。
     *
     * @param column 要获取信息的列，从 1 开始
     * @return 数据库特定类型名称
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    String getColumnTypeName(int column) throws TimeSeriesException;

    /**
     * 获取指定列的名称。
     *
     * @param column 要获取名称的列，从 1 开始
     * @return 列名
     * @throws TimeSeriesException 当发生访问错误时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    String getColumnName(int column) throws TimeSeriesException;
}
