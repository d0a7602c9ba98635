/*
 * Builds the Druid connection pool for the LightDB target from the static startup parameters,
 * using Druid's "druid."-prefixed property keys and the PostgreSQL JDBC driver.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.config;

import com.alibaba.druid.pool.DruidDataSource;
import com.wellebex.lightdb.dts.ltdts_mysql.consts.SysParamConst;
import com.wellebex.lightdb.dts.ltdts_mysql.init.InitializeSystemParam;

import java.util.Properties;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DruidConfig {

    /**
     * Reads InitializeSystemParam when the bean is created, so binding and checking must already
     * have run, as main ensures, with LIGHTDB_URL already carrying its jdbc prefix.
     */
    @Bean
    public DruidDataSource lightdbDruidDataSource() {
        DruidDataSource druidDataSource = new DruidDataSource();
        Properties properties = new Properties();
        properties.put("druid.url", InitializeSystemParam.LIGHTDB_URL);
        properties.put("druid.username", InitializeSystemParam.LIGHTDB_USER);
        properties.put("druid.password", InitializeSystemParam.LIGHTDB_PWD);
        properties.put("druid.driverClassName", SysParamConst.LIGHTDB_DRIVER);
        druidDataSource.configFromPropety(properties);
        return druidDataSource;
    }


}
