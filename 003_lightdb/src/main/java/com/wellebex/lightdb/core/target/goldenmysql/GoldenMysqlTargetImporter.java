/*
 * Plugs a MySQL-style target into AbstractTargetImporter: init runs the base setup and then the
 * meta's createSchema, which does nothing for this target. countType returns the meta's listing
 * unchanged, and columnInfo executes the meta's createColumnDdl query through
 * JdbcUtils.fetchColumnInfo.
 */
package com.wellebex.lightdb.core.target.goldenmysql;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Target importer for MiteRel in MySQL mode. It delegates to the target JDBC meta, like the
 * GaussDB importer.
 */
public class GoldenMysqlTargetImporter extends AbstractTargetImporter {
    public GoldenMysqlTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }

    @Override
    public void init() throws Exception {
        super.init();
        this.targetJdbcMeta.createSchema();
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return this.targetJdbcMeta.countType();
    }

    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        String ddl = this.targetJdbcMeta.createColumnDdl();
        // Column names arrive lowercased, since createColumnDdl applies lower(COLUMN_NAME); table
        // names keep their stored case.
        return JdbcUtils.fetchColumnInfo(this.targetJdbcMeta.openConnection(), ddl);

    }
}
