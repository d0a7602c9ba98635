package com.wellebex.lightdb.tsdb;

/**
 * 时序数据库连接属性的标准键常量。
 * <p>
 * 定义 {@link TimeSeriesClient#setProperty(String, String)} 和 {@link TimeSeriesDataSource#setProperties(java.util.Properties)}
 * 可识别的标准属性名称。不同底层时序库会支持不同属性子集。
 */
@TsdbApi(since = "25.4.0.3")
public final class TimeSeriesPropertyKeys {

    /**
     * 使用的一致性级别。
     */
    public static final String CONSISTENCY_LEVEL = "consistencyLevel";

    /**
     * 待使用的保留策略或保留期配置。
     */
    public static final String RETENTION_POLICY = "retentionPolicy";

    /**
     * 连接默认使用的数据库名称。
     */
    public static final String DATABASE = "database";

    /**
     * A private constructor keeps this class as a holder of constants only.
     */
    private TimeSeriesPropertyKeys() {
        // 禁止实例化
    }
}
