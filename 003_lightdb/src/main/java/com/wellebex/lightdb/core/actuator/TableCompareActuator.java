/*
 * Compares the column definitions of included tables between source and target, schema by schema,
 * and writes one HTML report at the end. For each schema it fetches column info from both sides
 * and drops tables that are not included. It then passes both maps, with the shared htmlHashMap,
 * to compareColumnInfo, which accumulates results across schemas. Type-mapping rules are read from
 * a file only for four source/target pairings; for any other pairing, rulesMap stays null when
 * passed on.
 */
package com.wellebex.lightdb.core.actuator;

import com.google.common.collect.HashBasedTable;
import com.wellebex.lightdb.DataTypeMappingRule;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.motion.enums.DataTypeEnum;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.CompareTypeUtil;

import java.util.HashMap;
import java.util.Map;

public class TableCompareActuator extends AbstractActuator {

    public TableCompareActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }


    @Override
    public void execute() throws Exception {
        //html文件Map
        Map<String, CompareTypeUtil.Html> htmlHashMap = new HashMap<>(16);
        // Remains null unless one of the four pairing checks below returns true.
        HashBasedTable<DataTypeEnum, DataTypeEnum, DataTypeMappingRule> rulesMap = null;
        String ruleFilePath = CompareTypeUtil.getRuleFilePath();
        // Any single true check is enough to load the rules; the rule file path is fetched even
        // when no rules are read.
        if (CommonUtils.oracle2GaussdbOracle505() || CommonUtils.oracle2TdsqlPgOracle() || CommonUtils.oracle2GaussdbPg() || CommonUtils.oracle2OceanBaseMysql()) {
            rulesMap = CompareTypeUtil.readRulesFromFile(ruleFilePath);
        }



        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            String sourceSchemaName = MotionEtlGlobalCtx.getInstance().currentSchema();
            // Source tables are filtered under the source schema name and target tables under the
            // target schema name, so a table is compared only if it is included under each side's
            // own name.
            String targetSchemaName = MotionEtlGlobalCtx.getInstance().currentTargetSchema();

            HashMap<String, HashMap<String, String>> source = sourceFetcher.columnInfo();
            HashMap<String, HashMap<String, String>> target = targetImporter.columnInfo();

            //移除源schema 下不包含在迁移列表中的表
            source.entrySet().removeIf(entry -> {
                String tableName = entry.getKey();
                return !MotionEtlGlobalCtx.getInstance().isTableIncluded(sourceSchemaName, tableName);
            });
            //移除目标schema 下不包含在迁移列表中的表
            target.entrySet().removeIf(entry -> {
                String tableName = entry.getKey();
                return !MotionEtlGlobalCtx.getInstance().isTableIncluded(targetSchemaName, tableName);
            });
            CompareTypeUtil.compareColumnInfo(source, target, transformer, htmlHashMap,rulesMap);
        }
        // Rendered once, after all schemas, from the entries accumulated in htmlHashMap.
        CompareTypeUtil.produceTableStructureCompareHtml(htmlHashMap);
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }


}
