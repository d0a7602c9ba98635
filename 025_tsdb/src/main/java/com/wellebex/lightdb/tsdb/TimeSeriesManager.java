/*
 * Keeps a static table of time series drivers, keyed by database type, and picks one by URL prefix
 * to create clients. The static initializer runs once, on first use of the class: it logs version
 * lines, logs a listing of the API's public methods at debug level, then fills the table from
 * ServiceLoader providers. registerDriver adds to the same table, and getClient scans it, so a
 * driver is reachable only after it is loaded or registered.
 */
package com.wellebex.lightdb.tsdb;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理时序数据库驱动实例并提供统一的客户端创建入口。
 * <p>
 * 类加载时通过 SPI 机制扫描并加载所有注册的时序数据库驱动，
 * 也可通过 {@link #registerDriver(TimeSeriesDriver)} 手动注册。
 *
 * <h2>使用示例</h2>
 * <pre>{@code
 * Properties properties = new Properties();
 * TimeSeriesClient client = TimeSeriesManager.getClient(url, properties);
 *
 * // 手动注册自定义驱动
 * TimeSeriesManager.registerDriver(new MyCustomDriver());
 * }</pre>
 *
 * @see TimeSeriesDataSource
 * @see TimeSeriesClient
 */
public class TimeSeriesManager {

    private static final Logger logger = LoggerFactory.getLogger(TimeSeriesManager.class);

    /**
     * Shared by loading, registration and lookup. A later driver with the same type key replaces
     * the earlier one, and HashMap iteration gives no fixed order to lookup.
     */
    private static final Map<String, TimeSeriesDriver> DRIVERS = new HashMap<>();

    static {
        // Version throws RuntimeException when the version text has too few lines, and that
        // exception would then fail class initialization.
        String iteratorVersion = Version.iteratorVersion();
        String svnVersion = Version.svnVersion();
        logger.info("tsdb 版本号为[{},{}]",iteratorVersion, svnVersion);
        logger.info("tsdb influxdb-java 版本基础：   {}", "2.25");
        logger.info("tsdb influxdb3-java 版本基础：  {}", "1.4.0");
        logger.info("tsdb clickhouse-jdbc 版本基础： {}", "0.9.6");

        logger.debug(printInterfaceList());

        loadDrivers();
    }

    private static void loadDrivers() {
        ServiceLoader<TimeSeriesDriver> loader = ServiceLoader.load(TimeSeriesDriver.class);
        Iterator<TimeSeriesDriver> iterator = loader.iterator();
        while (iterator.hasNext()) {
            // next() sits inside the try, so a provider that fails to load or instantiate is
            // logged at debug level and skipped while the loop moves on.
            try {
                TimeSeriesDriver driver = iterator.next();
                DRIVERS.put(driver.getDatabaseType(), driver);
            } catch (Exception | ServiceConfigurationError e) {
                logger.debug("Failed to load time series driver", e);
            }
        }
    }

    /**
     * Builds a numbered listing: for example, entry 1 starts "1. TimeSeriesDataSource Interface:",
     * then one "   - name(params): return" line per method.
     */
    private static String printInterfaceList() {
        StringBuilder sb = new StringBuilder();
        sb.append("TimeSeriesManager API Interface List:\n");
        sb.append("=====================================\n\n");

        // Define all classes to analyze
        Class<?>[] classes = {
                TimeSeriesDataSource.class,
                TimeSeriesManager.class,
                TimeSeriesDriver.class,
                TimeSeriesClient.class,
                TimeSeriesPreparedStatement.class,
                TimeSeriesResultSet.class,
                TimeSeriesResultSetMetaData.class
        };

        for (int i = 0; i < classes.length; i++) {
            Class<?> clazz = classes[i];
            sb.append(i + 1).append(". ").append(clazz.getSimpleName());

            if (clazz.isInterface()) {
                sb.append(" Interface:\n");
            } else {
                sb.append(" Class:\n");
            }

            // Get all public methods
            Method[] methods = clazz.getMethods();
            // getMethods also returns inherited public methods, so the declaring-class check keeps
            // only each type's own methods; for example, it drops getClass on the
            // TimeSeriesManager entry.
            for (Method method : methods) {
                // Only show methods declared in this class (not inherited)
                if (method.getDeclaringClass() == clazz) {
                    sb.append("   - ").append(method.getName()).append("(");

                    // Format parameters
                    Class<?>[] paramTypes = method.getParameterTypes();
                    for (int j = 0; j < paramTypes.length; j++) {
                        if (j > 0) {
                            sb.append(", ");
                        }
                        sb.append(getSimpleClassName(paramTypes[j]));
                    }

                    sb.append("): ").append(getSimpleClassName(method.getReturnType())).append("\n");
                }
            }
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Strips the package from the binary name. Primitives have no dot and stay as they are
     * ("int"), while an array keeps its descriptor form, so int[] prints as "[I".
     */
    private static String getSimpleClassName(Class<?> clazz) {
        String className = clazz.getName();
        int lastDotIndex = className.lastIndexOf('.');
        if (lastDotIndex >= 0) {
            return className.substring(lastDotIndex + 1);
        }
        return className;
    }

    /**
     * 根据连接 URL 和连接属性创建客户端连接。
     *
     * @param url      连接 URL，前缀决定使用哪个驱动
     * @param properties 连接属性
     * @return 新创建的时序数据库客户端
     * @throws TimeSeriesException 当找不到匹配驱动或连接建立失败时抛出
     */
    @TsdbApi(since = "25.4.0.3")
    public static TimeSeriesClient getClient(String url, java.util.Properties properties) throws TimeSeriesException {
        TimeSeriesDriver driver = findDriverByUrlPrefix(url);
        if (driver == null) {
            throw new TimeSeriesException("No suitable driver found for URL: " + url);
        }
        return driver.createClient(url, properties);
    }

    private static TimeSeriesDriver findDriverByUrlPrefix(String url) {
        if (url == null) {
            return null;
        }
        for (TimeSeriesDriver driver : DRIVERS.values()) {
            String prefix = driver.getUrlPrefix();
            if (prefix != null && url.startsWith(prefix)) {
                return driver;
            }
        }
        return null;
    }

    /**
     * 手动注册自定义时序数据库驱动。
     * <p>
     * 用于注册通过 SPI 无法自动发现的驱动实现。
     *
     * @param driver 待注册的时序数据库驱动实例
     */
    @TsdbApi(since = "25.4.0.3")
    public static void registerDriver(TimeSeriesDriver driver) {
        // Replaces any driver already held under the same type, SPI-loaded ones included. A null
        // driver throws NullPointerException here.
        DRIVERS.put(driver.getDatabaseType(), driver);
    }
}
