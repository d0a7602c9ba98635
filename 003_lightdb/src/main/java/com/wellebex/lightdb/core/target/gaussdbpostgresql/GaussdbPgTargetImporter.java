/*
 * Adapts the shared target import flow to a PostgreSQL-style target by forwarding to the
 * TargetJdbcMeta it was built with: init runs the base setup and then the meta's createSchema,
 * columnInfo runs the meta's column query through JdbcUtils.fetchColumnInfo, and countType returns
 * the meta's per-type listing unchanged.
 */
package com.wellebex.lightdb.core.target.gaussdbpostgresql;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

public class GaussdbPgTargetImporter extends AbstractTargetImporter {

    @Override
    public void init() throws Exception {
        super.init();
        this.targetJdbcMeta.createSchema();
    }

    public GaussdbPgTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }

    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        String ddl = this.targetJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(this.targetJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return targetJdbcMeta.countType();
    }
}
