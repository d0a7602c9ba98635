/*
 * Fetches a MySQL 8 source schema's DDL and metadata by pairing each query built in
 * Mysql80SourceJdbcMeta with a JdbcUtils runner. The metadata supplies the SQL text, a new
 * connection is opened from it on each call, and JdbcUtils runs the query into KeyValuePair lists
 * or nested maps. Tables and views go through fetchMysqlDdl instead of fetchDdl because their
 * queries return SHOW CREATE statements rather than finished DDL.
 */
package com.wellebex.lightdb.core.source.mysql80;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.source.AbstractSourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.motion.enums.MysqlTypeEnum;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mysql80SourceFetcher extends AbstractSourceFetcher {
    static final Logger log = LoggerFactory.getLogger(Mysql80SourceFetcher.class);

    public Mysql80SourceFetcher(SourceJdbcMeta sourceJdbcMeta) {
        super(sourceJdbcMeta);
    }

    @Override
    public List<KeyValuePair> createTableDdl() throws Exception {
        List<KeyValuePair> pairs = new ArrayList<>();
        String sqlRelation = sourceJdbcMeta.createTableDdl();
        log.debug("获取建表语句：{}", sqlRelation);
        int indexDdl = 2;
        // Each row's second column is a SHOW CREATE TABLE statement, not the DDL itself, so the
        // query goes through fetchMysqlDdl with the TABLE type rather than fetchDdl.
        pairs = JdbcUtils.fetchMysqlDdl(sourceJdbcMeta.openConnection(), sqlRelation, MysqlTypeEnum.TABLE);
        return pairs;
    }

    @Override
    public List<KeyValuePair> createIndexDdl() throws Exception {
        String ddl = sourceJdbcMeta.createIndexDdl();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createForeignKey() throws Exception {
        String ddl = sourceJdbcMeta.createForeignKey();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createPrimaryKey() throws Exception {
        String ddl = sourceJdbcMeta.createPrimaryKey();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createCheckConstraints() throws Exception {
        String ddl = sourceJdbcMeta.createCheckConstraints();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createViewDdl() throws Exception {
        List<KeyValuePair> pairs = new ArrayList<>();
        String sqlRelation = sourceJdbcMeta.createViewDdl();
        // This works like the table path, but the view query returns SHOW CREATE VIEW statements,
        // so it uses the VIEW type.
        pairs = JdbcUtils.fetchMysqlDdl(sourceJdbcMeta.openConnection(), sqlRelation, MysqlTypeEnum.VIEW);
        return pairs;
    }

    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        String ddl = sourceJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // No connection is opened here, because the metadata opens its own connections for its
        // table, index and view queries.
        return sourceJdbcMeta.countType();
    }
}
