/*
 * Fetcher whose only override is column info: it takes the column query from the connection
 * metadata, opens a new connection and lets JdbcUtils.fetchColumnInfo turn the rows into a nested
 * string map; every other fetch is inherited.
 */
package com.wellebex.lightdb.core.source.lightdb;

import com.wellebex.lightdb.core.source.AbstractSourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.util.HashMap;

/**
 * @Description Lightdb 元数据抓取
 */
public class LightdbSourceFetcher extends AbstractSourceFetcher {

    public LightdbSourceFetcher(SourceJdbcMeta sourceJdbcMeta) {
        super(sourceJdbcMeta);
    }


    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        return createColumnDdl();
    }

    /**
     * Each call opens a fresh source connection for the column query.
     */
    public HashMap<String, HashMap<String, String>> createColumnDdl() throws Exception {
        String ddl = sourceJdbcMeta.createColumnDdl();
        return fetchSourceColumnInfo(sourceJdbcMeta.openConnection(),ddl);
    }

    public static HashMap<String, HashMap<String, String>> fetchSourceColumnInfo(Connection conn, String sql) {
        return JdbcUtils.fetchColumnInfo(conn, sql);
    }


}
