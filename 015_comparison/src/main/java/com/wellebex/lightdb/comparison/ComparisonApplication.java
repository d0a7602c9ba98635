package com.wellebex.lightdb.comparison;

import com.wellebex.jrescloud.rpc.def.RpcAutoConfiguration;
import com.wellebex.jrescloud.rpc.def.monitor.RpcMonitorAutoConfiguration;
import com.wellebex.lightdb.comparison.config.ExcludeByType;
import com.wellebex.lightdb.config.MvcContextConfig;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.freemarker.FreeMarkerAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.XADataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.session.SessionAutoConfiguration;
import org.springframework.boot.autoconfigure.transaction.jta.JtaAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The JDBC, XA, JTA and transaction-manager auto-configurations are excluded, so Spring Boot never
 * builds a DataSource or transaction manager here; any bean needing one must get it from
 * configuration under com.wellebex.lightdb. The RPC and RPC monitor configurations are excluded so
 * the RPC layer does not start.
 */
@SpringBootApplication(exclude = {
        JdbcTemplateAutoConfiguration.class,
        DataSourceTransactionManagerAutoConfiguration.class,
        DataSourceAutoConfiguration.class,
        SessionAutoConfiguration.class,
        XADataSourceAutoConfiguration.class,
        JtaAutoConfiguration.class,
        FreeMarkerAutoConfiguration.class,
        // 不启动Rpc
        RpcAutoConfiguration.class,
        RpcMonitorAutoConfiguration.class
})
@EnableAspectJAutoProxy(exposeProxy = true, proxyTargetClass = true)
@EnableScheduling
@EnableAsync
@EnableTransactionManagement(proxyTargetClass = true)
@Import(MvcContextConfig.class)
// 扫描com.wellebex.lightdb下的组件，排除ExcludeByType匹配的类型
@ComponentScan(basePackages = "com.wellebex.lightdb", excludeFilters = {
        @ComponentScan.Filter(type = FilterType.CUSTOM, classes = {ExcludeByType.class}),
})
public class ComparisonApplication {

    // Both proxy settings use class-based proxies, so beans advised by aspects or @Transactional
    // must not be final classes. Because exposeProxy is true, AopContext.currentProxy() works for
    // self-invocation.
    public static void main(String[] args) {
        SpringApplication.run(ComparisonApplication.class, args);
    }

    /**
     * The pool the interface compare runs on (@Async("compareTaskExecutor")), so an upload returns
     * while its compare waits for the other databases' answers.
     */
    @Bean
    public ThreadPoolTaskExecutor compareTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(8);
        executor.setThreadNamePrefix("compare-");
        return executor;
    }
}
