/*
 * Registers the ETL transformer bean for the configured source and target database pair, read from
 * the etl.global.sourceDatabase and etl.global.targetDatabase properties. Each conditional bean is
 * created only when both properties equal its pair of names, ignoring case. The pairs are all
 * distinct, so at most one of them is registered. The last method supplies DefaultTransformer when
 * no EtlTransformer bean exists.
 */
package com.wellebex.lightdb.core.transformer;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * EtlTransformer注册
 */
@Configuration
public class TransformerAutoConfiguration {

    /**
     * If either property is unset, environment[...] yields null and equalsIgnoreCase(null) returns
     * false, so this bean and every other pair bean are skipped.
     */
    @Bean
    @ConditionalOnExpression("#{'mysql'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb500_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql2Gaussdb500OracleTransformer mysql2Gaussdb500OracleTransformer(){
        return new Mysql2Gaussdb500OracleTransformer();
    }

    /**
     * The match is on the whole string, so the value mysql selects the bean above and only mysql80
     * selects this one; neither is a prefix match.
     */
    @Bean
    @ConditionalOnExpression("#{'mysql80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb500_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802Gaussdb500OracleTransformer mysql802Gaussdb500OracleTransformer(){
        return new Mysql802Gaussdb500OracleTransformer();
    }


    @Bean
    @ConditionalOnExpression("#{'mysql'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql2GaussdbOracleTransformer mysql2GaussdbOracleTransformer(){
        return new Mysql2GaussdbOracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802GaussdbOracleTransformer mysql802GaussdbOracleTransformer(){
        return new Mysql802GaussdbOracleTransformer();
    }


    /**
     * lightdb-a and lightdb are separate whole-string matches, so a target of LightDB-A picks this
     * bean and never the one below.
     */
    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'lightdb-a'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Ora2LightdbAnalyticTransformer ora2LightdbAnalyticTransformer(){
        return new Ora2LightdbAnalyticTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'lightdb'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Ora2LightdbOracleTransformer ora2LightdbOracleTransformer(){
        return new Ora2LightdbOracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'golden-mysql'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802GoldenMysqlTransformer mysql802MiteRelMysqlTransformer(){
        return new Mysql802GoldenMysqlTransformer();
    }

    /**
     * Example: sourceDatabase=MySQL80 and targetDatabase=ORACLE both pass equalsIgnoreCase, so
     * this Mysql802OracleTransformer is created and the other pair conditions evaluate false.
     */
    @Bean
    @ConditionalOnExpression("#{'mysql80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802OracleTransformer mysql802OracleTransformer(){
        return new Mysql802OracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Oracle2GaussOracleTransformer oracle2GaussOracleTransformer(){
        return new Oracle2GaussOracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'ocean_base_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Oracle2OceanBaseOracleTransformer oracle2OceanBaseOracleTransformer(){
        return new Oracle2OceanBaseOracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'ocean_base_mysql'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802OceanBaseMysqlTransformer mysql802OceanBaseMysqlTransformer(){
        return new Mysql802OceanBaseMysqlTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'lightdb_mysql'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802LightdbMysqlTransformer mysql802LightdbMysqlTransformer() { return new Mysql802LightdbMysqlTransformer(); }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'dm'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Oracle2DmTransformer oracle2DmTransformer(){
        return new Oracle2DmTransformer();
    }

    /**
     * ConditionalOnMissingBean checks only the beans registered before it. Declaring this method
     * after the pair beans lets it see any of them already registered, so the default is added
     * only when none of them is an EtlTransformer.
     */
    @Bean
    @ConditionalOnMissingBean(EtlTransformer.class)
    public DefaultTransformer defaultTransformer(){
        return new DefaultTransformer();
    }

}
