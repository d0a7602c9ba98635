/*
 * Keeps an in-memory set of ignored table.column rules loaded from the global parameter table.
 * After startup it reloads the set every 10 seconds on a shared executor, and an
 * IgnoredFieldsRefreshEvent triggers an extra reload. Each reload builds a new set and replaces
 * the static one wholesale instead of changing it in place.
 */
package com.wellebex.lightdb.comparison.config;

import com.wellebex.lightdb.comparison.dao.GlobalParameterConfigMapper;
import com.wellebex.lightdb.comparison.enums.GlobalParameterConfigEnum;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;
import com.wellebex.lightdb.comparison.service.CompareService;
import com.wellebex.lightdb.comparison.service.impl.SqlIncrementalChangeServiceImpl;
import com.wellebex.lightdb.comparison.strategy.IgnoredFieldsRefreshEvent;
import com.wellebex.lightdb.datasource.DBContextHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * 定时获取globalParameterConfig中的参数，包括
 * 1、忽略的表字段范围
 * GlobalParameterConfigEnum.IGNOREDFIELDS
 */
@Component
public class GlobalParameterConfig implements ApplicationRunner, ApplicationListener<IgnoredFieldsRefreshEvent> {

    @Autowired
    private GlobalParameterConfigMapper globalParameterConfigMapper;
    @Autowired
    private CompareService compareService;

    private static Set<String> ignoredFieldsRules = new HashSet<>();

    private static final Logger log = LoggerFactory.getLogger(GlobalParameterConfig.class);

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // 每 10 秒执行一次任务
        SqlIncrementalChangeServiceImpl.EXECUTOR.scheduleWithFixedDelay(() -> {
            // The catch is needed because an exception that escapes a scheduleWithFixedDelay task
            // cancels all of its later runs.
            try {
                initIgnoreFieldRules();
            } catch (Exception e) {
                log.error("更新本地缓存中忽略的表字段失败", e);
            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * 每隔一段时间，自动更新本地缓存内容
     * 定时 10 s执行一次
     */
    private void initIgnoreFieldRules() {
        if (log.isDebugEnabled()) {
            log.debug("更新本地缓存中忽略的表字段开始");
        }
        LemGlobalParameterConfig sqlParameter = new LemGlobalParameterConfig();
        sqlParameter.setParameterType(GlobalParameterConfigEnum.IGNOREDFIELDS.getParameterType());
        // Points the mapper query at the data source named "default" before selecting.
        DBContextHolder.setTargetDataSource("default");
        List<LemGlobalParameterConfig> lemGlobalParameterConfigList = globalParameterConfigMapper.selectListDynamically(sqlParameter);
        HashSet<String> tempIgnoredFieldsRules = new HashSet<>();
        for (LemGlobalParameterConfig parameterConfig : lemGlobalParameterConfigList) {
            String parameterName = parameterConfig.getParameterName();
            String parameterValue = parameterConfig.getParameterValue();
            // 获取格式 忽略的字段范围  table1.A 、table1.*、 *.B
            String lowerCase = String.format("%s.%s", parameterName, parameterValue).toLowerCase();
            tempIgnoredFieldsRules.add(lowerCase);
        }
        // An empty query result clears all rules. A failed query throws before this line, so the
        // old set stays in place.
        ignoredFieldsRules = tempIgnoredFieldsRules;
        if (log.isDebugEnabled()) {
            log.debug("更新后本地缓存中忽略的表字段范围" + ignoredFieldsRules);
        }
    }

    public boolean ignoreTableColumn(String tableName, String columnName) {
        // Table "ORDERS" and column "ID" check "orders.*", then "*.id", then "orders.id", and any
        // one match is enough. A null name throws NullPointerException.
        return ignoredFieldsRules.contains(tableName.toLowerCase() + ".*") ||
                ignoredFieldsRules.contains("*." + columnName.toLowerCase()) ||
                ignoredFieldsRules.contains(tableName.toLowerCase() + "." + columnName.toLowerCase());
    }

    /**
     * 如果执行修改 忽略的字段的 进行更新
     */
    @Override
    public void onApplicationEvent(IgnoredFieldsRefreshEvent event) {
        // Reloads now instead of waiting for the next 10-second run.
        initIgnoreFieldRules();
    }

}
