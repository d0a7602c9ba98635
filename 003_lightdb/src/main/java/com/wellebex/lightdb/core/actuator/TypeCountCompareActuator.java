/*
 * Compares per-schema type count maps between the source and target databases. For each schema the
 * shared context advances to, both sides' maps are fetched, filtered by that side's own current
 * schema name, and passed to CompareTypeUtil. When both the error-save schema and table are
 * configured, the importer's getEtlMessage is called once before the loop. After all schemas, the
 * CompareTypeUtil instance is removed and the schema index is reset.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.CompareTypeUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TypeCountCompareActuator extends AbstractActuator {

    public TypeCountCompareActuator(
            SourceFetcher sourceFetcher,
            EtlTransformer transformer,
            TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        if(StringUtils.isNotBlank(MotionEtlGlobalCtx.getInstance().getGlobalConfig().getErrorSaveLightdbSchema()) &&
                StringUtils.isNotBlank(MotionEtlGlobalCtx.getInstance().getGlobalConfig().getErrorSaveLightdbTable())){
            targetImporter.getEtlMessage();
        }
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            //前端
            String sourceSchemaName = MotionEtlGlobalCtx.getInstance().currentSchema();
            //后端
            String targetSchemaName = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            Map<String, HashMap<String, String>> sourceTypeCount = sourceFetcher.countType();
            Map<String, HashMap<String, String>> targetTypeCount = targetImporter.countType();

            // Each map is filtered by its own side's name, since the source and target schema
            // names are read separately and may differ.
            CommonUtils.filterTypeCountMap(sourceTypeCount, sourceSchemaName);
            CommonUtils.filterTypeCountMap(targetTypeCount, targetSchemaName);

            CompareTypeUtil.compareTypeCount(sourceTypeCount, targetTypeCount);
        }
        CompareTypeUtil.removeInstance();
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }
}
