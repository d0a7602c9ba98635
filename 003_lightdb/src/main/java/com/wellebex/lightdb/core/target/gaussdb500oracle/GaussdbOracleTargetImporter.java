/*
 * Supplies target-side metadata for a GaussDB Oracle-mode target, and is registered only when
 * etl.global.targetDatabase is gaussdb_oracle. Startup runs the parent's init and then creates the
 * schema. The two column lookups each take a SQL string from TargetJdbcMeta and pass it, with a
 * connection from openConnection, to a JdbcUtils fetch method. countType forwards straight to
 * TargetJdbcMeta.
 */
package com.wellebex.lightdb.core.target.gaussdb500oracle;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(value = "etl.global.targetDatabase", havingValue = "gaussdb_oracle")
public class GaussdbOracleTargetImporter extends AbstractTargetImporter {

    private final static Logger log = LoggerFactory.getLogger(GaussdbOracleTargetImporter.class);
    public static final int PAIR_COUNT = 2;

    @Override
    public void init() throws Exception {
        super.init();
        // Runs only if the parent's init returned without throwing.
        targetJdbcMeta.createSchema();
    }

    @Autowired
    public GaussdbOracleTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta,sourceJdbcMeta);
    }

    @Override
    public HashMap<String, HashMap<String, String>>   columnInfo() throws Exception {
        String ddl = targetJdbcMeta.createColumnDdl();

        // Each call opens its own connection and hands it to JdbcUtils with the SQL text.
        return JdbcUtils.fetchColumnInfo(targetJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {

        return targetJdbcMeta.countType();
    }

    @Override
    public HashMap<String, TableInfo> tableDataColumnInfo() throws Exception {
        String ddl = targetJdbcMeta.createTableDataColumnInfo();
        // The result is keyed by String, with one TableInfo per key.
        return JdbcUtils.fetchTableColumnInfo(targetJdbcMeta.openConnection(), ddl);
    }
}
