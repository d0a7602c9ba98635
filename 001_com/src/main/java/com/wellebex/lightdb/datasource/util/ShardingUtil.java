/*
 * Routes a sharding value to one datasource name from a static list of shard datasources, and can
 * also add or remove datasources while the application runs. The injected configuration is copied
 * into a static field in afterPropertiesSet so that the static lookup can use it, with a fallback
 * to SpringContextHolder if that has not happened yet. initShardingDataSources must be called
 * before getDataSourceByShardingValue, or the lookup throws SP-1056. addNewDataSource clones the
 * "postgres" entry, registers it as a Druid bean, adds it to the routing datasource's target map
 * and appends it to the config list.
 */
package com.wellebex.lightdb.datasource.util;

import com.alibaba.druid.pool.DruidDataSource;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.datasource.DynamicDataSource;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig.DataSource;
import com.wellebex.lightdb.datasource.DynamicDataSourceRegister;
import com.wellebex.lightdb.datasource.sharding.ShardingStrategy;
import com.wellebex.lightdb.datasource.sharding.ShardingStrategyImpl;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
@SuppressWarnings("all")
public class ShardingUtil implements ApplicationContextAware, InitializingBean {

    private final static org.slf4j.Logger log = LoggerFactory.getLogger(ShardingUtil.class);

    private static Logger logger = LoggerFactory.getLogger(ShardingUtil.class);

    @Autowired
    // 注入的配置，在afterPropertiesSet中赋给静态变量
    private DynamicDataSourceConfig dataSourceConfigTmp;

    // 静态持有，供静态方法使用
    private static DynamicDataSourceConfig dataSourceConfig;

    @Autowired
    private DynamicDataSourceRegister dynamicDataSourceRegister;

    /**
     * Kept in routing order, because the lookup takes an entry by index (hash modulo size). It
     * stays null until initShardingDataSources is called.
     */
    private static List<DataSource> shardingDataSources = null;

    /**
     * One shared instance serves every static lookup.
     */
    private static ShardingStrategy shardingStrategy = new ShardingStrategyImpl();

    private ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Returns early if the name is already configured. A TaException from that lookup counts as
     * "not found", so registration goes ahead. The new entry copies every property of the entry
     * named postgres, then rewrites the URL path, e.g. ".../postgres" becomes ".../db1" for the
     * name db1.
     */
    public void addNewDataSource(String datasourceName) {
        try {

            if (dataSourceConfigTmp.getConfigDSByName(datasourceName) != null) {
                return;
            }
        } catch (TaException e) {

        }
        DataSource datasource = new DataSource();
        BeanUtils.copyProperties(dataSourceConfigTmp.getConfigDSByName("postgres"), datasource);
        datasource.setName(datasourceName);
        datasource.setUrl(datasource.getUrl().replace("/postgres", "/" + datasourceName));

        ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext) applicationContext;
        DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) configurableApplicationContext.getBeanFactory();

        RootBeanDefinition rbd = null;
        MutablePropertyValues propertyValues = null;
        rbd = new RootBeanDefinition(DruidDataSource.class, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, true);
        propertyValues = new MutablePropertyValues();
        try {
            // A failure here is only logged, so the bean definition below is still registered.
            dynamicDataSourceRegister.setJdbcPropForBean(rbd, propertyValues, datasource);
        } catch (Exception e) {
            log.error("设置新数据源[" + datasource.getName() + "]JDBC属性失败", e);
        }
        // The bean name is the datasource name, which is also the key used for the getBean call
        // and the routing map below.
        beanFactory.registerBeanDefinition(datasource.getName(), rbd);

        DynamicDataSource dynamicDataSource = applicationContext.getBean(DynamicDataSource.class);

        try {
            // targetDataSources is private in AbstractRoutingDataSource, so it is reached by
            // reflection. getBean creates the Druid pool from the definition just registered, and
            // afterPropertiesSet is rerun so the routing datasource rebuilds its resolved map and
            // can route to the new key.
            Field field = AbstractRoutingDataSource.class.getDeclaredField("targetDataSources");
            ReflectionUtils.makeAccessible(field);
            ((Map<Object, Object>) field.get(dynamicDataSource)).put(datasource.getName(), applicationContext.getBean(datasource.getName()));
            dynamicDataSource.afterPropertiesSet();
        } catch (Exception e) {
            log.error("添加动态数据源[" + datasource.getName() + "]失败");
        }
        // This append happens even when the routing update above failed and was only logged.
        dataSourceConfig.getDatasources().add(datasource);
    }

    /**
     * Removes every config entry whose name matches. Iterator.remove allows removal while
     * iterating. The bean definition and the routing map entry are left in place.
     */
    public void deleteDatasource(String datasourceName) {
        Iterator<DataSource> dataBases = dataSourceConfig.getDatasources().iterator();
        while (dataBases.hasNext()) {
            // 判断当前循环到的元素名称是否匹配，如果匹配，
            // 则利用Iterator的remove()方法删除这个元素
            DataSource database = dataBases.next();
            if (database.getName().equals(datasourceName)) {
                dataBases.remove();
            }
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Runs once wiring is done, so static callers see the injected configuration from this
        // point on.
        dataSourceConfig = dataSourceConfigTmp;
        logger.info("设置ShardingUtil实例对象");

    }

    /**
     * 初始化shardingUtil工具类，由于适配多库实例，只需要对应用户的多个库构造一个数据源列表即可，ShardingUtil就可以从这个列表中确定该事务所在的库
     *
     * @param shardingDataSources 该列表中的数据源不仅需要在DataSourceConfig中配置，而且其需要提前由DynamicDataSourceRegister注册到spring中
     */
    public static void initShardingDataSources(List<DataSource> shardingDataSources) {
        // The list reference is stored as given, and its order decides which database each index
        // selects.
        ShardingUtil.shardingDataSources = shardingDataSources;
    }

    /**
     * 获取数据源配置，尚未设置时从Spring容器中获取
     *
     * @return 数据源配置
     */
    private static DynamicDataSourceConfig getDataSourceConfig() {
        DynamicDataSourceConfig config = dataSourceConfig;
        // Used only when the static field is still null, e.g. when a static lookup runs before
        // this bean's afterPropertiesSet. The bean found is cached for later calls.
        if (Objects.isNull(config)) {
            config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
            dataSourceConfig = config;
        }
        return config;
    }

    public static String getDataSourceByShardingValue(String shardingValue) {
        if (StringUtils.isBlank(shardingValue)) {
            logger.error("获取分库号，分库字段值不能为空！");
            throw new TaException("SP-1045","获取分库号，分库字段值不能为空！");
        }
        // 2.如果分库策略等分库开始结束号没有配置，抛异常
        DynamicDataSourceConfig config = getDataSourceConfig();
        // Start and end numbers are checked only for presence. The index below comes from the list
        // size alone.
        if (StringUtils.isBlank(config.getShardingStrategy()) || Objects.isNull(config.getShardingDataSourceStart())
                || Objects.isNull(config.getShardingDataSourceEnd())) {
            throw new TaException("SP-1056","当前没有配置分库分表规则!");
        }
        if (CollectionUtils.isEmpty(shardingDataSources)) {
            throw new TaException("SP-1056", "当前没有配置分库节点信息！");
        }

        DataSource dataSource = null;
        // 3.分库策略，hash取模
        if ("hash".equals(config.getShardingStrategy())) {
            // 3.1 获取分库字段hash
            int hash = shardingStrategy.hash(shardingValue);
            // 3.2 基于hash求出分库下标
            int index = hash % shardingDataSources.size();
            // 3.3 根据下标，获取库号
            dataSource = shardingDataSources.get(index);
        }

        // Reached when the strategy name is anything other than "hash", because no branch sets
        // dataSource in that case.
        if (Objects.isNull(dataSource)) {
            throw new TaException("SP-1096", "无法计算出所属分库");
        }

        return dataSource.getName();
    }

}
