/*
 * Converts DDL from DbType.ORACLE to DbType.TDSQL_PG_ORACLE. Every transform override funnels into
 * goTransform, which logs the SQL and calls Transformer.parse via goParse. Table DDL is first
 * reduced to the text before the first ";\n" and is returned as is when blank. Views are parsed
 * without EDITIONABLE cleanup, and a parse Exception returns the input unchanged.
 */
package com.wellebex.lightdb.core.transformer;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.target.tdsqlpgoracle.TdsqlPgOracleTargetJdbcMeta;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Oracle2TdsqlPgOracleTransFormer implements EtlTransformer {
    static final Logger log = LoggerFactory.getLogger(Oracle2GaussOracleTransformer.class);

    /**
     * Holds the target metadata supplied through the constructor, one per instance.
     */
    TdsqlPgOracleTargetJdbcMeta tdsqlPgOracleTargetJdbcMeta;

    public static final String ERROR = "ERROR";

    /**
     * There is no no-argument constructor, so an instance must be built with the target's JDBC
     * metadata object.
     */
    public Oracle2TdsqlPgOracleTransFormer(TdsqlPgOracleTargetJdbcMeta tdsqlPgOracleTargetJdbcMeta) {
        this.tdsqlPgOracleTargetJdbcMeta = tdsqlPgOracleTargetJdbcMeta;
    }
    @Override
    public String transformTableDdl(String ddl) {
        if (StringUtils.isBlank(ddl)) {
            return ddl;
        }
        // Only a semicolon directly followed by "\n" splits the text; ";\r\n" leaves it whole.
        String[] sqls = ddl.split(";\n");
        String createDdl = sqls[0]; // 只取建表语句

        ddl = goTransform(createDdl);

        return ddl;
    }


    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        ddl = goTransform(ddl);
        return ddl;
    }

    @Override
    public String transformCheckConstraintsDdl(String ddl) {
        return goTransform(ddl);
    }

    @Override
    public String transformForeignKeyDdl(String ddl) {
        return goTransform(ddl);
    }

    @Override
    public String transformIndexDdl(String ddl) {
        ddl = goTransform(ddl);
        return ddl;
    }

    @Override
    public String transformViewDdl(String ddl) {
        return goTransform(ddl);
    }

    @Override
    public String goParse(String sql) {
        return Transformer.parse(sql, DbType.ORACLE.name(), DbType.TDSQL_PG_ORACLE.name());
    }

    /**
     * Exceptions are logged and not rethrown, so the caller receives the untranslated input.
     */
    public String goTransform(String ddl) {
        SqlLogger.printSql("源库SQL语句为: ", ddl);
        try {
            return goParse(ddl);
        } catch (Exception e) {
            log.error("统一SQL解析报错: ", e);
            return ddl;
        }
    }
}
