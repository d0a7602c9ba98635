/*
 * Creates primary keys grouped per table after all schemas have been read, like the FK and check
 * actuators. It adds one step when CommonUtils.oracle2TdsqlPgOracle() is true: each converted
 * statement is passed through addShardKeyToUniqueCon with the shard keys the target reports for
 * that table. Shard keys are fetched again at the start of each schema. Groups are keyed
 * "schema.table" in first-seen order and sent with one executes call each, and the importer is
 * awaited after the schema index is reset.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TablePkActuator extends AbstractActuator {

    public TablePkActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        // 存储表名和对应的所有SQL语句的 Map
        Map<String, List<String>> primaryKeyDDLs = new LinkedHashMap<>();
        // 目标端分布式表的切片键
        HashMap<String, Set<String>> distributionTableShardKeys;
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // Reassigned for every schema, so each schema's statements use its own fetch. A null
            // or empty result makes the shard-key step below skip.
            distributionTableShardKeys = targetImporter.fetchDistributionTableShardKeys();
            String currentSchema = MotionEtlGlobalCtx.getInstance().currentSchema();
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.PRIMARY_KEY.getName());
            List<KeyValuePair> ddls = sourceFetcher.createPrimaryKey();
            for (KeyValuePair ddl : ddls) {
                if (!MotionEtlGlobalCtx.getInstance().isTableIncluded(currentSchema, ddl.getKey())) {
                    continue;
                }
                // 转换成目标端DDL
                String result = transformer.transformPrimaryKeyDdl(ddl.getValue());

                String tableName = ddl.getKey();
                // For example, "HR" and "EMP" give "HR.EMP", so same-named tables in other schemas
                // stay in separate groups.
                String ddlKey = currentSchema + "." + tableName;
                // 将表名作为键，如果该键不存在，则创建一个新的列表，并将 SQL 语句添加到列表中
                List<String> ddlList = primaryKeyDDLs.computeIfAbsent(ddlKey, k -> new ArrayList<>());
                // All three conditions must hold. Otherwise the converted DDL is stored unchanged.
                if (CommonUtils.oracle2TdsqlPgOracle() && distributionTableShardKeys != null && !distributionTableShardKeys.isEmpty()) {
                    // Table names are matched ignoring case, so "emp" finds key "EMP". The first
                    // match in HashMap order wins, and if nothing matches an empty set is passed.
                    Set<String> tableShardKeys = distributionTableShardKeys.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(tableName)).findFirst()
                            .map(Map.Entry::getValue).orElse(Collections.emptySet());
                    // The returned text replaces the converted DDL that is added to the list.
                    result = CommonUtils.addShardKeyToUniqueCon(result, tableShardKeys);
                }
                ddlList.add(result);
            }
        }
        // 现在，primaryKeyDDLs 中存储了表名和对应的所有SQL语句
        for(Map.Entry<String, List<String>> entry : primaryKeyDDLs.entrySet()){
            String ddlKey = entry.getKey();
            // Each table's statements are sent together under a pair whose key is the qualified
            // name and whose value is empty.
            List<String> ddlList = entry.getValue();

            // 主键ddl
            KeyValuePair kvp = new KeyValuePair(ddlKey, "");

            // 执行
            targetImporter.executes(ObjectTypeEnum.PRIMARY_KEY.getName(), kvp, ddlList);
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
        // A single wait covers the primary keys of all schemas.
        targetImporter.waitCompletion();
    }
}
