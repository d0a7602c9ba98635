/*
 * Adapts the shared target importer to this database. Setup also creates the target schemas.
 * Object counts come straight from the JDBC meta. Column details come from running the meta's
 * column query on a newly opened connection.
 */
package com.wellebex.lightdb.core.target.lightdbmysql;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

public class LightdbMysqlTargetImporter extends AbstractTargetImporter {

    public LightdbMysqlTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }

    @Override
    public void init() throws Exception {
        super.init();
        // Runs after the parent's setup, so the schema walk in createSchema happens only once the
        // importer is initialised.
        targetJdbcMeta.createSchema();
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return targetJdbcMeta.countType();
    }

    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        // Despite its name, createColumnDdl returns a metadata SELECT. fetchColumnInfo executes it
        // and groups the rows.
        String ddl = targetJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(targetJdbcMeta.openConnection(), ddl);
    }
}
