/*
 * Builds an EtlDirector from an EtlDirectorConfig by choosing source and target components that
 * fit the configured pair of database names. The constructor checks the config and caches its
 * database names and connection configs. build() then walks a chain of case-insensitive name
 * comparisons and creates one matching set of five objects: a source meta, a target meta, a
 * fetcher, a transformer and an importer. It passes the fetcher, transformer and importer,
 * together with the global, compare and motion settings, to a new EtlDirector. An unsupported pair
 * raises an IllegalStateException, so no director is built.
 */
package com.wellebex.lightdb.core;

import com.wellebex.lightdb.consts.RunModeEnum;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.config.EtlDirectorConfig;
import com.wellebex.lightdb.core.config.SqlDataCompareConfig;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.source.mysql.MysqlSourceFetcher;
import com.wellebex.lightdb.core.source.mysql.MysqlSourceJdbcMeta;
import com.wellebex.lightdb.core.source.mysql80.Mysql80SourceFetcher;
import com.wellebex.lightdb.core.source.mysql80.Mysql80SourceJdbcMeta;
import com.wellebex.lightdb.core.source.oracle.OracleSourceFetcher;
import com.wellebex.lightdb.core.source.oracle.OracleSourceJdbcMeta;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.core.target.dm.DmTargetImporter;
import com.wellebex.lightdb.core.target.dm.DmTargetJdbcMeta;
import com.wellebex.lightdb.core.target.gaussdb500oracle.Gaussdb500OracleTargetImporter;
import com.wellebex.lightdb.core.target.gaussdb500oracle.Gaussdb500OracleTargetJdbcMeta;
import com.wellebex.lightdb.core.target.gaussdboracle.GaussdbOracleTargetImporter;
import com.wellebex.lightdb.core.target.gaussdboracle.GaussdbOracleTargetJdbcMeta;
import com.wellebex.lightdb.core.target.gaussdbpostgresql.GaussdbPgTargetImporter;
import com.wellebex.lightdb.core.target.gaussdbpostgresql.GaussdbPgTargetJdbcMeta;
import com.wellebex.lightdb.core.target.goldenmysql.GoldenMysqlTargetImporter;
import com.wellebex.lightdb.core.target.goldenmysql.GoldenMysqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetImporter;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;
import com.wellebex.lightdb.core.target.lightdbmysql.LightdbMysqlTargetImporter;
import com.wellebex.lightdb.core.target.lightdbmysql.LightdbMysqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.oceanbase.OceanBaseTargetImporter;
import com.wellebex.lightdb.core.target.oceanbase.OceanBaseTargetJdbcMeta;
import com.wellebex.lightdb.core.target.oceanbasemysql.OceanBaseMysqlTargetImporter;
import com.wellebex.lightdb.core.target.oceanbasemysql.OceanBaseMysqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.oracle.OracleTargetImporter;
import com.wellebex.lightdb.core.target.oracle.OracleTargetJdbcMeta;
import com.wellebex.lightdb.core.target.tdsqlmysql.TdsqlMysqlTargetImporter;
import com.wellebex.lightdb.core.target.tdsqlmysql.TdsqlMysqlTargetJdbcMeta;
import com.wellebex.lightdb.core.target.tdsqlpgoracle.TdsqlPgOracleTargetImporter;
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
import com.wellebex.lightdb.core.transformer.Oracle2DmTransformer;
import com.wellebex.lightdb.core.transformer.Oracle2GaussOracleTransformer;
import com.wellebex.lightdb.core.transformer.Oracle2GaussdbPgTransFormer;
import com.wellebex.lightdb.core.transformer.Oracle2OceanBaseMysqlTransFormer;
import com.wellebex.lightdb.core.transformer.Oracle2OceanBaseOracleTransformer;
import com.wellebex.lightdb.core.transformer.Oracle2TdsqlPgOracleTransFormer;
import com.wellebex.lightdb.motion.enums.DataBaseTypeEnum;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each build() call creates new component instances from the same stored configs, so one builder
 * can produce several directors.
 */
public class EtlDirectorBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(EtlDirectorBuilder.class);

    /**
     * Never null after construction, because the constructor falls back to a default-constructed
     * SqlDataCompareConfig when the config supplies none.
     */
    private SqlDataCompareConfig sqlCompareConfig;

    /**
     * The whole config is kept because build() writes to its global config and reads its motion
     * parameters, not just the fields cached below.
     */
    private EtlDirectorConfig config;

    /**
     * build() compares this value case-insensitively with enum constant names, so "oracle" and
     * "ORACLE" select the same branch.
     */
    private String sourceDatabase;

    /**
     * Most branches compare this with a DbType name, but the LIGHTDB_A branch compares it with
     * DataBaseTypeEnum.LIGHTDB_A.getName().
     */
    private String targetDatabase;

    /**
     * Passed to whichever source JDBC meta build() creates for the matched pair.
     */
    private DbConfig sourceDbConfig;

    /**
     * Passed to whichever target JDBC meta build() creates for the matched pair.
     */
    private DbConfig targetDbConfig;

    public EtlDirectorBuilder(EtlDirectorConfig config) {
        // Rejects a null config, a missing database name or a missing DB config up front, so
        // build() can compare names and build metas without further null checks; the compare
        // config is optional and is handled below.
        if (Objects.isNull(config) || Objects.isNull(config.getGlobalConfig().getSourceDatabase())
                || Objects.isNull(config.getGlobalConfig().getTargetDatabase())
                || Objects.isNull(config.getSourceDbConfig())
                || Objects.isNull(config.getTargetDbConfig()))
            throw new IllegalArgumentException("无效的config");
        this.config = config;
        this.sourceDatabase = config.getGlobalConfig().getSourceDatabase();
        this.targetDatabase = config.getGlobalConfig().getTargetDatabase();
        this.sourceDbConfig = config.getSourceDbConfig();
        this.targetDbConfig = config.getTargetDbConfig();
        this.sqlCompareConfig = config.getSqlDataCompareConfig();
        // A missing compare config is replaced here, so EtlDirector always receives a non-null
        // SqlDataCompareConfig.
        if(Objects.isNull(sqlCompareConfig)){
            this.sqlCompareConfig = new SqlDataCompareConfig();
        }
    }

    /**
     * Before matching, overwrites the run mode with REPEATABLE and fast-fail with false on the
     * global config, replacing whatever the caller set. Only the source/target pairs in the
     * else-if chain are supported, and direction matters: MYSQL_80 to ORACLE is handled but ORACLE
     * to MYSQL_80 is not.
     */
    public EtlDirector build() {

        // Left unassigned here because every branch assigns all three or throws, which satisfies
        // Java's definite-assignment check at the return.
        EtlTransformer transformer;
        SourceFetcher sourceFetcher;
        TargetImporter targetImport;

        /**
         * 运行模式
         */
        config.getGlobalConfig().setRunModel(RunModeEnum.REPEATABLE.getCode());

        /**
         * 关闭快速失败
         */
        config.getGlobalConfig().setFastFail(false);

        // Each branch builds the metas first, because the fetcher takes the source meta and the
        // importer takes both the target and the source meta.
        SourceJdbcMeta sourceJdbcMeta;
        TargetJdbcMeta targetJdbcMeta;

        /**
         * mysql->GAUSSDB500_ORACLE
         */
        if (DbType.MYSQL.name().equalsIgnoreCase(sourceDatabase)
                && DbType.GAUSSDB500_ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            // Example: sourceDatabase "mysql" and targetDatabase "gaussdb500_oracle" match here,
            // since equalsIgnoreCase compares them with "MYSQL" and "GAUSSDB500_ORACLE". A source
            // of "mysql_80" would skip this branch and need the next one.
            sourceJdbcMeta = new MysqlSourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new Gaussdb500OracleTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new MysqlSourceFetcher(sourceJdbcMeta);
            transformer = new Mysql2Gaussdb500OracleTransformer();
            targetImport = new Gaussdb500OracleTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /**
         * mysql8.0->GAUSSDB500_ORACLE
         */
        else if (DbType.MYSQL_80.name().equalsIgnoreCase(sourceDatabase)
                && DbType.GAUSSDB500_ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            // Uses the same target meta and importer as the branch above; only the source meta,
            // fetcher and transformer switch to the MYSQL_80 classes.
            sourceJdbcMeta = new Mysql80SourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new Gaussdb500OracleTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new Mysql80SourceFetcher(sourceJdbcMeta);
            transformer = new Mysql802Gaussdb500OracleTransformer();
            targetImport = new Gaussdb500OracleTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }


        /*
          mysql->GAUSSDB_ORACLE
         */
        else if (DbType.MYSQL.name().equalsIgnoreCase(sourceDatabase)
                && DbType.GAUSSDB_ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            // The source side matches the first branch; the target side switches to the
            // GaussdbOracle meta and importer.
            sourceJdbcMeta = new MysqlSourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new GaussdbOracleTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new MysqlSourceFetcher(sourceJdbcMeta);
            transformer = new Mysql2GaussdbOracleTransformer();
            targetImport = new GaussdbOracleTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /*
          mysql8->GAUSSDB_ORACLE
         */
        else if (DbType.MYSQL_80.name().equalsIgnoreCase(sourceDatabase)
                && DbType.GAUSSDB_ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            sourceJdbcMeta = new Mysql80SourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new GaussdbOracleTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new Mysql80SourceFetcher(sourceJdbcMeta);
            transformer = new Mysql802GaussdbOracleTransformer();
            targetImport = new Gaussdb500OracleTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /*
          ORACLE->LIGHTDB_A
         */
        else if (DbType.ORACLE.name().equalsIgnoreCase(sourceDatabase)
                && DataBaseTypeEnum.LIGHTDB_A.getName().equalsIgnoreCase(targetDatabase)) {
            // The accepted target spelling comes from DataBaseTypeEnum rather than DbType, unlike
            // the other branches.
            sourceJdbcMeta = new OracleSourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new LightdbTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
            // This transformer needs the target meta and the source fetcher themselves. Both casts
            // hold because those objects were created with exactly these types just above.
            transformer = new Ora2LightdbAnalyticTransformer((LightdbTargetJdbcMeta) targetJdbcMeta, (OracleSourceFetcher) sourceFetcher);
            targetImport = new LightdbTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /**
         * oracle->LIGHTDB_oracle
         */
        else if (DbType.ORACLE.name().equalsIgnoreCase(sourceDatabase)
                && DbType.LIGHTDB_ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            // Builds the same source meta, target meta, fetcher and importer classes as the
            // LIGHTDB_A branch; only the transformer differs.
            sourceJdbcMeta = new OracleSourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new LightdbTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
            // The cast holds because targetJdbcMeta was created as a LightdbTargetJdbcMeta two
            // lines above.
            transformer = new Ora2LightdbOracleTransformer((LightdbTargetJdbcMeta) targetJdbcMeta);
            targetImport = new LightdbTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /*
          mysql80->Golden_MySQL
         */
        else if (DbType.MYSQL_80.name().equalsIgnoreCase(sourceDatabase)
                && DbType.MITEREL_MYSQL.name().equalsIgnoreCase(targetDatabase)) {
            // Selected by the target name DbType.MITEREL_MYSQL and wired to the GoldenMysql target
            // meta, transformer and importer.
            sourceJdbcMeta = new Mysql80SourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new GoldenMysqlTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new Mysql80SourceFetcher(sourceJdbcMeta);
            transformer = new Mysql802GoldenMysqlTransformer();
            targetImport = new GoldenMysqlTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /*
          mysql80->ORACLE
         */
        else if (DbType.MYSQL_80.name().equalsIgnoreCase(sourceDatabase)
                && DbType.ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            // Only the MYSQL_80 source is paired with an ORACLE target; a plain MYSQL source with
            // an ORACLE target falls through to the exception.
            sourceJdbcMeta = new Mysql80SourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new OracleTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new Mysql80SourceFetcher(sourceJdbcMeta);
            transformer = new Mysql802OracleTransformer();
            targetImport = new OracleTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /*
          ORACLE->GAUSSDB_ORACLE
         */
        else if (DbType.ORACLE.name().equalsIgnoreCase(sourceDatabase)
                && DbType.GAUSSDB_ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            // Reuses the GaussdbOracle target meta and importer from the MYSQL branch and pairs
            // them with the OracleSource classes and their own transformer.
            sourceJdbcMeta = new OracleSourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new GaussdbOracleTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
            transformer = new Oracle2GaussOracleTransformer();
            targetImport = new GaussdbOracleTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /*
          ORACLE->OCEAN_BASE_ORACLE
         */
        else if (DbType.ORACLE.name().equalsIgnoreCase(sourceDatabase)
                && DbType.OCEAN_BASE_ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            // Each of the five objects here is specific to the ORACLE to OCEAN_BASE_ORACLE pair;
            // no class is shared with the OCEAN_BASE_MYSQL branches.
            sourceJdbcMeta = new OracleSourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new OceanBaseTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
            transformer = new Oracle2OceanBaseOracleTransformer();
            targetImport = new OceanBaseTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /*
          mysql80 -> OCEAN_BASE_MYSQL
         */
        else if (DbType.MYSQL_80.name().equalsIgnoreCase(sourceDatabase)
                && DbType.OCEAN_BASE_MYSQL.name().equalsIgnoreCase(targetDatabase)) {
            // Uses the same OceanBaseMysql target meta and importer classes as the ORACLE to
            // OCEAN_BASE_MYSQL branch at the end; only the source classes and the transformer
            // differ.
            sourceJdbcMeta = new Mysql80SourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new OceanBaseMysqlTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new Mysql80SourceFetcher(sourceJdbcMeta);
            transformer = new Mysql802OceanBaseMysqlTransformer();
            targetImport = new OceanBaseMysqlTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }
        /*
          mysql80 -> LIGHTDB_mysql
         */
        else if (DbType.MYSQL_80.name().equalsIgnoreCase(sourceDatabase)
                && DbType.LIGHTDB_MYSQL.name().equalsIgnoreCase(targetDatabase)) {
            // Uses the same source meta and fetcher classes as the other MYSQL_80 branches, with
            // the LightdbMysql target classes and transformer.
            sourceJdbcMeta = new Mysql80SourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new LightdbMysqlTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new Mysql80SourceFetcher(sourceJdbcMeta);
            transformer = new Mysql802LightdbMysqlTransformer();
            targetImport = new LightdbMysqlTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }
		/*
          ORACLE->DM
         */
        else if (DbType.ORACLE.name().equalsIgnoreCase(sourceDatabase)
                && DbType.DM.name().equalsIgnoreCase(targetDatabase)) {
            // The DM transformer takes no arguments, so it depends on neither meta.
            sourceJdbcMeta = new OracleSourceJdbcMeta(sourceDbConfig);
            targetJdbcMeta = new DmTargetJdbcMeta(targetDbConfig);
            sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
            transformer = new Oracle2DmTransformer();
            targetImport = new DmTargetImporter(targetJdbcMeta, sourceJdbcMeta);
        }

        /**
         * ORACLE->TDSQLPG_ORACLE
         */
        else if (DbType.ORACLE.name().equalsIgnoreCase(sourceDatabase)
                && DbType.TDSQL_PG_ORACLE.name().equalsIgnoreCase(targetDatabase)) {
            // Here the importer is built before the transformer; the order among them is free as
            // long as targetJdbcMeta exists first, because both read it.
            sourceJdbcMeta = new OracleSourceJdbcMeta(sourceDbConfig);
            sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
            targetJdbcMeta = new TdsqlPgOracleTargetJdbcMeta(targetDbConfig);
            targetImport = new TdsqlPgOracleTargetImporter(targetJdbcMeta, sourceJdbcMeta);
            // The cast holds because targetJdbcMeta was assigned a TdsqlPgOracleTargetJdbcMeta two
            // lines above.
            transformer = new Oracle2TdsqlPgOracleTransFormer((TdsqlPgOracleTargetJdbcMeta) targetJdbcMeta);
        }
        
        /**
         * ORACLE->GAUSSDB_PG
         */
        else if (DbType.ORACLE.name().equalsIgnoreCase(sourceDatabase)
                && DbType.GAUSSDB_PG.name().equalsIgnoreCase(targetDatabase)) {
            sourceJdbcMeta = new OracleSourceJdbcMeta(sourceDbConfig);
            sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
            targetJdbcMeta = new GaussdbPgTargetJdbcMeta(targetDbConfig);
            targetImport = new GaussdbPgTargetImporter(targetJdbcMeta, sourceJdbcMeta);
            // Built without arguments, unlike the TDSQL_PG_ORACLE transformer above, which needs
            // the target meta.
            transformer = new Oracle2GaussdbPgTransFormer();
        }
        /**
         * MYSQL->TDSQL_MYSQL
         */
        else if (DbType.MYSQL.name().equalsIgnoreCase(sourceDatabase)
                && DbType.TDSQL_MYSQL.name().equalsIgnoreCase(targetDatabase)) {
            // This pair is wired with DefaultTransformer rather than a transformer specific to the
            // pair.
            sourceJdbcMeta = new MysqlSourceJdbcMeta(sourceDbConfig);
            sourceFetcher = new MysqlSourceFetcher(sourceJdbcMeta);
            targetJdbcMeta = new TdsqlMysqlTargetJdbcMeta(targetDbConfig);
            targetImport = new TdsqlMysqlTargetImporter(targetJdbcMeta, sourceJdbcMeta);
            transformer = new DefaultTransformer();
        }
        /**
         * ORACLE->OCEAN_BASE_MYSQL
         */
        else if (DbType.ORACLE.name().equalsIgnoreCase(sourceDatabase)
                && DbType.OCEAN_BASE_MYSQL.name().equalsIgnoreCase(targetDatabase)) {
            // Shares the target meta and importer classes with the MYSQL_80 to OCEAN_BASE_MYSQL
            // branch.
            sourceJdbcMeta = new OracleSourceJdbcMeta(sourceDbConfig);
            sourceFetcher = new OracleSourceFetcher(sourceJdbcMeta);
            targetJdbcMeta = new OceanBaseMysqlTargetJdbcMeta(targetDbConfig);
            targetImport = new OceanBaseMysqlTargetImporter(targetJdbcMeta, sourceJdbcMeta);
            transformer = new Oracle2OceanBaseMysqlTransFormer();
        }else{
            // Reached for any pair not listed above, including a known name on the wrong side, for
            // example source ORACLE with target MYSQL_80.
            throw new IllegalStateException("不支持的配置");
        }


        // Only the fetcher, transformer and importer go to the director; the two metas reach it
        // only through those objects. The global config passed here carries the run mode and
        // fast-fail values set at the start of build().
        return new EtlDirector(sourceFetcher, transformer, targetImport, config.getGlobalConfig(),sqlCompareConfig,config.getMotionParameters());
    }

}
