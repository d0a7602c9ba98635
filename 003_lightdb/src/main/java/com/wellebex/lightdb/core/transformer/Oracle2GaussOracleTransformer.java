/*
 * Converts DDL from DbType.ORACLE to DbType.GAUSSDB_ORACLE. Each transform method passes its text
 * to goTransform, which logs it and calls Transformer.parse through goParse. Table DDL is first
 * cut to the text before the first ";\n", and views are parsed as given, with no EDITIONABLE
 * cleanup.
 */
package com.wellebex.lightdb.core.transformer;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Oracle2GaussOracleTransformer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Oracle2GaussOracleTransformer.class);

    @Override
    public String transformTableDdl(String ddl) {
        if (StringUtils.isBlank(ddl)) {
            return ddl;
        }
        String[] sqls = ddl.split(";\n");
        String createDdl = sqls[0]; // 只取建表语句

        ddl = goTransform(createDdl);

        return ddl;
    }


    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        return goTransform(ddl);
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
        return goTransform(ddl);
    }

    @Override
    public String transformViewDdl(String ddl) {
        return goTransform(ddl);
    }

    @Override
    public String goParse(String sql) {
        return Transformer.parse(sql, DbType.ORACLE.name(), DbType.GAUSSDB_ORACLE.name());
    }

    /**
     * An Exception from parsing is logged and the original input is returned, so the caller
     * receives untranslated SQL rather than an error.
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
