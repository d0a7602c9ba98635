/*
 * Reuses every DDL rewrite and column comparison of the Oracle-target parent, overriding only
 * goParse so the Go transformer converts Oracle SQL to its POSTGRESQL dialect instead.
 */
package com.wellebex.lightdb.core.transformer;

import com.wellebex.lightdb.core.target.lightdbpostgresql.LightdbPostgresqlTargetJdbcMeta;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

public class Ora2LightdbPostgresqlTransformer extends Ora2LightdbOracleTransformer {

    public Ora2LightdbPostgresqlTransformer(LightdbPostgresqlTargetJdbcMeta lightdbTargetJdbcMeta) {
        super();
        this.lightdbTargetJdbcMeta = lightdbTargetJdbcMeta;
    }

    @Override
    public String goParse(String sql) {
        return Transformer.parse(sql, DbType.ORACLE.name(), DbType.POSTGRESQL.name());
    }
}
