/*
 * Serves as the OceanBase MySQL-mode target importer. Both overrides hand the work to the
 * TargetJdbcMeta passed to the constructor, so all SQL text and connections come from that meta
 * object.
 */
package com.wellebex.lightdb.core.target.oceanbasemysql;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * oceanbase mysql作为目标库的Importer
 * 
**/
public class OceanBaseMysqlTargetImporter extends AbstractTargetImporter {

    public OceanBaseMysqlTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {

        super(targetJdbcMeta, sourceJdbcMeta);
    }


    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        // Builds the column query from the meta object and runs it on the connection that
        // openConnection returns. The map JdbcUtils.fetchColumnInfo builds is returned as is.
        String ddl = targetJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(targetJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // Returns the meta object's per-category name maps without changing them.
        return targetJdbcMeta.countType();
    }
}
