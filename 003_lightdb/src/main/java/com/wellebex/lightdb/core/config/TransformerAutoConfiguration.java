/*
 * Picks which SQL transformer bean the ETL application gets, based on two properties:
 * etl.global.sourceDatabase and etl.global.targetDatabase. Each conditional method compares both
 * properties, ignoring case, against one fixed source/target pair. The sixteen pairs are all
 * distinct, so at most one of those beans is created. Some of these transformers are built from
 * target metadata or a source fetcher that Spring injects from the context. If no EtlTransformer
 * bean results, a DefaultTransformer is registered so that consumers of that type still find one.
 */
package com.wellebex.lightdb.core.config;

import com.wellebex.lightdb.core.source.oracle.OracleSourceFetcher;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;
import com.wellebex.lightdb.core.target.lightdbpostgresql.LightdbPostgresqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.tdsqlpgoracle.TdsqlPgOracleTargetJdbcMeta;
import com.wellebex.lightdb.core.transformer.DefaultTransformer;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.core.transformer.Mysql2Gaussdb500OracleTransformer;
import com.wellebex.lightdb.core.transformer.Mysql2GaussdbOracleTransformer;
import com.wellebex.lightdb.core.transformer.Mysql802Gaussdb500OracleTransformer;
import com.wellebex.lightdb.core.transformer.Mysql802GaussdbOracleTransformer;
import com.wellebex.lightdb.core.transformer.Mysql802GoldenMysqlTransformer;
import com.wellebex.lightdb.core.transformer.Mysql802LightdbMysqlTransformer;
import com.wellebex.lightdb.core.transformer.Mysql802OceanBaseMysqlTransformer;
import com.wellebex.lightdb.core.transformer.Mysql802OracleTransformer;
import com.wellebex.lightdb.core.transformer.Ora2LightdbAnalyticTransformer;
import com.wellebex.lightdb.core.transformer.Ora2LightdbOracleTransformer;
import com.wellebex.lightdb.core.transformer.Ora2LightdbPostgresqlTransformer;
import com.wellebex.lightdb.core.transformer.Oracle2DmTransformer;
import com.wellebex.lightdb.core.transformer.Oracle2GaussOracleTransformer;
import com.wellebex.lightdb.core.transformer.Oracle2GaussdbPgTransFormer;
import com.wellebex.lightdb.core.transformer.Oracle2OceanBaseOracleTransformer;
import com.wellebex.lightdb.core.transformer.Oracle2TdsqlPgOracleTransFormer;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Conditions are evaluated once, when the context starts, so changing either property later does
 * not change which transformer exists.
 */
@Configuration
public class TransformerAutoConfiguration {

    /**
     * Both values must match exactly apart from case. With sourceDatabase 'MYSQL' and
     * targetDatabase 'GAUSSDB500_ORACLE' this bean is created, but a source of 'mysql_80' selects
     * the next method instead. If either property is unset, equalsIgnoreCase receives null and
     * returns false, so no bean is created.
     */
    @Bean
    @ConditionalOnExpression("#{'mysql'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb500_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql2Gaussdb500OracleTransformer mysql2Gaussdb500OracleTransformer() {
        return new Mysql2Gaussdb500OracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql_80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb500_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802Gaussdb500OracleTransformer mysql802Gaussdb500OracleTransformer() {
        return new Mysql802Gaussdb500OracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql2GaussdbOracleTransformer mysql2GaussdbOracleTransformer() {
        return new Mysql2GaussdbOracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql_80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802GaussdbOracleTransformer mysql802GaussdbOracleTransformer() {
        return new Mysql802GaussdbOracleTransformer();
    }

    /**
     * Source 'oracle' with target 'lightdb-a', which uses a hyphen unlike the underscore values
     * elsewhere. Spring injects both arguments; if this condition matches and either bean type is
     * absent from the context, startup fails on the unresolved dependency.
     */
    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'lightdb-a'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Ora2LightdbAnalyticTransformer ora2LightdbAnalyticTransformer(LightdbTargetJdbcMeta lightdbTargetJdbcMeta, OracleSourceFetcher oracleSourceFetcher) {
        return new Ora2LightdbAnalyticTransformer(lightdbTargetJdbcMeta, oracleSourceFetcher);
    }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'lightdb_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Ora2LightdbOracleTransformer ora2LightdbOracleTransformer(LightdbTargetJdbcMeta lightdbTargetJdbcMeta) {
        return new Ora2LightdbOracleTransformer(lightdbTargetJdbcMeta);
    }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'lightdb_postgresql'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Ora2LightdbPostgresqlTransformer ora2LightdbPostgresqlTransformer(LightdbPostgresqlTargetJdbcMeta lightdbPostgresqlTargetJdbcMeta) {
        return new Ora2LightdbPostgresqlTransformer(lightdbPostgresqlTargetJdbcMeta);
    }

    /**
     * Matches target 'miterel_mysql' and returns a Mysql802GoldenMysqlTransformer. The bean name
     * comes from the method, so lookups by name must use mysql802MiteRelMysqlTransformer.
     */
    @Bean
    @ConditionalOnExpression("#{'mysql_80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'miterel_mysql'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802GoldenMysqlTransformer mysql802MiteRelMysqlTransformer() {
        return new Mysql802GoldenMysqlTransformer();
    }

    /**
     * Here 'oracle' is the target rather than the source: the pair is 'mysql_80' to 'oracle'.
     */
    @Bean
    @ConditionalOnExpression("#{'mysql_80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802OracleTransformer mysql802OracleTransformer() {
        return new Mysql802OracleTransformer();
    }

    /**
     * Target 'gaussdb_oracle' also appears in two mysql pairs above, so the source value alone
     * decides among the three.
     */
    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Oracle2GaussOracleTransformer oracle2GaussOracleTransformer() {
        return new Oracle2GaussOracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'ocean_base_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Oracle2OceanBaseOracleTransformer oracle2OceanBaseOracleTransformer() {
        return new Oracle2OceanBaseOracleTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql_80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'ocean_base_mysql'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802OceanBaseMysqlTransformer mysql802OceanBaseMysqlTransformer() {
        return new Mysql802OceanBaseMysqlTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'mysql_80'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'lightdb_mysql'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Mysql802LightdbMysqlTransformer mysql802LightdbMysqlTransformer() {
        return new Mysql802LightdbMysqlTransformer();
    }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'dm'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Oracle2DmTransformer oracle2DmTransformer() {
        return new Oracle2DmTransformer();
    }

    /**
     * Requires a TdsqlPgOracleTargetJdbcMeta bean in the context whenever source 'oracle' and
     * target 'tdsql_pg_oracle' match.
     */
    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'tdsql_pg_oracle'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Oracle2TdsqlPgOracleTransFormer oracle2TdsqlPgOracleTransFormer(TdsqlPgOracleTargetJdbcMeta tdsqlPgOracleTargetJdbcMeta) {
        return new Oracle2TdsqlPgOracleTransFormer(tdsqlPgOracleTargetJdbcMeta);
    }

    @Bean
    @ConditionalOnExpression("#{'oracle'.equalsIgnoreCase(environment['etl.global.sourceDatabase']) && 'gaussdb_pg'.equalsIgnoreCase(environment['etl.global.targetDatabase']) }")
    public Oracle2GaussdbPgTransFormer oracle2GaussdbPgTransFormer() {
        return new Oracle2GaussdbPgTransFormer();
    }

    /**
     * Fallback, created only if no bean assignable to EtlTransformer is registered when this
     * condition is checked. The missing-bean check sees only definitions processed so far, which
     * is why it sits after every conditional method. For an unmatched pair such as 'oracle' to
     * 'mysql_80', none of the conditional beans exist and this one is used.
     */
    @Bean
    @ConditionalOnMissingBean(value = EtlTransformer.class)
    public DefaultTransformer defaultTransformer() {
        return new DefaultTransformer();
    }

}
