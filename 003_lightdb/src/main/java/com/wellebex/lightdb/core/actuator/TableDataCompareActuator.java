/*
 * Compares table data between source and target for the included tables of every schema. Results
 * are collected in one map that feeds both an overall status write and an HTML report. A result
 * file under the log path is created before the loop, and comparison temp files are removed at the
 * start of each schema. For each schema, both sides' table info is fetched, filtered by inclusion
 * under each side's own schema name, and passed to compareTableData together with the fetcher and
 * importer.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.CompareTypeUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableDataCompareActuator extends AbstractActuator {

    static final Logger log = LoggerFactory.getLogger(TableDataCompareActuator.class);

    public TableDataCompareActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }


    @Override
    public void execute() throws Exception {
        // Builds a single path: a log path of "logs" gives "logs/table_data_compare.info".
        StringBuffer resultPath = new StringBuffer();
        // 存放结果文件
        resultPath.append(String.format("%s/%s", CommonUtils.getLogPath(), "table_data_compare.info"));
        CommonUtils.createNewFile(resultPath.toString());
        //html文件Map
        Map<String, CompareTypeUtil.Html> htmlHashMap = new HashMap<>(16);
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            //清除临时文件 开始下一张表比较
            CommonUtils.delCompareTmpFile();
            String sourceSchemaName = MotionEtlGlobalCtx.getInstance().currentSchema();
            String targetSchemaName = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            
            HashMap<String, TableInfo> source = sourceFetcher.tableDataColumnInfo();
            HashMap<String, TableInfo> target = targetImporter.tableDataColumnInfo();
            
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
            // The fetcher and importer are passed along so the comparison can query both sides
            // itself; results go into the shared htmlHashMap.
            CompareTypeUtil.compareTableData(source, target, sourceFetcher, targetImporter, transformer, htmlHashMap);

        }
        // The status is written before the HTML report, and both are built from the map after all
        // schemas are done.
        CommonUtils.writeOverallComparisonStatus(htmlHashMap);
        CompareTypeUtil.produceTableDataCompareHtml(htmlHashMap);
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }


}
