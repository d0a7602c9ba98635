/*
 * Creates tables on the target. For each schema it fetches table DDL, skips tables not included
 * for that schema, and converts each statement. It then applies an optional per-table text
 * replacement from the default-value config before submitting. For an Oracle target the converted
 * text is split at every semicolon and submitted as a list, and String.split drops trailing empty
 * pieces, so "A;B;" gives two statements. Other targets receive the whole text in one call. The
 * importer is awaited once, after all schemas.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.ColumnDataTransform;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TableActuator extends AbstractActuator {
    public TableActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        // Read once before the loop. Its keys are compared with the bare DDL key, which carries no
        // schema, so a table name that appears in two schemas gets the same replacement.
        Map<String, ColumnDataTransform> defValTransformMap = MotionEtlGlobalCtx.getInstance().getDefaultValueTransformMap();
        String targetDatabase = MotionEtlGlobalCtx.getInstance().targetDatabase;
        // The comparison ignores case, so "oracle" matches. targetDatabase must be non-null or
        // this line throws.
        boolean targetIsOracle = targetDatabase.equalsIgnoreCase(DbType.ORACLE.name());
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.TABLE.getName());
            List<KeyValuePair> ddls = sourceFetcher.createTableDdl();
            for (KeyValuePair ddl : ddls) {
                // An excluded table is neither converted nor submitted.
                if (!MotionEtlGlobalCtx.getInstance().isTableIncluded(MotionEtlGlobalCtx.getInstance().currentSchema(), ddl.getKey())) {
                    continue;
                }

                // 转换成目标端DDL
                String result = transformer.transformTableDdl(ddl.getValue());

                //如果默认值的替换配置中包含该表，进行替换
                if(defValTransformMap.containsKey(ddl.getKey())){
                    ColumnDataTransform columnDataTransform = defValTransformMap.get(ddl.getKey());
                    // Pattern.quote makes the source text literal, so characters like "(" or "."
                    // are matched as-is. The destination is still a regex replacement string, so
                    // "$" and "\" in it are interpreted. Every occurrence in the whole DDL is
                    // replaced.
                    result = result.replaceAll(Pattern.quote(columnDataTransform.getSrcColData()), columnDataTransform.getDestColData());
                }

                // 目标端是oracle用分割的建表语句
                if(targetIsOracle){
                    // 执行
                    targetImporter.executes(ObjectTypeEnum.TABLE.getName(), ddl, Arrays.asList( result.split(";")) );
                }else{
                    // 执行
                    targetImporter.execute(ObjectTypeEnum.TABLE.getName(), ddl, result);
                }
            }
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
        // One wait for all schemas' table submissions.
        targetImporter.waitCompletion();
    }
}
