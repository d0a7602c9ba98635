/*
 * Reads table column metadata from a source database through the SourceJdbcMeta it is built with.
 * tableDataColumnInfo takes its query text from that meta, resolves the source DbType from the
 * global config, and runs the query on the meta's connection.
 */
package com.wellebex.lightdb.core.source;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;

public abstract class AbstractSourceFetcher implements SourceFetcher {

    protected SourceJdbcMeta sourceJdbcMeta;

    public AbstractSourceFetcher(SourceJdbcMeta sourceJdbcMeta) {
        this.sourceJdbcMeta = sourceJdbcMeta;
    }

    public SourceJdbcMeta sourceJdbcMeta(){
        return sourceJdbcMeta;
    }

    @Override
    public HashMap<String,TableInfo>  tableDataColumnInfo() throws Exception{
        String ddl = sourceJdbcMeta.createTableDataColumnInfo();
        String sourceDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();
        DbType sourceDbtype = DbType.of(sourceDatabase);
        // The connection is the calling thread's cached one from openConnection, so this method
        // leaves it open for later calls.
        return JdbcUtils.fetchTableColumnInfo(sourceJdbcMeta.openConnection(),ddl,sourceDbtype);
    }
}
