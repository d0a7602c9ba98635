/*
 * Target-side importer that hands database work to its TargetJdbcMeta. init runs the base setup
 * and then creates the target schemas. columnInfo builds the metadata's column query and passes
 * it, with a freshly opened connection, to JdbcUtils.fetchColumnInfo. countType returns the
 * metadata's per-type object lists unchanged.
 */
package com.wellebex.lightdb.core.target.gaussdb500oracle;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

public class Gaussdb500OracleTargetImporter extends AbstractTargetImporter {
    public static final int PAIR_COUNT = 2;

    @Override
    public void init() throws Exception {
        // The inherited setup runs first, so schema creation only starts once base initialization
        // has completed.
        super.init();
        targetJdbcMeta.createSchema();
    }

    public Gaussdb500OracleTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }



    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        String ddl = targetJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(targetJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return targetJdbcMeta.countType();
    }

}
