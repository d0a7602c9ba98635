/*
 * Creates check constraints only after all schemas have been read. Each fetched DDL for an
 * included table that contains the word CHECK is converted and appended to a list keyed by
 * "schema.table". Once the loop ends, each table's list is submitted in one executes call, in the
 * order the tables were first seen. The importer is awaited after the schema index is reset.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TableCheckConActuator extends AbstractActuator {
    public TableCheckConActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        // Insertion-ordered, so tables are submitted in first-seen order. The schema prefix in the
        // key keeps same-named tables in different schemas apart, e.g. "HR.EMP" and "SALES.EMP".
        Map<String, List<String> > checkConDdls = new LinkedHashMap<>();
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {

            String currentSchema = MotionEtlGlobalCtx.getInstance().currentSchema();

            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.CHECK_CONSTRAINTS.getName());

            List<KeyValuePair> ddls = sourceFetcher.createCheckConstraints();
            // A case-insensitive whole-word match: "check (x > 0)" matches, but "CHECKSUM",
            // "RECHECK" and "CHECK_FLAG" do not, since letters, digits and underscores on either
            // side remove the word boundary.
            String regex = "(?i)\\bCHECK\\b";
            for (KeyValuePair ddl : ddls) {
                if (!MotionEtlGlobalCtx.getInstance().isTableIncluded(MotionEtlGlobalCtx.getInstance().currentSchema(), ddl.getKey())) {
                    continue;
                }

                // 判断是否包含 "check"
                Matcher matcher = Pattern.compile(regex).matcher(ddl.getValue());
                if (!matcher.find()) {
                    // A statement without the keyword is dropped before conversion and never
                    // reaches the target.
                    continue;
                }
                // 转换成目标端DDL
                String result = transformer.transformCheckConstraintsDdl(ddl.getValue());

                String tableName = ddl.getKey();
                // For example, schema "HR" and table "EMP" give the key "HR.EMP". Several
                // constraints on one table all land in the same list, in fetch order.
                String ddlKey = currentSchema + "." + tableName;
                // 将表名作为键，如果该键不存在，则创建一个新的列表，并将 SQL 语句添加到列表中
                List<String> ddlList = checkConDdls.computeIfAbsent(ddlKey, k -> new ArrayList<>());
                ddlList.add(result);
            }
        }

        for(Map.Entry<String, List<String>> entry : checkConDdls.entrySet()){
            List<String> ddlList = entry.getValue();
            // The pair sent below carries only the qualified table name, with an empty value; the
            // statements travel in ddlList.
            String ddlKey = entry.getKey();

            // 检查约束ddl，加了表名字段
            KeyValuePair kvp = new KeyValuePair(ddlKey, "");
            // 执行
            targetImporter.executes(ObjectTypeEnum.CHECK_CONSTRAINTS.getName(), kvp, ddlList);
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
        // No constraint is submitted before every schema has been read, so this single wait covers
        // all of them.
        targetImporter.waitCompletion();
    }
}
