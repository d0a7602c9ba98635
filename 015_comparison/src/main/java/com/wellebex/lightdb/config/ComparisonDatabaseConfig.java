package com.wellebex.lightdb.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Prepares the program's own store (the data source "default") at start: the base's tables
 * (db/lightdb-base-postgresql.sql), then every part's db/*-schema.sql, then every part's
 * db/*-data.sql with the seed rows of a first start (each set in file-name order). The scripts
 * create and insert only what is not there yet, so a later start changes nothing.
 */
@Configuration
public class ComparisonDatabaseConfig {

    /**
     * Made while the bean post-processors are set up, right after the base has registered its data
     * sources, so the tables are there before the console's caches load at start.
     */
    @Bean
    @DependsOn("dynamicDataSourceRegister")
    public static DatabaseInitializingPostProcessor comparisonDataSourceInitializer(@Qualifier("default") DataSource dataSource) throws Exception {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        // classpath*: collects same-named files from every jar. The base tables come first so that
        // the parts' scripts can refer to them.
        List<Resource> scripts = new ArrayList<>(Arrays.asList(resolver.getResources("classpath*:db/lightdb-base-postgresql.sql")));
        // Schemas come before data so the inserts find their tables. Sorting by file name gives
        // the same order on every start, whatever the classpath order.
        scripts.addAll(sorted(resolver.getResources("classpath*:db/*-schema.sql")));
        scripts.addAll(sorted(resolver.getResources("classpath*:db/*-data.sql")));
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator(scripts.toArray(new Resource[0]));
        populator.setSqlScriptEncoding("UTF-8");
        DataSourceInitializer initializer = new DataSourceInitializer();
        initializer.setDataSource(dataSource);
        initializer.setDatabasePopulator(populator);
        // Runs the scripts now, while this bean is made; a failing script aborts the start.
        initializer.afterPropertiesSet();
        return new DatabaseInitializingPostProcessor();
    }

    /**
     * Marks that the store was prepared; it changes no bean.
     */
    public static class DatabaseInitializingPostProcessor implements BeanPostProcessor {
    }

    private static List<Resource> sorted(Resource[] resources) {
        List<Resource> list = new ArrayList<>(Arrays.asList(resources));
        list.sort(Comparator.comparing(Resource::getFilename));
        return list;
    }
}
