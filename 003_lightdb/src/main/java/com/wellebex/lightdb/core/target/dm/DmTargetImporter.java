/*
 * Adapts the generic target importer to this database by passing column and object-count lookups
 * to the TargetJdbcMeta given at construction; countType returns the meta's result unchanged.
 */
package com.wellebex.lightdb.core.target.dm;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 达梦导入
 */
public class DmTargetImporter extends AbstractTargetImporter {

    public DmTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }

    /**
     * 目标表字段查询
     *
     * @return 字段集合
     */
    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        // The query is built for the current target schema, and each call opens a new connection
        // for fetchColumnInfo.
        String ddl = targetJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(targetJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return targetJdbcMeta.countType();
    }

}
