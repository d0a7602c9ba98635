/*
 * Routes each connection request to one of the pools held in
 * DynamicDataSourceRegister.targetDataSources, using the thread's key from DBContextHolder as
 * lookup key. Pools added to or removed from that static map reach the routing table only after
 * updateMultipleDataSources rebuilds it.
 */
package com.wellebex.lightdb.datasource;

import com.alibaba.druid.pool.DruidDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 动态数据源实现根据key，动态切换不同的数据源
 * 实现AbstractRoutingDataSource 接口，当有数据库操作时，会根据key来获取对应的DataSource
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

    private static final Logger log = LoggerFactory.getLogger(DynamicDataSource.class);


    /**
     * 获取当前线程的数据源键，由DBContextHolder.getTargetDataSource()提供
     *
     * @return 当前线程的数据源键
     */
    @Override
    protected Object determineCurrentLookupKey() {
        //Spring底层会将多数据源全部保存，根据传入的key来切换
        //当需要用到某个特定数据源时，首先要使用DBContextHolder.setTargetDataSource(数据源名)
        //如DBContextHolder.setTargetDataSource("global");
        return DBContextHolder.getTargetDataSource();
    }

    /**
     * 手动更新多数据源
     * 这里是将原有的targetDataSources重新设置到AbstractRoutingDataSource中,同时要刷新AbstractRoutingDataSource
     * 的属性resolvedDataSources和属性resolvedDefaultDataSource,这两个属性的操作都在afterPropertiesSet中
     */
    public void updateMultipleDataSources() {
        this.setTargetDataSources(DynamicDataSourceRegister.targetDataSources);
        // Must follow the set call: the resolved map used for lookups is rebuilt only here, so
        // without it routing keeps the old pools.
        this.afterPropertiesSet();
    }

    /**
     * 删除数据源
     *
     * @param dataSourceName 数据源名称
     */
    public void deleteDataSource(String dataSourceName) {
        //获取数据源
        Object dataSource = DynamicDataSourceRegister.targetDataSources.get(dataSourceName);
        //判断数据源是否存在，不存在直接返回
        if (!(dataSource instanceof DruidDataSource)) {
            // Missing names, or entries that are not a DruidDataSource, are ignored without
            // logging or rebuilding.
            return;
        }
        //存在先移除
        DynamicDataSourceRegister.targetDataSources.entrySet().removeIf(entry -> entry.getKey().equals(dataSourceName));
        //更新多数据源
        updateMultipleDataSources();
        log.info("删除数据源[{}]成功", dataSourceName);
    }
}
