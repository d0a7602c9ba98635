/*
 * Assembles the ordered list of migration and comparison steps enabled in the global context and
 * wraps it in an Actuator that runs them in that order. Every step receives the same fetcher,
 * transformer and importer instances given to the builder. Each enable flag is read from the
 * singleton when build runs, so settings must be loaded before build is called.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.ArrayList;
import java.util.List;

public class ActuatorBuilder {
    /**
     * Grows across calls: a second build appends another full set of steps to this same list,
     * which the first Actuator also holds, because the list is passed on without copying.
     */
    List<ActuatorInterface> actuatorList = new ArrayList<>();
    SourceFetcher sourceFetcher;
    EtlTransformer transformer;
    TargetImporter targetImporter;

    public ActuatorBuilder(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        this.sourceFetcher = sourceFetcher;
        this.transformer = transformer;
        this.targetImporter = targetImporter;
    }

    /**
     * The position of each check fixes execution order: table structure, then table data, then
     * primary keys, indexes, foreign keys and check constraints, then sequences, synonyms, views
     * and triggers.
     */
    public Actuator build() {
        if (MotionEtlGlobalCtx.getInstance().enableTransferTable()) {
            addExcuter(new TableActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferTableData()) {
            addExcuter(new TableDataActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferTablePK()) {
            addExcuter(new TablePkActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferIndex()) {
            addExcuter(new IndexActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferTableFK()) {
            addExcuter(new TableFkActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferTableCheckConstraints()) {
            addExcuter(new TableCheckConActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferSequence()) {
            addExcuter(new SequenceActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferSynonym()) {
            addExcuter(new SynonymActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferView()) {
            addExcuter(new ViewActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferTrigger()) {
            addExcuter(new TriggerActuator(sourceFetcher, transformer, targetImporter));
        }
        // Added with no flag check, so it always runs after the trigger step and before packages,
        // types, procedures and functions.
        addExcuter(new CustomActuator(sourceFetcher, transformer, targetImporter));

        if (MotionEtlGlobalCtx.getInstance().enableTransferPackage()) {
            addExcuter(new PackageActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferType()) {
            addExcuter(new TypeActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferProcedure()) {
            addExcuter(new ProcedureActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTransferFunction()) {
            addExcuter(new FunctionActuator(sourceFetcher, transformer, targetImporter));
        }
        // The comparison steps come last, after every transfer step, in this order: table, type
        // count, SQL result, table data.
        if (MotionEtlGlobalCtx.getInstance().enableTableCompare()) {
            addExcuter(new TableCompareActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTypeCountCompare()) {
            addExcuter(new TypeCountCompareActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableCompareSqlResult()) {
            addExcuter(new CompareSqlResultActuator(sourceFetcher, transformer, targetImporter));
        }
        if (MotionEtlGlobalCtx.getInstance().enableTableDataCompare()) {
            addExcuter(new TableDataCompareActuator(sourceFetcher, transformer, targetImporter));
        }
        return new Actuator(actuatorList);
    }

    /**
     * Appends without checking for duplicates; it is public, so callers can add steps before
     * build, and those steps then run first.
     */
    public void addExcuter(ActuatorInterface actuator) {
        actuatorList.add(actuator);
    }


}
