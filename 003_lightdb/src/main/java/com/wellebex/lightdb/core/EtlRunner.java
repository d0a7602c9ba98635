/*
 * Spring Boot command-line hook. Once the context is up, it builds a migration director from the
 * bound etl.* settings and runs it synchronously. The source and target jdbc blocks, the global
 * settings and the compare maps are handed over together in one director config. The class also
 * exposes the source fetcher and three target metadata beans. All four are lazy, and each is built
 * from the matching jdbc block only when first injected.
 */
package com.wellebex.lightdb.core;

import com.wellebex.lightdb.consts.RunModeEnum;
import com.wellebex.lightdb.core.config.EtlDirectorConfig;
import com.wellebex.lightdb.core.source.oracle.OracleSourceFetcher;
import com.wellebex.lightdb.core.source.oracle.OracleSourceJdbcMeta;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;
import com.wellebex.lightdb.core.target.lightdbpostgresql.LightdbPostgresqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.tdsqlpgoracle.TdsqlPgOracleTargetJdbcMeta;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * ETL引擎的启动入口：按 etl.* 配置构建并执行迁移；存量模式（runModel 不为1）执行完后退出进程。
 * 另提供 TransformerAutoConfiguration 中转换器所需的源/目标端元数据（按需创建）。
 */
@Component
@EnableConfigurationProperties(EtlConfig.class)
public class EtlRunner implements CommandLineRunner {

    private final EtlConfig etlConfig;

    private final ConfigurableApplicationContext context;

    public EtlRunner(EtlConfig etlConfig, ConfigurableApplicationContext context) {
        this.etlConfig = etlConfig;
        this.context = context;
    }

    @Override
    public void run(String... args) throws Exception {
        // the builder sets the repeatable run model, so the configured one is read first
        boolean repeatable = RunModeEnum.REPEATABLE.getCode().equals(etlConfig.getGlobal().getRunModel());
        new EtlDirectorBuilder(new EtlDirectorConfig(etlConfig.getSource().getJdbc(), etlConfig.getTarget().getJdbc(),
                etlConfig.getGlobal(), etlConfig.getSqldatacompare())).build().run();
        // In once mode the context is closed and the JVM exits with the code that
        // SpringApplication.exit returns. In repeatable mode the process stays up for the resident
        // services.
        if (!repeatable) {
            System.exit(SpringApplication.exit(context));
        }
    }

    /**
     * Lazy, so no target metadata object is created unless some component asks for this bean.
     */
    @Bean
    @Lazy
    public LightdbTargetJdbcMeta lightdbTargetJdbcMeta() {
        return new LightdbTargetJdbcMeta(etlConfig.getTarget().getJdbc());
    }

    @Bean
    @Lazy
    public LightdbPostgresqlTargetJdbcMeta lightdbPostgresqlTargetJdbcMeta() {
        return new LightdbPostgresqlTargetJdbcMeta(etlConfig.getTarget().getJdbc());
    }

    @Bean
    @Lazy
    public TdsqlPgOracleTargetJdbcMeta tdsqlPgOracleTargetJdbcMeta() {
        return new TdsqlPgOracleTargetJdbcMeta(etlConfig.getTarget().getJdbc());
    }

    /**
     * Wraps a new source metadata object built from the source jdbc block.
     */
    @Bean
    @Lazy
    public OracleSourceFetcher oracleSourceFetcher() {
        return new OracleSourceFetcher(new OracleSourceJdbcMeta(etlConfig.getSource().getJdbc()));
    }
}
