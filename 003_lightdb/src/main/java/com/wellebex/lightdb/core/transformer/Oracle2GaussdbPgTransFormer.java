/*
 * Converts DDL from DbType.ORACLE to DbType.POSTGRESQL through Transformer.parse, which every
 * override reaches via goTransform. Table DDL is reduced to the text before the first ";\n" and is
 * returned unchanged when blank. A parse Exception is logged, and the input comes back
 * untranslated.
 */
package com.wellebex.lightdb.core.transformer;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类的介绍，用于转换ddl oracle --> gaussdb-pg
 */

public class Oracle2GaussdbPgTransFormer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Oracle2GaussOracleTransformer.class);

    @Override
    public String transformTableDdl(String ddl) {
        if (StringUtils.isBlank(ddl)) {
            return ddl;
        }
        // Only a semicolon directly followed by "\n" splits the text; ";\r\n" does not, so such
        // text is parsed whole.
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
    public String goParse(String sql) {
        // The dialects are passed as enum name() strings.
        return Transformer.parse(sql, DbType.ORACLE.name(), DbType.POSTGRESQL.name());
    }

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
