/*
 * Builds a Spring test context on one PostgreSQL database. A plain DataSource is built from system
 * properties, and a schema script runs against it at startup. A MyBatis session factory loads
 * three mapper XML files and the PageHelper plugin, and mapper interfaces are scanned from one
 * package and bound to it. A SpringContextHolder bean is registered alongside.
 */
package com.wellebex.lightdb;

import com.github.pagehelper.PageInterceptor;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.security.ConfigPasswordEncryptor;
import java.util.Properties;
import javax.sql.DataSource;
import org.apache.ibatis.plugin.Interceptor;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The part of the web back end's context the 008 jobs use: MyBatis with 008's mapper XML and
 * PageHelper on the local PostgreSQL "lightdb" database (settings lem.test.jdbc.*), the
 * SpringContextHolder the static helpers look beans up through, and the base's BaseConfig.
 */
@Configuration
@Import({BaseConfig.class, ConfigPasswordEncryptor.class})
@MapperScan("com.wellebex.lightdb.mapper.lightdb")
public class LemTestConfig {

    @Bean
    public DataSource dataSource() {
        // DriverManagerDataSource opens a fresh connection for each request, with no pooling; each
        // setting falls back to its local default when its system property is unset.
        return new DriverManagerDataSource(
            System.getProperty("lem.test.jdbc.url", "jdbc:postgresql://127.0.0.1:5432/lightdb"),
            System.getProperty("lem.test.jdbc.user", "lightdb"),
            System.getProperty("lem.test.jdbc.password", "lightdb"));
    }

    @Bean
    public DataSourceInitializer schema(DataSource dataSource) {
        DataSourceInitializer initializer = new DataSourceInitializer();
        initializer.setDataSource(dataSource);
        // The initializer runs db/lem-schema.sql when the context starts, so the mappers find
        // their tables; by default a failing statement aborts startup.
        initializer.setDatabasePopulator(new ResourceDatabasePopulator(new ClassPathResource("db/lem-schema.sql")));
        return initializer;
    }

    @Bean
    public SqlSessionFactoryBean sqlSessionFactory(DataSource dataSource) {
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        // Only these three mapper files are loaded, so a scanned mapper method whose statement
        // lives in another XML file has no statement to bind to here.
        factory.setMapperLocations(new Resource[] {
            new ClassPathResource("mybatis/mappers/ScheduelAgentMapper.xml"),
            new ClassPathResource("mybatis/mappers/LemHostMapper.xml"),
            new ClassPathResource("mybatis/mappers/LemInstanceMapper.xml")});
        PageInterceptor pageHelper = new PageInterceptor();
        Properties properties = new Properties();
        // helperDialect fixes PageHelper's paging rewrite to PostgreSQL syntax instead of
        // detecting the dialect from the connection.
        properties.setProperty("helperDialect", "postgresql");
        pageHelper.setProperties(properties);
        factory.setPlugins(new Interceptor[] {pageHelper});
        return factory;
    }

    @Bean
    public SpringContextHolder springContextHolder() {
        return new SpringContextHolder();
    }
}
