/*
 * Migrates sequences. For each schema the global context steps to, it fetches the sequence DDL,
 * converts every statement and submits it to the target importer. It waits for completion only
 * once, after every schema has been submitted and the schema index has been reset.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.List;

public class SequenceActuator extends AbstractActuator{

    public SequenceActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // The object type is switched before fetching here; ProcedureActuator switches it
            // after fetching.
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.SEQUENCE.getName());
            List<KeyValuePair> ddls = sourceFetcher.createSequenceDdl();

            for (KeyValuePair ddl : ddls) {

                // 转换成目标端DDL
                String result = transformer.transformSequenceDdl(ddl.getValue());

                // 执行
                targetImporter.execute(ObjectTypeEnum.SEQUENCE.getName(), ddl, result);
            }
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
        // A single wait covers the submissions of all schemas; the reset above does not depend on
        // them having finished.
        targetImporter.waitCompletion();
    }
}
