/*
 * Creates foreign keys only after every schema has been read. Converted FK DDL for included tables
 * is grouped under "schema.table", and each group then goes to the importer in one executes call.
 * No foreign key is submitted until the definitions of all schemas have been collected. Unlike the
 * primary-key and check actuators here, it waits for the importer before resetting the schema
 * index.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableFkActuator extends AbstractActuator {
    public TableFkActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        // 存储表名和对应的所有SQL语句的 Map
        Map<String, List<String>> tableDDLs = new LinkedHashMap<>();
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // Captured once per schema and reused for the inclusion check and the map key.
            String currentSchema = MotionEtlGlobalCtx.getInstance().currentSchema();
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.FOREIGN_KEY.getName());
            List<KeyValuePair> ddls = sourceFetcher.createForeignKey();
            for (KeyValuePair ddl : ddls) {
                if (!MotionEtlGlobalCtx.getInstance().isTableIncluded(currentSchema, ddl.getKey())) {
                    continue;
                }
                // 转换成目标端DDL
                String result = transformer.transformForeignKeyDdl(ddl.getValue());
                String tableName = ddl.getKey();
                // For example, "HR" plus "EMP" gives "HR.EMP". Two foreign keys on HR.EMP end up
                // in one list, in fetch order.
                String ddlKey = currentSchema + "." + tableName;
                // 将表名作为键，如果该键不存在，则创建一个新的列表，并将 SQL 语句添加到列表中
                List<String> ddlList = tableDDLs.computeIfAbsent(ddlKey, k -> new ArrayList<>());
                ddlList.add(result);
            }
        }
        // 现在，tableDDLs 中存储了表名和对应的所有SQL语句
        for(Map.Entry<String, List<String>> entry : tableDDLs.entrySet()){
            List<String> ddlList = entry.getValue();
            // The key is the qualified table name; the pair built below has an empty value because
            // the statements travel in ddlList.
            String ddlKey = entry.getKey();

            // 外键ddl，加了表名字段
            KeyValuePair kvp = new KeyValuePair(ddlKey, "");

            // 执行
            targetImporter.executes(ObjectTypeEnum.FOREIGN_KEY.getName(), kvp, ddlList);
        }
        // The wait comes before the reset here, the reverse of the order in TablePkActuator.
        targetImporter.waitCompletion();
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }
}
