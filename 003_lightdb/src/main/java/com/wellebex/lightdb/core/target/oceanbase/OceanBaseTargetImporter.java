/*
 * Adapts AbstractTargetImporter to an OceanBase target by overriding two steps. columnInfo runs
 * the metadata object's column query through JdbcUtils.fetchColumnInfo, and countType returns the
 * metadata object's own countType result unchanged.
 */
package com.wellebex.lightdb.core.target.oceanbase;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OceanBaseTargetImporter extends AbstractTargetImporter {
    final static Logger log = LoggerFactory.getLogger(OceanBaseTargetImporter.class);

    public OceanBaseTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }

    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        // The string from createColumnDdl is a catalog SELECT, not DDL, and it runs on a
        // connection from the metadata object's openConnection.
        String ddl = targetJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(targetJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return targetJdbcMeta.countType();
    }
}
