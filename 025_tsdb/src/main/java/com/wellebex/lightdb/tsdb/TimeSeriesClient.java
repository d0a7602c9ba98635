package com.wellebex.lightdb.tsdb;

/**
 * 时序数据库客户端接口，负责创建预编译语句和管理连接生命周期。
 * <p>
 * 线程安全性取决于具体实现，
 * 建议使用后调用 {@link #close()} 释放连接资源。
 */
@TsdbApi(since = "25.4.0.3")
public interface TimeSeriesClient extends AutoCloseable {

    /**
     * 创建预编译语句对象。
     *
     * @param sql SQL 语句（具体语法由底层时序库定义）
     * @return 预编译语句接口实例
     */
    @TsdbApi(since = "25.4.0.3")
    TimeSeriesPreparedStatement prepareStatement(String sql);

    /**
     * 设置客户端级别的属性或连接选项。
     * <p>
     * 具体支持的属性由底层时序库定义。
     *
     * @param propertyName  属性名称
     * @param propertyValue 属性值（非字符串值应先转为字符串）
     */
    @TsdbApi(since = "25.4.0.3")
    void setProperty(String propertyName, String propertyValue);

    /**
     * 关闭客户端，释放底层连接和资源。
     */
    @Override
    @TsdbApi(since = "25.4.0.3")
    void close();
}
