/*
 * Migrates stored procedures one schema at a time, advancing through the schemas held in the
 * shared global context. For each schema it can first recompile invalid procedures at the source,
 * then fetches procedure DDL, converts each statement for the target and submits it to the
 * importer. It waits for that schema's submissions to finish before moving on. The schema index is
 * reset at the end so the next actuator can walk the schemas from the start.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.strategy.CreateObjectContextStrategy;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.List;

public class ProcedureActuator extends AbstractActuator {

    public ProcedureActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // 先编译源端失效的存储过程，再获取ddl
            if(MotionEtlGlobalCtx.getInstance().getGlobalConfig().isCompileOracleProcedure()){
                // Runs only when the global config flag is on, and before createProcedureDdl, so
                // the fetched DDL reflects the recompiled state.
                this.sourceFetcher.compileProcedureInvalidDdl() ;
            }
            List<KeyValuePair> ddls = sourceFetcher.createProcedureDdl();
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.PROCEDURE.getName());
            CreateObjectContextStrategy.getInstance();
            for (KeyValuePair ddl : ddls) {
                // The unconverted source text is logged under the "source-sql" tag, so it can be
                // compared with what the target received.
                SqlLogger.printSql("source-sql", ddl.getValue());
                // 转换成目标端DDL
                String result = transformer.transformProcedureDdl(ddl.getValue());
                // 执行
                targetImporter.execute(ObjectTypeEnum.PROCEDURE.getName(), ddl, result);
            }
            // This wait sits inside the schema loop, so each schema's procedures finish before the
            // next schema is fetched. The other DDL actuators in this package wait once, after all
            // schemas.
            targetImporter.waitCompletion();
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }
}
