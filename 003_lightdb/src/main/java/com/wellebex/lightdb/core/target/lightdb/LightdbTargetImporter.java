/*
 * Adapts a LightDB target to the shared importer contract by handing nearly every call to the
 * TargetJdbcMeta kept by the base class. init runs the base setup first and then creates the
 * target schemas. saveError writes collected messages only when both the error-save schema and
 * table are configured. columnInfo runs the column query built by the meta on a newly opened
 * connection.
 */
package com.wellebex.lightdb.core.target.lightdb;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Lightdb target importer.
 */
public class LightdbTargetImporter extends AbstractTargetImporter {
    /**
     * The constant log.
     */
    static final Logger log = LoggerFactory.getLogger(LightdbTargetImporter.class);
    /**
     * The constant PAIR_COUNT.
     */
    public static final int PAIR_COUNT = 2;


    /**
     * Instantiates a new Lightdb target importer.
     *
     * @param targetJdbcMeta the target jdbc meta
     * @param sourceJdbcMeta the source jdbc meta
     */
    public LightdbTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }

    /**
     * Init.
     *
     * @throws Exception the exception
     */
    @Override
    public void init() throws Exception {
        super.init();
        // Schema creation comes after the base init; createSchema loops over the context's target
        // schemas and then resets the schema index.
        targetJdbcMeta.createSchema();
    }


    @Override
    public void saveError() throws Exception {
        // Both names must be non-blank; if either is null, empty or whitespace, nothing is written
        // and no error is raised.
        if (StringUtils.isNotBlank(MotionEtlGlobalCtx.getInstance()
            .getGlobalConfig().getErrorSaveLightdbSchema())
            && StringUtils.isNotBlank(MotionEtlGlobalCtx.getInstance()
            .getGlobalConfig().getErrorSaveLightdbTable())) {
            targetJdbcMeta.saveMessage();
        }
    }

    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        String ddl = targetJdbcMeta.createColumnDdl();
        // The "ddl" string is a SELECT, not DDL: it returns table, column, type, precision, scale,
        // length and datetime precision rows for the current target schema.
        return JdbcUtils.fetchColumnInfo(targetJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return targetJdbcMeta.countType();
    }

    @Override
    public void getEtlMessage() {
        targetJdbcMeta.getEtlMessage();
    }

    @Override
    public TargetJdbcMeta targetJdbcMeta() {
        return targetJdbcMeta;
    }

}
