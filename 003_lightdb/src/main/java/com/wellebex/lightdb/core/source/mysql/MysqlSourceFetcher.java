/*
 * MySQL source fetcher in which each override asks the connection metadata for a SQL string, opens
 * a new connection and passes both to JdbcUtils. Table and view DDL go through fetchMysqlDdl with
 * a MysqlTypeEnum because their query yields SHOW CREATE statements per object, while index,
 * foreign-key, primary-key and check-constraint queries go through fetchDdl. countType is left
 * entirely to the metadata object.
 */
package com.wellebex.lightdb.core.source.mysql;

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

public class MysqlSourceFetcher extends AbstractSourceFetcher {
    final static Logger log = LoggerFactory.getLogger(MysqlSourceFetcher.class);
    public MysqlSourceFetcher(SourceJdbcMeta sourceJdbcMeta) {
        super(sourceJdbcMeta);
    }

    @Override
    public List<KeyValuePair> createTableDdl() throws Exception {
        List<KeyValuePair> pairs = new ArrayList<>();
        String sqlRelation = sourceJdbcMeta.createTableDdl();
        log.debug("获取建表语句：{}",sqlRelation);
        int indexDdl = 2;
        // Only the query and the TABLE type differ from createViewDdl.
        pairs = JdbcUtils.fetchMysqlDdl(sourceJdbcMeta.openConnection(), sqlRelation,MysqlTypeEnum.TABLE);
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
        pairs = JdbcUtils.fetchMysqlDdl(sourceJdbcMeta.openConnection(), sqlRelation,MysqlTypeEnum.VIEW);
        return pairs;
    }


    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        // The MySQL column query lowercases column names and leaves out views, so only table
        // columns reach the map.
        String ddl = sourceJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // The metadata object runs the counting queries itself on its own connections.
        return sourceJdbcMeta.countType();
    }
}
