/*
 * Connection metadata for the Lightdb source: getConnection loads the driver class before
 * deferring to the inherited connection logic, and each query builder reads the current schema
 * from the MotionEtlGlobalCtx singleton at call time.
 */
package com.wellebex.lightdb.core.source.lightdb;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.source.AbstractSourceJdbcMeta;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;

import java.sql.Connection;

/**
 * @Description Lightdb 连接
 */
public class LightdbSourceJdbcMeta extends AbstractSourceJdbcMeta {

    private String driverJarName = "classpath:drivers/ltjdbc.jar";

    public void setDriverJarName(String driverJarName) {
        this.driverJarName = driverJarName;
    }

    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        // Loading the driver class lets it register with DriverManager before the superclass opens
        // the connection; if the class is absent, Class.forName throws ClassNotFoundException.
        Class.forName("com.wellebex.lightdb.Driver");
        return super.getConnection(dbConfig);
    }

    public LightdbSourceJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    @Override
    public String createColumnDdl() {
        // Both %s slots get the current schema, lowered in SQL; %% becomes a literal %, relkind r
        // or p with relispartition false keeps plain and partitioned tables but not their
        // partitions, and the filterPgTable text follows the closing parenthesis.
        return String.format("select table_name,column_name,udt_name,\n                        numeric_precision, numeric_scale,character_maximum_length,datetime_precision\n                        from information_schema.columns\n                        where table_schema = lower('%s') and is_identity = 'NO' \n                        and table_name not like 'BIN$%%$0'\n                        and (table_schema,table_name) in \n(\nSELECT  \nn.nspname,\nc.relname as tablename\nFROM pg_catalog.pg_class c \nLEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \nWHERE c.relkind IN ('r','p')\nAND n.nspname  = lower('%s') \nAND c.relispartition='f' \nAND c.relname not like 'BIN$%%$0'\n)"
                ,MotionEtlGlobalCtx.getInstance().currentSchema()
                ,MotionEtlGlobalCtx.getInstance().currentSchema()) + MotionEtlGlobalCtx.getInstance().filterPgTable("table_name",MotionEtlGlobalCtx.getInstance().currentSchema());
    }

    /**
     * 查询源端表字段信息，与LightDB目标端同一查询
     */
    @Override
    public String createTableDataColumnInfo() {
        return LightdbTargetJdbcMeta.createTableDataColumnInfo(MotionEtlGlobalCtx.getInstance().currentSchema());
    }
}
