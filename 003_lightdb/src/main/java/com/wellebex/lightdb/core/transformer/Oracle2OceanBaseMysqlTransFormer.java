/*
 * Converts table, primary key, foreign key and index DDL from DbType.ORACLE to
 * DbType.OCEAN_BASE_MYSQL. Each override calls goTransform, which logs the SQL, runs
 * Transformer.parse via goParse, and returns the input unchanged if an Exception is thrown. Table
 * DDL is first cut to the text before the first ";\n", and blank table DDL is returned as is.
 */
package com.wellebex.lightdb.core.transformer;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Oracle2OceanBaseMysqlTransFormer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Oracle2GaussOracleTransformer.class);

    @Override
    public String transformTableDdl(String ddl) {
        if (StringUtils.isBlank(ddl)) {
            return ddl;
        }
        // A semicolon followed by "\r\n" does not split, so such text stays whole.
        String[] sqls = ddl.split(";\n");
        // 只取建表语句
        String createDdl = sqls[0];
        ddl = goTransform(createDdl);
        return ddl;
    }

    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        ddl = goTransform(ddl);
        return ddl;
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
        return Transformer.parse(sql, DbType.ORACLE.name(), DbType.OCEAN_BASE_MYSQL.name());
    }

    /**
     * Errors are logged rather than rethrown, so conversion failures do not interrupt the caller.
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
