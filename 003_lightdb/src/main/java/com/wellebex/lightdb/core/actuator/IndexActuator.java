/*
 * Migrates indexes by first collecting transformed index DDLs from all schemas and then executing
 * them, grouped per table. For each schema it fetches the target's distribution shard keys and the
 * source's index DDLs. It skips tables excluded for that schema and appends results under a
 * schema.table key in an insertion-ordered map. Only after every schema is gathered does it submit
 * one batch per table, wait for the importer, and reset the schema index.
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
import java.util.regex.Pattern;

public class IndexActuator extends AbstractActuator {
    public IndexActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        // 按 schema.表名 收集转换后的索引DDL
        Map<String, List<String>> indexDdls = new LinkedHashMap<>();
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            HashMap<String, Set<String>> distributionTableShardKeys = targetImporter.fetchDistributionTableShardKeys();
            String currentSchema = MotionEtlGlobalCtx.getInstance().currentSchema();
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.INDEX.getName());
            // 创建索引
            List<KeyValuePair> ddls = sourceFetcher.createIndexDdl();
            for (KeyValuePair ddl: ddls) {
                if (!MotionEtlGlobalCtx.getInstance().isTableIncluded(MotionEtlGlobalCtx.getInstance().currentSchema(), ddl.getKey())) {
                    continue;
                }
                String tableName = ddl.getKey();
                // For example, schema HR and table EMP give the key HR.EMP. All index DDLs for
                // that table share one list, and the list is created even if no statement is later
                // added to it.
                String ddlKey = currentSchema+"."+tableName;
                List<String> ddlList = indexDdls.computeIfAbsent(ddlKey, k -> new ArrayList<>());
                // On this path one DDL text can hold several statements. It is split, ignoring
                // case, wherever a semicolon and whitespace are followed by ALTER, so "CREATE
                // INDEX I1 ON T(A); ALTER TABLE T ADD ..." becomes two parts. Each part is
                // trimmed, blank parts are dropped, and the rest are transformed separately.
                if (CommonUtils.oracle2Dm()) {
                    // 在分号加空白且后接 ALTER 关键字处拆分语句
                    Pattern pattern = Pattern.compile(";\\s+(?=ALTER\\b)", Pattern.CASE_INSENSITIVE);
                    String[] parts = pattern.split(ddl.getValue());
                    for (String part : parts) {
                        String trimmed = part.trim();
                        if (!trimmed.isEmpty()) {
                            String transformResult = transformer.transformIndexDdl(trimmed);
                            ddlList.add(transformResult);
                        }
                    }
                } else if (CommonUtils.oracle2TdsqlPgOracle()) {
                    String result = transformer.transformIndexDdl(ddl.getValue());
                    if (distributionTableShardKeys != null && !distributionTableShardKeys.isEmpty()) {
                        // The shard key set comes from the first entry whose table name matches
                        // this table ignoring case, or is empty if none matches. It is applied to
                        // the transformed DDL by addShardKeyToUniqueCon.
                        Set<String> tableShardKeys = distributionTableShardKeys.entrySet().stream().filter(k -> k.getKey().equalsIgnoreCase(tableName)).findFirst().map(Map.Entry::getValue).orElse(Collections.emptySet());
                        result = CommonUtils.addShardKeyToUniqueCon(result, tableShardKeys);
                    }
                    ddlList.add(result);
                } else {
                    String result = transformer.transformIndexDdl(ddl.getValue());
                    ddlList.add(result);
                }
            }
        }
        for (Map.Entry<String, List<String>> entry : indexDdls.entrySet()) {
            List<String> ddlList = entry.getValue();
            String ddlKey = entry.getKey();
            // Each table's statements go to the importer as one list, with the schema.table key in
            // the pair and an empty value.
            targetImporter.executes(ObjectTypeEnum.INDEX.getName(), new KeyValuePair(ddlKey, ""), ddlList);
        }
        // 等待所有操作完成
        targetImporter.waitCompletion();
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }
}
