/*
 * At application startup, loads comparison rules into two shared caches and passes the output
 * configuration to six comparison beans. Default rules are grouped by target dialect and column
 * type, and custom rules by target dialect and table name, with each key lower-cased and joined
 * with the same separator that ChangeDataExtend splits column names on. Custom rules without a
 * table name are dropped. Each cache receives a freshly built map in a single set call. Any
 * exception is logged and swallowed, so a failing step skips the steps after it without stopping
 * startup.
 */
package com.wellebex.lightdb.comparison.runner;

import com.wellebex.lightdb.comparison.bean.CompareCustomDefineRuleCache;
import com.wellebex.lightdb.comparison.bean.CompareDefaultSqlTypeRuleCache;
import com.wellebex.lightdb.comparison.bean.CompareRuleEntity;
import com.wellebex.lightdb.comparison.compare.AbstractComparison;
import com.wellebex.lightdb.comparison.compare.mysql.MysqlToGaussdbOracleComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToDmComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToGaussdbOracleComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToLightdbOracleComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToObOracleComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToTdsqlPgOracleComparison;
import com.wellebex.lightdb.comparison.config.CompareOutputConfig;
import com.wellebex.lightdb.comparison.service.CompareCustomRuleService;
import com.wellebex.lightdb.comparison.service.CompareDefaultSqlTypeRuleService;
import com.wellebex.lightdb.base.SpringContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered as a Spring bean so the runner is picked up and run at startup.
 */
@Component
public class CustomApplicationRunner implements ApplicationRunner {
        
        private static final Logger log = LoggerFactory.getLogger(CustomApplicationRunner.class);
        @Autowired
        private CompareOutputConfig compareOutputConfig;
        @Autowired
        private CompareCustomRuleService compareCustomRuleService;
        @Autowired
        private CompareCustomDefineRuleCache compareCustomRuleCache;

        @Autowired
        private CompareDefaultSqlTypeRuleService compareDefaultSqlTypeRuleService;
        @Autowired
        private CompareDefaultSqlTypeRuleCache compareDefaultSqlTypeRuleCache;
        
        /**
         * Runs once after the Spring context starts, as an ApplicationRunner.
         */
        @Override
    public void run(ApplicationArguments args) {
        if (log.isInfoEnabled()) {
                log.info("开始加载");
            }
        // A failure stops every step after it, so a default-rule error also leaves the custom
        // cache and the output config unset.
        try {
                        // 加载默认的数据类型规则缓存
                        loadCompareDefaultRuleCache();
                        // 加载个性化定义的规则缓存
                        loadCompareCustomRuleCache();
                        // 设置“结果输出”的配置路径
                        initCompareServiceConfig(compareOutputConfig);
        } catch (Exception e) {
                        if (log.isErrorEnabled()) {
                                log.error("线程池启动报错了，{}.......", e);
                        }
        }
    }

        /**
         * Builds a map from lower-cased "dialect§¢£§table" keys to the custom rules for that
         * table; a rule with targetDialect DM and tableName T_USER lands under "dm§¢£§t_user", and
         * rules sharing a key keep the order the service returned them in.
         */
        private void loadCompareCustomRuleCache() {
                Map<String, List<CompareRuleEntity>> resultMap = new HashMap<>();
                List<CompareRuleEntity> customRuleList = compareCustomRuleService.getCustomRuleList();
                for (CompareRuleEntity entity : customRuleList) {
                        if (log.isInfoEnabled()) {
                                log.info("=======个性化定义规则如下:{}========", entity.toString());
                        }
                        // 非表级别的话，就不管了
                        if (StringUtils.isEmpty(entity.getTableName())) {
                                continue;
                        }
                        // A null target dialect throws here; run catches it, so setResultMap is
                        // never reached and the custom cache keeps whatever it held before.
                        String keyWord = entity.getTargetDialect().toLowerCase() + "§¢£§" + entity.getTableName().toLowerCase();
                        List<CompareRuleEntity> innerRuleList = resultMap.get(keyWord);
                        if (innerRuleList == null) {
                                innerRuleList = new ArrayList<>();
                                innerRuleList.add(entity);
                                resultMap.put(keyWord, innerRuleList);
                        } else {
                                innerRuleList.add(entity);
                                resultMap.put(keyWord, innerRuleList);
                        }
                }
                // The map is fully built before it is handed to the cache in one call.
                compareCustomRuleCache.setResultMap(resultMap);
        }

        /**
         * Builds lower-cased "dialect§¢£§columntype" keys for the default type rules; unlike the
         * custom load, no rule is skipped, so a null column type throws and stops the whole load.
         * For example, dialect Oracle and column type NUMBER give "oracle§¢£§number".
         */
        private void loadCompareDefaultRuleCache() {
                Map<String, List<CompareRuleEntity>> resultMap = new HashMap<>();
                List<CompareRuleEntity> defaultRuleList = compareDefaultSqlTypeRuleService.getSqlTypeDefaultRuleList();
                for (CompareRuleEntity entity : defaultRuleList) {
                        if (log.isInfoEnabled()) {
                                log.info("=======个性化定义规则如下:{}========", entity.toString());
                        }
                        String keyWord = entity.getTargetDialect().toLowerCase() + "§¢£§" + entity.getColumnType().toLowerCase();
                        List<CompareRuleEntity> innerRuleList = resultMap.get(keyWord);
                        if (innerRuleList == null) {
                                innerRuleList = new ArrayList<>();
                                innerRuleList.add(entity);
                                resultMap.put(keyWord, innerRuleList);
                        } else {
                                innerRuleList.add(entity);
                                resultMap.put(keyWord, innerRuleList);
                        }
                }
                compareDefaultSqlTypeRuleCache.setDefaultSqlTypeMap(resultMap);
        }

        /**
         * Looks each of the six comparison beans up by class through SpringContextHolder and gives
         * every one the same CompareOutputConfig instance that run passes in, which is this
         * runner's injected field.
         */
        private void initCompareServiceConfig(CompareOutputConfig compareOutputConfig) {
        //获取bean
        AbstractComparison mysql2GaussdbOracleComparison = SpringContextHolder.getBean(MysqlToGaussdbOracleComparison.class);
        AbstractComparison oracle2GaussdbOracleComparison =  SpringContextHolder.getBean(OracleToGaussdbOracleComparison.class);
        AbstractComparison oracle2TdsqlPgOracleComparison =  SpringContextHolder.getBean(OracleToTdsqlPgOracleComparison.class);
        AbstractComparison oracle2ObOracleComparison =SpringContextHolder.getBean(OracleToObOracleComparison.class);
        AbstractComparison oracle2DMComparison = SpringContextHolder.getBean(OracleToDmComparison.class);
        AbstractComparison oracle2LightdbOracleComparison = SpringContextHolder.getBean(OracleToLightdbOracleComparison.class);

        // 全局
        mysql2GaussdbOracleComparison.setOutputPathConfig(compareOutputConfig);
                oracle2GaussdbOracleComparison.setOutputPathConfig(compareOutputConfig);
                oracle2TdsqlPgOracleComparison.setOutputPathConfig(compareOutputConfig);
                oracle2ObOracleComparison.setOutputPathConfig(compareOutputConfig);
                oracle2DMComparison.setOutputPathConfig(compareOutputConfig);
                oracle2LightdbOracleComparison.setOutputPathConfig(compareOutputConfig);
        }

}
