/*
 * Builds the same mapperScannerConfigurer bean as BaseServiceAppConfig, with the same bean name,
 * order, isXA condition, session factory name and package list.
 */
package com.wellebex.lightdb.config;

import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;

public class MybatisConfig implements EnvironmentAware {
    /**
     * Set through setEnvironment and read when the scanner's package list is built.
     */
    private Environment env;

    @Override
    public void setEnvironment(Environment environment) {
        env = environment;
    }
    @Order(-9650)
    @Bean("mapperScannerConfigurer")
    @ConditionalOnExpression("${isXA:false}!=true")
    public MapperScannerConfigurer mapperScannerConfigurer() {
        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        mapperScannerConfigurer.setSqlSessionFactoryBeanName("sqlSessionFactoryTarget");
        // A package change has to be made both here and in BaseServiceAppConfig, because both
        // build the list from the same literal plus mybatis.basePackage.
        mapperScannerConfigurer.setBasePackage("com.wellebex.lightdb.parameter;com.wellebex.lightdb.base.mapper;com.wellebex.lightdb.tabase.meta.mapper;com.wellebex.lightdb.pagedesinger.mapper;com.wellebex.lightdb.recheck.mapper;com.wellebex.lightdb.tabase.license.mapper;com.wellebex.lightdb.base.datasync.mapper;com.wellebex.lightdb.tabase.base.mapper;com.wellebex.lightdb.biz.*.mapper;com.wellebex.lightdb.database.mapper;com.wellebex.lightdb.report.mapper;"+env.getProperty("mybatis.basePackage"));
        return mapperScannerConfigurer;
    }
}
