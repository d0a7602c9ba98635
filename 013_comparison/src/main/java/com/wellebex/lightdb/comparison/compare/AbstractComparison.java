/*
 * Runs one comparison between the query results of a source and a target database and wraps the
 * outcome for callers. Subclasses name the two databases. The output config gives the directories
 * that ToolsUtil turns into per-trace file paths, and it must be set before use.
 * getComparisonResult passes those paths to CompareMetric.genReport and copies the flag and JSON
 * into a RecordResultEntity along with the SQL forms from ToolsUtil; it then frees the difference
 * lists.
 */
package com.wellebex.lightdb.comparison.compare;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.comparison.bean.CompareReportEntity;
import com.wellebex.lightdb.comparison.bean.CompareReturnResult;
import com.wellebex.lightdb.comparison.bean.RecordResultEntity;
import com.wellebex.lightdb.comparison.config.CompareOutputConfig;
import com.wellebex.lightdb.comparison.enums.CompareMessageEnums;
import com.wellebex.lightdb.comparison.exception.CompareCreatePrintWriterException;
import com.wellebex.lightdb.comparison.exception.CompareFoundFileException;
import com.wellebex.lightdb.comparison.util.CompareMetric;
import com.wellebex.lightdb.comparison.util.ToolsUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractComparison {

    private static final Logger log = LoggerFactory.getLogger(AbstractComparison.class);

    /**
     * Stays null until setOutputPathConfig is called. The path getters dereference it, so an
     * unconfigured instance throws NullPointerException unless a subclass overrides those getters.
     */
    private CompareOutputConfig outputPathConfig;

    /**
     * Database name used as the path segment for the source result file and as the record's source
     * value.
     */
    public abstract String getSourceDatabase();

    public abstract String getTargetDatabase();

    public void setOutputPathConfig(CompareOutputConfig outputPathConfig) {
        this.outputPathConfig = outputPathConfig;
    }

    public String getWriteResultPath() {
        return outputPathConfig.getWriteResultPath();
    }

    public String getReportPath() {
        return outputPathConfig.getReportPath();
    }

    /**
     * 获取比较结果
     */
    public CompareReturnResult getComparisonResult(JSONObject param) {

        // Builds the JSON only when debug logging is on.
        if (log.isDebugEnabled()) {
            String json = JSON.toJSONString(param);
            String msg = String.format("输入参数 %s", json);
            log.debug(msg);
        }

        String errorMessage = "";
        String traceId = param.getString("traceId");

        // Reads the key spelled metaFiledNames, so callers must send exactly that key.
        String metaFieldNames = param.getString("metaFiledNames");
        metaFieldNames = ToolsUtil.removeOutParentheses(metaFieldNames);
        String sql = param.getString("sql");
        String sourceDb = getSourceDatabase();
        String targetDb = getTargetDatabase();
        // The source and target paths differ only in the database-name segment. The report path
        // below puts "result" in that slot, under the report directory.
        String sourcePath = ToolsUtil.getFullFilePath(traceId, getWriteResultPath(), sourceDb, param);
        String targetPath = ToolsUtil.getFullFilePath(traceId, getWriteResultPath(), targetDb, param);

        String reportPath = ToolsUtil.getFullFilePath(traceId, getReportPath(), "result", param);
        CompareReportEntity compareResult = null;
        RecordResultEntity recordResultEntity = new RecordResultEntity();
        try {
            //1、核心处理
            compareResult = CompareMetric.genReport(metaFieldNames, reportPath, sourcePath, targetPath);
            // A null report returns null rather than a failure result, so callers must check for
            // null.
            if (compareResult == null){
                if (log.isDebugEnabled()) {
                    String json = JSON.toJSONString(metaFieldNames);
                    String msg = String.format(
                            "对比结果为 null %s %s %s %s", json, reportPath, sourcePath, targetPath);
                    log.debug(msg);
                }
                return null;
            }
            String transferSql = ToolsUtil.getTranserSql(sql, sourceDb, targetDb);
            String afterSelectFromDml = ToolsUtil.getSelectSql(sql, sourceDb, targetDb);

            //record计算结果返回
            recordResultEntity.setTraceId(traceId);
            // getIsSame is unboxed here, so a null flag throws NullPointerException, which neither
            // catch handles.
            recordResultEntity.setState(compareResult.getIsSame() ? "success" : "fail");
            recordResultEntity.setSourceDatabase(sourceDb);
            recordResultEntity.setTargetDatabase(targetDb);
            recordResultEntity.setSourceSql(sql);
            recordResultEntity.setTransferSql(transferSql);
            recordResultEntity.setSelectSql(afterSelectFromDml);
            recordResultEntity.setCreateTime(new Date());
            // Only the JSON payload goes into the record; the difference lists do not, so finally
            // can clear them.
            recordResultEntity.setCompareResult(compareResult.getDataJson());

            if (log.isDebugEnabled()) {
                String json = JSON.toJSONString(recordResultEntity);
                String msg = String.format("====== recordResultEntity is: %s =======", json);
                log.debug(msg);
            }

            return CompareReturnResult.successWithDataAndMessage(recordResultEntity, CompareMessageEnums.COMPARISON_SERVICE_SUCCESS.getMessage());
        } catch(CompareCreatePrintWriterException compareCreatePrintWriterException){
            Exception exception = compareCreatePrintWriterException.getException();
            if (log.isWarnEnabled()){
                log.warn("$$$$$【比对服务场景：比对服务生成输出器失败】,原始sql is：{},基准库 is:{},目标库 is:{},基准库查询结果输出文件 is:{},目标库查询结果输出文件 is:{},执行异常 is：{}", sql, sourceDb, targetDb, sourcePath, targetPath, exception);
            }
            return CompareReturnResult.failWithDataAndMessage(errorMessage, CompareMessageEnums.COMPARISON_CREATE_PRINT_WRITER_ERROR.getMessage());
        } catch(CompareFoundFileException compareFoundFileException){
            Exception exception = compareFoundFileException.getException();
            if (log.isWarnEnabled()){
                log.warn("$$$$$【比对服务场景：比对服务读取文件失败】,原始sql is：{},基准库 is:{},目标库 is:{},基准库查询结果输出文件 is:{},目标库查询结果输出文件 is:{},执行异常 is：{}", sql, sourceDb, targetDb, sourcePath, targetPath, exception);
            }
            return CompareReturnResult.failWithDataAndMessage(errorMessage, CompareMessageEnums.COMPARISON_CREATE_PRINT_WRITER_ERROR.getMessage());
        } finally {
            // Runs after the return value is built, and also when other exceptions propagate.
            // Clearing the lists leaves the returned record intact.
            if (compareResult != null){
                compareResult.getDifferences().clear();
                compareResult.getDifferenceReport().clear();
            }
        }
    }

}
