/*
 * Registers the dynamic data source beans, the data source aspect, an optional logging aspect and
 * the MyBatis mapper scanner, choosing among them from Environment properties. The
 * shardingDataSourceName property selects one of two DynamicDataSourceRegister beans, and
 * isXA=true turns off both the scanner and the data source aspect. The class reports order -9900
 * through Ordered.
 */
package com.wellebex.lightdb.config;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.log.aspect.LoggerAspect;
import com.wellebex.lightdb.datasource.DataSourceAspect;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.datasource.DynamicDataSourceRegister;

import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;

@Configuration
public class BaseServiceAppConfig implements EnvironmentAware, Ordered {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseServiceAppConfig.class);

    @Autowired
    private BaseConfig baseConfig;

    /**
     * Active when shardingDataSourceName is unset (it defaults to empty) or holds any value other
     * than shardingDataSource. The sharding variant has the opposite condition, so only one
     * register bean is created.
     */
    @Order(-9800)
    @Bean
    @ConditionalOnExpression("'${shardingDataSourceName:}'!='shardingDataSource'")
    public DynamicDataSourceRegister dynamicDataSourceRegister() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("非ShardingJDBC模式!");
        }
        return new DynamicDataSourceRegister();
    }
    /**
     * Sharding variant: the dataSource bean must be created before this register.
     */
    @Order(-9800)
    @Bean
    @DependsOn("dataSource")
    @ConditionalOnExpression("'${shardingDataSourceName:}'=='shardingDataSource'")
    public DynamicDataSourceRegister dynamicDataSourceRegisterSharding() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Sharding模式!");
        }
        return new DynamicDataSourceRegister();
    }

    /**
     * Set through setEnvironment and read by mapperScannerConfigurer to append the extra package.
     */
    private Environment env;

    public void setEnvironment(Environment environment) {
        env = environment;
    }

    /**
     * Skipped only when isXA is true; if the property is unset it defaults to false.
     */
    @Order(-9650)
    @Bean("mapperScannerConfigurer")
    @ConditionalOnExpression("${isXA:false}!=true")
    public MapperScannerConfigurer mapperScannerConfigurer() {
        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        // The session factory is referenced by bean name, so a bean named sqlSessionFactoryTarget
        // has to exist.
        mapperScannerConfigurer.setSqlSessionFactoryBeanName("sqlSessionFactoryTarget");
        // Packages are separated by semicolons, and the value of mybatis.basePackage is appended
        // as the last entry. If that property is unset, getProperty returns null and the
        // concatenation appends the text null.
        mapperScannerConfigurer.setBasePackage("com.wellebex.lightdb.parameter;com.wellebex.lightdb.base.mapper;com.wellebex.lightdb.tabase.meta.mapper;com.wellebex.lightdb.pagedesinger.mapper;com.wellebex.lightdb.recheck.mapper;com.wellebex.lightdb.tabase.license.mapper;com.wellebex.lightdb.base.datasync.mapper;com.wellebex.lightdb.tabase.base.mapper;com.wellebex.lightdb.biz.*.mapper;com.wellebex.lightdb.database.mapper;com.wellebex.lightdb.report.mapper;"+env.getProperty("mybatis.basePackage"));
        return mapperScannerConfigurer;
    }

    /**
     * Created only when ta.enableLog equals true.
     */
    @ConditionalOnProperty(name = "ta.enableLog", havingValue = "true")
    @Bean
    public LoggerAspect loggerAspect() {
        return new LoggerAspect();
    }

    @Bean
    @ConditionalOnExpression("${isXA:false}!=true")
    public DataSourceAspect DataSourceAspect(){
        return new DataSourceAspect();
    }

    @Order(-9800)
    @Bean
    public DynamicDataSourceConfig dynamicDataSourceConfig() {
        return new DynamicDataSourceConfig();
    }

    @Override
    public int getOrder() {
        return -9900;
    }


}
