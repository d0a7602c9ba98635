/*
 * Compares, for each configured pair of source and target queries, the results that the source and
 * target databases return, and writes an HTML report. execute first loads and validates the SQL
 * pairs into loadSqlMap. It then checks row counts for each pair, and only when both counts match
 * and are non-zero does it hand the pair to a DiffCompareData on the shared worker group. Per-ID
 * outcomes are kept in compareResultList, which is also given to each DiffCompareData. Reasons for
 * failed count checks are kept in checkCountMap. buildHtml reads both maps only after the worker
 * group's waitCompletion returns.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.WorkerGroup;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.SqlDataCompareConfig;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.CompareTypeUtil;
import com.wellebex.lightdb.utils.DiffCompareData;
import com.wellebex.lightdb.utils.SuppressFBWarnings;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 比较源库和目标库的查询SQL
 *
 */
@SuppressFBWarnings("PATH_TRAVERSAL_IN")
public class CompareSqlResultActuator extends AbstractActuator {
    static final Logger log = LoggerFactory.getLogger(CompareSqlResultActuator.class);

    /**
     * 存储从配置文件中读取的SQL映射。
     * 键为SQL ID，值为一个KeyValuePair，其中key代表源库SQL，value代表目标库SQL。
     */
    private final Map<String, KeyValuePair> loadSqlMap = new LinkedHashMap<>(8);
    /**
     * 存储每个SQL ID对应的行数检查结果。
     * 键为SQL ID，值为检查结果的描述字符串。
     */
    private final Map<String, String> checkCountMap = new HashMap<>(8);
    /**
     * 存储每个SQL ID对应的比较结果。
     * 键为SQL ID，值为一个布尔值，表示该SQL ID的比较是否通过（true）或未通过（false）。
     */
    private final ConcurrentHashMap<String, Boolean> compareResultList = new ConcurrentHashMap<>(8);

    public CompareSqlResultActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    /**
     * If the configuration check fails, this returns without writing a report. Otherwise the
     * report is written after all queued comparisons have been waited on.
     */
    @Override
    public void execute() throws Exception {
        if (!loadSqlMappingsFromConfig()) {
            if (log.isErrorEnabled()) log.error("从配置文件中读取比较的SQL失败，请检查etl.sqldatacompare的配置");
            return;
        }

        // 获取工作组实例用于执行SQL比较
        WorkerGroup workerGroup = MotionEtlGlobalCtx.getInstance().getWorkerGroup();
        // 遍历加载的SQL映射，逐对比较源库和目标库的SQL结果
        for (Map.Entry<String, KeyValuePair> entry : loadSqlMap.entrySet()) {
            // Both TableInfo objects use the SQL ID as their table name. The result file paths are
            // built from "source_" or "target_" plus the ID, so ID q1 gives paths from source_q1
            // and target_q1. buildHtml rebuilds the same paths to check the files, so the naming
            // here and there must stay in step.
            String sqlId = entry.getKey();
            KeyValuePair pair = entry.getValue();
            // 获取源SQL
            String sourceSql = pair.getKey();
            // 创建源表信息
            TableInfo sourceTable = new TableInfo();
            sourceTable.setCompareSql(sourceSql);
            sourceTable.setTableName(sqlId);
            // 获取源SQL结果文件路径
            String sourceFilePath = CommonUtils.compareSqlFilePath(String.format("%s_%s", "source", sqlId));
            // 获取目标SQL
            String targetSql = pair.getValue();
            // 创建目标表信息
            TableInfo targetTable = new TableInfo();
            targetTable.setCompareSql(targetSql);
            targetTable.setTableName(sqlId);
            // 获取目标SQL结果文件路径
            String targetFilePath = CommonUtils.compareSqlFilePath(String.format("%s_%s", "target", sqlId));

            // 如果SQL行数比较失败，则跳过后续比较步骤
            if (!compareSqlRowCounts(sqlId, sourceSql, targetSql)) continue;

            // 创建差异比较数据实例，设置比较所需的数据
            DiffCompareData diffCompareData = new DiffCompareData();
            // Each comparison receives the same worker group and the same compareResultList, which
            // is a ConcurrentHashMap and is read by buildHtml only after the wait below.
            diffCompareData.setGroup(workerGroup);
            diffCompareData.setSourceTable(sourceTable);
            diffCompareData.setTargetTable(targetTable);
            diffCompareData.setSourceJdbcMeta(sourceFetcher.sourceJdbcMeta());
            diffCompareData.setTargetJdbcMeta(targetImporter.targetJdbcMeta());
            diffCompareData.setCompareResultList(compareResultList);
            diffCompareData.setSourceFilePath(sourceFilePath);
            diffCompareData.setTargetFilePath(targetFilePath);
            diffCompareData.setBatchSize(MotionEtlGlobalCtx.getInstance().batchCount());

            // 执行差异比较
            diffCompareData.doCompare();
        }

        // 等待工作组完成所有任务
        workerGroup.waitCompletion();

        // 生成比较结果的HTML内容
        String htmlContent = buildHtml(loadSqlMap);
        // 将比较结果写入HTML文件
        CompareTypeUtil.writeHtml(htmlContent, "sqldatacompare");
    }

    /**
     * 比较源库和目标库SQL的行数。
     *
     * @param sqlId     SQL标识符
     * @param sourceSql 源库的SQL语句
     * @param targetSql 目标库的SQL语句
     * @return 比较结果，如果行数相等且不为0返回true，否则返回false
     * @throws Exception 如果在比较过程中发生错误
     */
    private boolean compareSqlRowCounts(String sqlId, String sourceSql, String targetSql) throws Exception {
        // 获取源库和目标库的行数
        long sourceCount = CompareTypeUtil.getQueryCount(sourceFetcher.sourceJdbcMeta().openConnection(), sourceSql);
        // Both counts are fetched before either is checked, so the target query still runs when
        // the source query failed. A count of -1 is treated as a failed count query.
        long targetCount = CompareTypeUtil.getQueryCount(targetImporter.targetJdbcMeta().openConnection(), targetSql);
        // 如果源库的行数查询失败，记录错误并返回false
        if (sourceCount == -1) {
            // Each failure records a reason for the report's last column and marks the ID as not
            // matching. execute then skips the ID, so no DiffCompareData is created for it.
            checkCountMap.put(sqlId, "源库的SQL的行数查询失败");
            compareResultList.put(sqlId, false);
            return false;
        }
        // 如果目标库的行数查询失败，记录错误并返回false
        if (targetCount == -1) {
            checkCountMap.put(sqlId, "目标库的SQL的行数查询失败");
            compareResultList.put(sqlId, false);
            return false;
        }
        // 如果源库和目标库的行数不一致，记录错误并返回false
        if (sourceCount != targetCount) {
            // For example, a source count of 100 and a target count of 99 land here.
            checkCountMap.put(sqlId, "源库和目标库的SQL行数不一致");
            compareResultList.put(sqlId, false);
            return false;
        }

        // 即使行数一致，如果行数为0也返回false
        if (sourceCount == 0) {
            // Two empty results count as a match (true), but the method still returns false, so no
            // data comparison runs. buildHtml only shows a reason for non-matching IDs, so this
            // message never reaches the report; the row shows 是 with an empty reason column.
            checkCountMap.put(sqlId, "源库、目标库的SQL的行数为0");
            compareResultList.put(sqlId, true);
            return false;
        }

        // 行数一致且不为0，返回true
        return true;

    }


    /**
     * 从配置文件中加载源数据库和目标数据库的SQL映射关系
     * 这个方法会检查配置的完整性和一致性
     *
     * @return 如果配置加载并检查通过返回true，否则返回false
     */
    private boolean loadSqlMappingsFromConfig() {
        // 获取源和目标SQL配置信息
        SqlDataCompareConfig sqlDataCompareProperties = MotionEtlGlobalCtx.getInstance().getSqlDataCompareConfig();
        // Both maps are keyed by SQL ID. The source map decides which IDs are compared and in what
        // order, because each target SQL is looked up with the source key.
        Map<String, String> sourceKeyToSqlMap = sqlDataCompareProperties.getSource();
        Map<String, String> targetKeyToSqlMap = sqlDataCompareProperties.getTarget();

        // 检查源SQL配置是否为空
        if (sourceKeyToSqlMap.isEmpty()) {
            // An empty source map fails the load. A non-empty source with an empty target map is
            // caught by the size check below.
            if (log.isErrorEnabled()) log.error("未找到配置源库待比较的SQL,请在配置文件etl.sqldatacompare.source.[id]配置待比较的sql");
            return false;
        }

        // 检查源和目标SQL配置数量是否一致
        if (sourceKeyToSqlMap.size() != targetKeyToSqlMap.size()) {
            // Equal sizes do not imply equal keys; each source ID is looked up in the target map
            // below and must yield non-blank target SQL.
            if (log.isErrorEnabled()) log.error("配置源库待比较的SQL和目标库的数量不一致，请检查etl.sqldatacompare相关配置");
            return false;
        }

        // 遍历SQL映射，检查ID和SQL的有效性
        for (Map.Entry<String, String> entry : sourceKeyToSqlMap.entrySet()) {
            // Validation stops at the first bad entry. Pairs already put into loadSqlMap stay
            // there, but execute returns without using them.
            String key = entry.getKey();
            // 检查源SQL ID是否为空
            if (StringUtils.isBlank(key)) {
                if (log.isErrorEnabled())
                    log.error("配置的源库待比较SQL的ID为空，请检查etl.sqldatacompare.source.[id]相关配置");
                return false;
            }

            // 去除源SQL末尾的分号后检查是否为空
            String sourceSql = StringUtils.trimToNull(CommonUtils.removeTrailingSemicolon(entry.getValue()));
            // A source SQL that is empty or only whitespace after its trailing semicolon is
            // removed fails the whole load.
            if (sourceSql == null) {
                if (log.isErrorEnabled())
                    log.error("配置的源库待比较SQL的为空，请检查etl.sqldatacompare.source.{}的配置", key);
                return false;
            }

            // 去除目标SQL末尾的分号后检查是否为空
            String targetSql = StringUtils.trimToNull(CommonUtils.removeTrailingSemicolon(targetKeyToSqlMap.get(key)));
            // The same rule applies to the target SQL, fetched with the source ID as key.
            if (targetSql == null) {
                if (log.isErrorEnabled())
                    log.error("配置的目标库待比较SQL的为空，请检查etl.sqldatacompare.target.{}的配置", key);
                return false;
            }

            // 将验证后的SQL映射添加到loadSqlMap中
            loadSqlMap.put(key, new KeyValuePair(sourceSql, targetSql));
        }

        // 所有检查通过，返回true
        return true;
    }

    /**
     * 构建用于展示SQL比较结果的HTML文档。
     *
     * @param idToSqlMap 包含SQL的唯一标识和源SQL、目标SQL的映射表。
     * @return 返回生成的HTML文档的字符串表示。
     */
    private String buildHtml(Map<String, KeyValuePair> idToSqlMap) {
        // 计算总SQL数目、一致结果的数目和不一致结果的数目
        int totalSql = idToSqlMap.size();
        // The match and mismatch counts come from compareResultList, while the total comes from
        // the ID map. For example, 3 IDs with results true, true and false give 3, 2 and 1.
        long matchCount = compareResultList.values().stream().filter(Boolean::booleanValue).count();
        long notMatchCount = compareResultList.size() - matchCount;

        // 构建HTML文档
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");
        sb.append("<html lang='zh-CN'>");
        sb.append("<head>");
        sb.append("<meta charset='UTF-8'>");
        sb.append("<title>SQL比对报告</title>");
        sb.append("<style>");
        sb.append("table { border-collapse: collapse; width: 100%; margin-bottom:20px; }");
        sb.append("th, td { border: 1px solid #000; padding: 8px; text-align: center; }");
        sb.append("th { background-color: #f2f2f2; }");
        sb.append(".summary th { background-color: #ffe0b2; }");
        sb.append("</style>");
        sb.append("</head>");
        sb.append("<body>");

        sb.append("<h2 style='text-align:center;'>SQL比对报告</h2>");
        // 汇总信息
        sb.append("<table class='summary'>");
        sb.append("<tr>");
        sb.append("<th>总比对SQL数目(对数)</th>");
        sb.append("<th>比对结果一致的数目(对数)</th>");
        sb.append("<th>比对结果不一致数目(对数)</th>");
        sb.append("</tr>");
        sb.append("<tr>");
        sb.append("<td>").append(totalSql).append("</td>");
        sb.append("<td>").append(matchCount).append("</td>");
        sb.append("<td>").append(notMatchCount).append("</td>");
        sb.append("</tr>");
        sb.append("</table>");

        // 详细信息表格
        sb.append("<table>");
        sb.append("<tr>");
        sb.append("<th>SQL_ID</th>");
        sb.append("<th>源SQL</th>");
        sb.append("<th>目标SQL</th>");
        sb.append("<th>比对结果是否一致</th>");
        sb.append("<th>错误原因和操作</th>");
        sb.append("</tr>");

        // 遍历每个SQL键值对，添加到表格中
        for (Map.Entry<String, KeyValuePair> entry : idToSqlMap.entrySet()) {
            String sqlId = entry.getKey();
            KeyValuePair pair = entry.getValue();
            String sourceSql = pair.getKey();
            String targetSql = pair.getValue();

            // 判断比较结果是否一致，并设置相应的显示文本
            boolean isMatch = compareResultList.get(sqlId);
            // The Boolean from compareResultList is unboxed here, so each ID must have a result by
            // the time the report is built. The count check sets one for every ID it rejects.
            String resultSourceToTarget = isMatch ? "是" : "否";

            String diffCommand = "";
            if (!isMatch) {
                // A reason from the count check takes priority. Otherwise a missing result file is
                // reported, with the source file checked first. If both files exist, the column
                // shows a diff command over the two paths.
                diffCommand = checkCountMap.get(sqlId);
                if (StringUtils.isBlank(diffCommand)) {
                    // These paths must match the ones built in execute for the same ID.
                    String sourceFilePath = CommonUtils.compareSqlFilePath(String.format("%s_%s", "source", sqlId));
                    String targetFilePath = CommonUtils.compareSqlFilePath(String.format("%s_%s", "target", sqlId));
                    if (!Files.exists(Paths.get(sourceFilePath))) {
                        diffCommand = "源库待比较的文件未生成，请查看具体的SQL执行日志";
                    } else if (!Files.exists(Paths.get(targetFilePath))) {
                        diffCommand = "目标库待比较的文件未生成，请查看具体的SQL执行日志";
                    } else {
                        diffCommand = String.format("diff %s %s", sourceFilePath, targetFilePath);
                    }
                }
            }
            // 添加行到表格
            sb.append("<tr>");
            sb.append("<td>").append(sqlId).append("</td>");
            sb.append("<td>").append(sourceSql).append("</td>");
            sb.append("<td>").append(targetSql).append("</td>");
            sb.append("<td>").append(resultSourceToTarget).append("</td>");
            sb.append("<td>").append(diffCommand).append("</td>");
            sb.append("</tr>");
        }
        // 结束表格和HTML文档
        sb.append("</table>");

        sb.append("</body></html>");

        return sb.toString();
    }


}
