/*
 * Migrates views schema by schema: each fetched view DDL is logged, transformed and sent to the
 * importer as a single statement. The importer is awaited before the shared schema cursor moves
 * on. The schema index is reset once every schema is done.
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

/**
 * @description 视图执行器
 */
public class ViewActuator extends AbstractActuator {


    public ViewActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.VIEW.getName());
            List<KeyValuePair> ddls = sourceFetcher.createViewDdl();
            // The returned instance is unused; the call only obtains CreateObjectContextStrategy's
            // shared instance before this schema's views are transformed.
            CreateObjectContextStrategy.getInstance();
            for (KeyValuePair ddl : ddls) {
                SqlLogger.printSql("source-sql", ddl.getValue());
                String result = transformer.transformViewDdl(ddl.getValue());
                targetImporter.execute(ObjectTypeEnum.VIEW.getName(), ddl, result);
            }
            targetImporter.waitCompletion();
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }
}
