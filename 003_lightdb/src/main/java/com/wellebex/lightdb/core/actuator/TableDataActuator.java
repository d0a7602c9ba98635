/*
 * Copies table data schema by schema: for each schema the global context steps to, it hands the
 * source fetcher to the target importer, then resets the schema index.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

public class TableDataActuator extends AbstractActuator {
    public TableDataActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // The importer pulls rows through the fetcher itself. Nothing in this method waits for
            // completion.
            targetImporter.importData(sourceFetcher);
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }
}
