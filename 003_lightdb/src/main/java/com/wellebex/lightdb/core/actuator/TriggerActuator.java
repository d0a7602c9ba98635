/*
 * Migrates triggers. For each schema it fetches trigger DDL, converts every statement and submits
 * it to the target importer. No table-inclusion filter is applied, so every fetched trigger is
 * submitted. The importer is awaited once, after all schemas have been submitted and the schema
 * index has been reset.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.List;

public class TriggerActuator extends AbstractActuator {

    public TriggerActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {

        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // The object type is set before fetching, the same order as the sequence and synonym
            // actuators.
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.TRIGGER.getName());
            List<KeyValuePair> ddls = sourceFetcher.createTriggerDdl();

            for (KeyValuePair ddl : ddls) {
                // 转换成目标端DDL
                String result = transformer.transformTriggerDdl(ddl.getValue());

                // 执行
                targetImporter.execute(ObjectTypeEnum.TRIGGER.getName(), ddl, result);
            }
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
        // Runs after the reset and covers the trigger submissions of every schema at once.
        targetImporter.waitCompletion();
    }
}
