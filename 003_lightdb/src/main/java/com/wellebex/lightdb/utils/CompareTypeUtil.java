/*
 * Compares source and target database metadata for a migration run and reports the results as log
 * text and HTML files. compareTypeCount is called once per schema with object maps keyed by object
 * type. It builds up its results in the per-thread CommonType holder, and only when the global
 * schema index has reached the schema count does it log the totals and write the object report
 * through producehtml2. compareColumnInfo and compareTableData add rows to a per-schema Html map
 * that the caller owns; produceTableStructureCompareHtml and produceTableDataCompareHtml render
 * that map afterwards. Column checks can use a rule table read by readRulesFromFile, and data
 * checks pair SELECTs built by getExecuteSql.
 */
package com.wellebex.lightdb.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Sets;
import com.wellebex.lightdb.DataTypeMappingRule;
import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.WorkerGroup;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.motion.entity.RemailIndexEntity;
import com.wellebex.lightdb.motion.entity.ResultInfoModel;
import com.wellebex.lightdb.motion.entity.TableResultEntity;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.motion.enums.DataTypeEnum;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class-level suppression covers the report writers, which build output paths from configured
 * directories plus timestamp-based file names.
 */
@SuppressFBWarnings({"PATH_TRAVERSAL_IN","PATH_TRAVERSAL_OUT"})
public class CompareTypeUtil {

    static final Logger log = LoggerFactory.getLogger(CompareTypeUtil.class);

    // Substring filters matched against object, index and table names. Names that contain them are
    // skipped in particular branches instead of being reported as differences, and each branch
    // decides whether to lower-case before matching.
    private static final String PRT_FILTER = "_1_prt_";
    private static final String SYS_IL_FILTER = "sys_il";
    private static final String PKEY_FILTER = "_pkey";
    // Reserved key in the source map. compareTypeCount logs the entries under it as warnings and
    // never compares or counts them.
    private static final String PRO_INVALID_COUNT = "proceduresInvalidCount";
    // Subdirectory under the configuration path where getRuleFilePath looks for rule files.
    public static final String DATA_TYPE_COMPARE_RULE_DIR = "dataTypeCompareRules";

    // Shared mapper that readRulesFromFile uses to parse one rule object per line; it is only read
    // from after construction.
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();


    // Separator for multi-valued strings: index name lists in compareIndexResult and the type,
    // precision, scale, length and date-length fields of a column description.
    public static final String COMMA = ",";

    /*
     * 记录比较结果(存储html)
     * */
    public static class Html {
        /**
         * Report rows for one object type in one schema, or for one schema in the table checks.
         * The key is the displayed object name and the value is the reason or note. Because the
         * keys are unique, a second put for the same name replaces the earlier row, so the report
         * counts distinct names, not comparisons.
         */
        HashMap<String, String> success = new HashMap<>();
        HashMap<String, String> failed = new HashMap<>();
    }

    /**
     * 类型数据汇总
     * 类型 : <成功数量/失败数量>
     */
    static class TypeSummary {
        /**
         * Running totals for one type key, summed across all schemas by the report builders to
         * fill the overall summary table.
         */
        int success;
        int failed;
    }

    static class CommonType {
        /**
         * Index names per table that compareIndexResult could not match, one map for each side.
         * Keys are bare table names, so tables with the same name in different schemas share one
         * entry, and remainIndexCompare reconciles all of them on the last schema.
         */
        HashMap<String, RemailIndexEntity> sourceRemailIndexEntity = new HashMap<>(6);
        HashMap<String, RemailIndexEntity> targetRemailIndexEntity = new HashMap<>(6);
        /**
         * Log text per object type. typeNameContainKey appends each schema's success and failure
         * lines here, and the final summary prints this text.
         */
        Map<String, StringBuffer> result = new HashMap<>(10);
        /**
         * Schema, then object type, then Html rows. compareTypeCount fills it and producehtml2
         * renders the whole map once.
         */
        Map<String, HashMap<String, Html>> resultHtml = new HashMap<>(10);
        /**
         * Counts of success and failure lines per object type, summed across schemas by printInfo
         * and printed in the final summary.
         */
        Map<String, Integer> successResult = new HashMap<>(10);
        Map<String, Integer> failedResult = new HashMap<>(10);
        /**
         * Per type, true only while every schema seen so far had no objects of that type on either
         * side. The first non-empty schema sets it to false, and later empty schemas leave it
         * unchanged because the true value is only written when the key is absent.
         */
        HashMap<String, Boolean> sourceTargetNoData = new HashMap<>(10);

        /**
         * Source and target TABLE counts per schema. A second call for the same schema replaces
         * the entry.
         */
        Map<String, TableResultEntity> tableMap = new HashMap<>(3);
        /**
         * One accumulator per thread. Because the holder is inheritable, threads started after the
         * value is set get the same object reference, so they add to the parent's maps.
         */
        private static final InheritableThreadLocal<CommonType> CTX_INHERITABLE_THREAD_LOCAL = new InheritableThreadLocal<>();

        /**
         * Returns this thread's accumulator and creates it on first use. It lives until
         * removeInstance, so every schema processed on one thread adds to the same maps and
         * counters.
         */
        public static CommonType getInstance() {
            CommonType instance = CTX_INHERITABLE_THREAD_LOCAL.get();
            if (instance == null) {
                synchronized (CommonType.class) {
                    instance = CTX_INHERITABLE_THREAD_LOCAL.get();
                    if (instance == null) {
                        instance = new CommonType();
                        CTX_INHERITABLE_THREAD_LOCAL.set(instance);
                    }
                }
            }
            return instance;
        }

        /**
         * After this call the next getInstance starts with empty maps. Calling it between
         * comparison runs keeps one run's results out of the next run's totals.
         */
        public static void removeInstance() {
            CTX_INHERITABLE_THREAD_LOCAL.remove();
        }
    }

    /**
     * 按对象类型比对源库与目标库的对象
     *
     * @param source 源库对象信息
     * @param target 目标库对象信息
     */
    public static void compareTypeCount(Map<String, HashMap<String, String>> source, Map<String, HashMap<String, String>> target) {
        // Each map is keyed by object type name and maps an object key to a value such as a count
        // or a list of index names. Both maps must contain the TABLE entry: size() on a missing
        // entry throws, and the outer catch then logs the error and skips the rest of this schema.
        try {
            // Read before the loop and used only for the warning listing below. The map entry
            // under the same key also drives the skip inside the loop.
            HashMap<String, String> proceduresInvalidCount = source.get(PRO_INVALID_COUNT);
            String currentSchema = MotionEtlGlobalCtx.getInstance().currentSchema();
            String currentTargetSchema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            TableResultEntity tableResultEntity = new TableResultEntity();
            tableResultEntity.setSourceTableCount(source.get(CompareTypeEnum.TABLE.getCompareType()).size());
            tableResultEntity.setTargetTableCount(target.get(CompareTypeEnum.TABLE.getCompareType()).size());
            CommonType.getInstance().tableMap.put(currentSchema, tableResultEntity);
            // One Html map per schema, shared by every object type processed in this call.
            HashMap<String, Html> currentHtml = CommonType.getInstance().resultHtml.computeIfAbsent(currentSchema, k -> new HashMap<>(10));
            for (Map.Entry<String, HashMap<String, String>> entry : source.entrySet()) {

                // A fresh model for each object type. Its success and failure lines feed the log
                // text, the counters and, for indexes, the final reconciliation.
                ResultInfoModel resultInfoModel = new ResultInfoModel();

                String objectTypeName = entry.getKey();
                // 统计无效存储过程数量,不作比对
                if (PRO_INVALID_COUNT.equals(objectTypeName)) {
                    // 是否存在无效的存储过程
                    if (!CommonUtils.isEmpty(entry.getValue())) {
                        // Invalid procedures are only logged as warnings. The continue below keeps
                        // them out of the Html rows, the log text and the counters.
                        if (log.isWarnEnabled()) {
                            log.warn("\t以下存储过程无法迁移，因为它们在源库是失效状态：");
                        }
                        for (Map.Entry<String, String> en : proceduresInvalidCount.entrySet()) {
                            if (log.isWarnEnabled()) {
                                log.warn(MotionEtlGlobalCtx.getInstance().currentSchema()+"."+en.getKey() + "; \n");
                            }
                        }
                    }
                    continue;
                }

                HashMap<String, String> sourceInfo = entry.getValue();
                // A type that the target map lacks is logged and skipped completely, so it gets no
                // Html rows, no log text and no counts.
                HashMap<String, String> targetInfo = target.get(objectTypeName);
                // 目标库不存在的比较类型,跳过
                if (!target.containsKey(objectTypeName)) {
                    log.warn("目标库暂不支持比较类型对象 {}", objectTypeName);
                    continue;
                }

                // The Html holder for this type in this schema is created on first use, so object
                // types with no rows still appear in the report when a no-data row is added.
                Html html = currentHtml.computeIfAbsent(objectTypeName, k -> new Html());
                // 源库，目标库，都不存在对象
                if (CommonUtils.isEmpty(sourceInfo) && CommonUtils.isEmpty(targetInfo)) {
                    // 源库无数据
                    html.success.put(String.format("schema：%s", currentSchema), "无数据");
                    // When both sides are empty the type gets one success row and one success line
                    // that carries the no-data marker. printInfo recognises that single marker
                    // line and leaves the counters untouched.
                    resultInfoModel.getSuccessInfo().add("\t " + currentSchema + "无数据,对比一致\n");
                    if (!CommonType.getInstance().sourceTargetNoData.containsKey(objectTypeName)) {
                        CommonType.getInstance().sourceTargetNoData.put(objectTypeName, true);
                    }
                } else {
                    // 源库有数据
                    CommonType.getInstance().sourceTargetNoData.put(objectTypeName, false);
                }


                // 包和包体的特殊写法！！！
                if (objectTypeName.equals(CompareTypeEnum.PACKAGE.getCompareType()) || objectTypeName.equals(CompareTypeEnum.PACKAGE_BODY.getCompareType())) {
                    // 源库不存在
                    if (CommonUtils.isEmpty(sourceInfo)) {
                        // For packages and package bodies an empty source counts as a success even
                        // when the target has objects. Objects that exist only in the target are
                        // never reported for these two types.
                        resultInfoModel.getSuccessInfo().add("\t " + currentSchema + "无数据,对比一致\n");
                        html.success.put(String.format("包%s", currentSchema), "无数据");
                        // 源库无数据,标记
                        if (!CommonType.getInstance().sourceTargetNoData.containsKey(objectTypeName)) {
                            CommonType.getInstance().sourceTargetNoData.put(objectTypeName, true);
                        }
                        // 源库存在，目标库不存在
                    } else if (CommonUtils.isEmpty(targetInfo)) {
                        // 源库有数据
                        CommonType.getInstance().sourceTargetNoData.put(objectTypeName, false);
                        // With no target objects, every source package becomes a failed Html row
                        // and a failed log line named schema.key.
                        for (Map.Entry<String, String> sourceEntry : sourceInfo.entrySet()) {
                            String sourceKey = sourceEntry.getKey();
                            String sourceValue = sourceEntry.getValue().toLowerCase();
                            html.failed.put(String.format("%s.%s", currentSchema, sourceKey), "目标库不存在");
                            resultInfoModel.getFailedInfo().add(String.format("\t\t源库：存在%s,目标库:不存在%s \n", currentSchema + "." + sourceKey, currentSchema + "." + sourceKey));
                        }
                    } else {
                        // 源库有数据
                        CommonType.getInstance().sourceTargetNoData.put(objectTypeName, false);
                        // compareResult2 only checks that each name exists on both sides; the
                        // values are not compared for these two types.
                        compareResult2(sourceInfo, targetInfo, resultInfoModel, html);
                    }
                    // 不是包和包体的比对
                } else {
                    // 源库不存在， 目标库存在
                    if (CommonUtils.isEmpty(sourceInfo)) {
                        // With an empty source, target-only objects are added to the log text and
                        // the failure count only. This branch adds no Html row, and the earlier
                        // both-empty check did not add one either.
                        for (Map.Entry<String, String> targetEntry : targetInfo.entrySet()) {
                            String targetKey = targetEntry.getKey();
                            String targetValue = targetEntry.getValue().toLowerCase();
                            // For indexes the lower-cased value is matched against the PKEY and
                            // PRT filters. The continue bypasses the partition and trigger checks
                            // below, which apply only to the other types.
                            if (CompareTypeEnum.INDEX.getCompareType().equals(objectTypeName)) {
                                // 目标库为 _pkey 或分区索引可跳过
                                if (!targetValue.contains(PKEY_FILTER) && !targetValue.contains(PRT_FILTER)) {
                                    resultInfoModel.getFailedInfo().add(String.format("\t\t源库不存在索引%s,目标库:存在索引%s \n", targetValue, targetValue));
                                }
                                continue;
                            }
                            // Target keys that contain PRT_FILTER after lower-casing are left out
                            // of the failures.
                            String prt = targetKey.toLowerCase();
                            // 目标库分区子表可直接跳过
                            if (prt.contains(PRT_FILTER)) {
                                continue;
                            }
                            String functionTrigger = "$trigger";
                            // 目标库的$trigger函数可直接跳过
                            if (CompareTypeEnum.FUNCTION.getCompareType().equals(objectTypeName) && targetValue.equalsIgnoreCase(functionTrigger)) {
                                continue;
                            }
                            resultInfoModel.getFailedInfo().add(String.format("\t源库:不存在%s,目标库：存在%s\n", currentSchema + "." + targetKey, currentSchema + "." + targetKey));
                        }
                        // 源库存在, 目标库不存在
                    } else if (CommonUtils.isEmpty(targetInfo)) {
                        for (Map.Entry<String, String> sourceEntry : sourceInfo.entrySet()) {
                            String sourceKey = sourceEntry.getKey();
                            String sourceValue = sourceEntry.getValue().toLowerCase();
                            if (CompareTypeEnum.INDEX.getCompareType().equals(objectTypeName)) {
                                // Index keys are rewritten for display by replacing pipes with
                                // commas and adding parentheses; for example, a|b becomes (a,b).
                                // If the lower-cased value contains SYS_IL_FILTER anywhere, the
                                // whole entry is skipped. Otherwise each comma-separated index
                                // name gets its own Html row, while the log gets one line for the
                                // whole list.
                                sourceKey = "(" + sourceKey.replaceAll("\\|", ",") + ")";
                                String prt = sourceValue.toLowerCase();
                                // 源库索引存在含sys_il的过滤
                                if (prt.contains(SYS_IL_FILTER)) {
                                    continue;
                                }
                                for (String item : sourceValue.split(",")) {
                                    html.failed.put(String.format("%s.%s.%s", currentSchema, sourceKey, item), "目标库不存在");
                                }
                                resultInfoModel.getFailedInfo().add(String.format("\t\t源库：存在索引%s,目标库:不存在索引%s \n", currentSchema + "." + sourceKey + "." + sourceValue, currentTargetSchema + "." + sourceKey + "." + sourceValue));
                                continue;
                            }
                            // For other types each source object becomes one failed row named
                            // schema.key.
                            html.failed.put(String.format("%s.%s", currentSchema, sourceKey), "目标库不存在");
                            resultInfoModel.getFailedInfo().add(String.format("\t\t源库：存在%s,目标库:不存在%s \n", currentSchema + "." + sourceKey, currentSchema + "." + sourceKey));
                        }
                        // 源库有数据，目标库有数据
                    } else {
                        // When both sides have data, indexes go through set matching and
                        // reconciliation. All other types are matched by key and their values
                        // compared as strings.
                        if (CompareTypeEnum.INDEX.getCompareType().equals(objectTypeName)) {
                            compareIndexResult(sourceInfo, targetInfo, resultInfoModel, html);
                        } else {
                            compareResult(sourceInfo, targetInfo, resultInfoModel, html, objectTypeName);
                        }
                    }
                }

                // This call does nothing unless the type is INDEX and this is the last schema. In
                // that case it adds the reconciliation lines to this model.
                remainIndexCompare(resultInfoModel, objectTypeName, html);

                // 将结果拼到总结果
                typeNameContainKey(resultInfoModel, objectTypeName);

                // The order matters. remainIndexCompare must add its lines before
                // typeNameContainKey and printInfo read the model, or the final index differences
                // would be missing from the log text and the counts.
                printInfo(objectTypeName, resultInfoModel);
            }


            // True once the caller has moved the schema index to the schema count; with three
            // schemas, for example, an index of 3 triggers the final summary. The caller must
            // therefore advance the index before the last call.
            if (MotionEtlGlobalCtx.getInstance().currentSchemaIndex() >= MotionEtlGlobalCtx.getInstance().getSchemas().size()) {
                // 打印对比一致与失败的数量,如果错误打印全部
                StringBuffer resultAppend = new StringBuffer();
                resultAppend.append("数量对比开始\n");
                for (Map.Entry<String, StringBuffer> entry : CommonType.getInstance().result.entrySet()) {
                    resultAppend.append("\n" + CompareTypeEnum.getCompareName(entry.getKey()) + "对比开始\n");
                    resultAppend.append(entry.getValue());
                    // Every type that has log text also has a no-data flag, because the loop
                    // writes the flag for every type it does not skip. That is why unboxing the
                    // flag is reached only for compared types.
                    if (!CommonType.getInstance().sourceTargetNoData.get(entry.getKey())) {
                        resultAppend.append(String.format("%s对比成功数据 %d 条,对比失败数据 %d 条\n",
                                CompareTypeEnum.getCompareName(entry.getKey()),
                                CommonType.getInstance().successResult.get(entry.getKey()),
                                CommonType.getInstance().failedResult.get(entry.getKey())));
                    } else {
                        resultAppend.append(String.format("%s对比成功: 源库无数据,目标库无数据\n", CompareTypeEnum.getCompareName(entry.getKey())));
                    }
                }
                // The object report is written once, on the last schema, and covers every schema
                // stored in resultHtml.
                producehtml2();
                if (log.isInfoEnabled()) {
                    log.info(resultAppend.toString());
                }
            }
        } catch (Exception e) {
            // An exception ends this schema's loop. Types already processed keep their rows and
            // counts in the accumulator.
            log.error("比对类型数量时报错：", e);
        }
    }



    /**
     * 清理本地存储的标记对象
     */
    public static void removeInstance() {
        // Public entry for clearing the per-thread accumulator between runs.
        CommonType.removeInstance();
    }

    @SuppressFBWarnings({"PATH_TRAVERSAL_OUT","WMI_WRONG_MAP_ITERATOR"})
    private static void producehtml2() {
        // The page is built from separate buffers: the style head, the sidebar directory, the
        // overall and per-schema summaries, and the detail sections. They are joined at the end in
        // that order, so the summaries appear before the details even though both are filled in
        // the same loop.
        StringBuffer head = new StringBuffer();
        StringBuffer summaryAll = new StringBuffer();
        StringBuffer summaryFirst = new StringBuffer();
        StringBuffer summarySecond = new StringBuffer();
        StringBuffer directory = new StringBuffer();
        StringBuffer body = new StringBuffer();
        StringBuffer module = new StringBuffer();
        StringBuffer directorySummary = new StringBuffer();

        // Keyed by object type, so the overall table has one row per type with totals from all
        // schemas.
        HashMap<String, TypeSummary> typeSummary = new HashMap<>(10);

        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        String sourceDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase().toUpperCase();
        // Marks failed cells with a red background in both the summary and the detail tables.
        String bg = "bgcolor=\"#FF0000\"";
        String titleName = String.format("%s与%s的对象比对报告", sourceDatabaseName, targetDatabaseName);
        head.append("<!DOCTYPE html>  \n" + "<html>  \n" + "<head>   \n" + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">  \n" + "<title>");
        head.append(titleName);
        head.append("</title>  \n" + "<style>  \n" + "  .container {  \n" + "    display: flex;  \n" + "    height: 100vh; /* 使用视口高度 */  \n" + "  }  \n" + "  \n" + "    .sidebar ul {  \n" + "    width: 200px;\n" + "    list-style-type: none;  \n" + "\tbackground-color: #f4f4f4;\n" + "\tpadding: 20px;\n" + "    \n" + "    margin: 0;  \n" + "    display: flex; /* 默认使用flex布局横向显示 */  \n" + "    flex-direction: column; /* 初始为垂直，通过媒体查询改为横向 */  \n" + "\toverflow-y: auto; /* 如果需要，可以纵向滚动 */\n" + "  }  \n" + "  \n" + "  .sidebar li {  \n" + "    margin: 5px 0; /* 垂直间距 */  \n" + "    /* 横向间距将在媒体查询中通过margin-right添加 */  \n" + "  } \n" + "  \n" + " \n" + "  \n" + "  .main-content {  \n" + "    flex-grow: 1;  \n" + "    overflow-x: auto; /* 允许横向滚动 */  \n" + "    padding: 20px;  \n" + "  }  \n" + "  \n" + "  /* 表格样式 */  \n" + "  .scrollable-table {  \n" + "    width: 100%;  \n" + "    min-width: 800px; /* 表格的最小宽度，确保有足够的内容触发滚动条 */  \n" + "    overflow-x: auto; /* 添加水平滚动条以处理超出宽度的表格 */  \n" + "  }  \n" + "  \n" + "   /* 隐藏锚点 */  \n" + "        .anchor {  \n" + "            display: block;  \n" + "            position: relative;  \n" + "            top: -50px; /* 根据需要调整，以确保跳转到行的可见部分 */  \n" + "            visibility: hidden;  \n" + "        }" + "   " + " table {  \n" + "    width: 100%;  \n" + "    border-collapse: collapse;  \n" + "    table-layout: fixed; /* 确保列宽按指定宽度分配 */  \n" + "  }  \n" + "  \n" + "  th, td {  \n" + "    border: 1px solid black;  \n" + "    padding: 8px;  \n" + "    text-align: left;  \n" + "    word-wrap: break-word; /* 允许文本换行 */  \n" + "    white-space: normal;  \n" + "    max-width: 200px; /* 可选，根据需要设置最大宽度 */  \n" + "  }  \n" + "</style>  \n" + "</head> \n");
        body.append("<body>\n" + "<div class=\"container\"> ");
        directory.append("<div class=\"sidebar\">  \n" + "    <h2>目录</h2>  \n" + "    <ul>\n");
        directory.append(String.format("\t<li><a href=\"#summaryResult\">所有结果汇总</a></li>\n"));
        summaryAll.append(String.format("<div class=\"main-div\" id=\"summaryResult\">\n" + "<h1>汇总结果</h1>\n"));
        // Each schema gets two anchors: one for its summary table (schema plus "summary") and one
        // for its detail section (the schema name). Summary links for failed types point to
        // schema_type; for example, schema S and type T give #S_T, which is the id set on the
        // first failed detail row.
        for (Map.Entry<String, HashMap<String, Html>> entry : CommonType.getInstance().resultHtml.entrySet()) {
            String schema = entry.getKey();
            directorySummary.append(String.format("\t<li><a href=\"#%s\">%s 详细对比结果</a></li>\n", schema, schema));
            directory.append(String.format("\t<li><a href=\"#%s\">%s 对比汇总结果</a></li>\n", schema + "summary", schema));
            module.append(String.format("<div class=\"main-div\" id=\"%s\">\n" + "<h1>%s详细对比结果</h1>\n", schema, schema, schema));
            summarySecond.append(String.format("\t<div class=\"scrollable-table\" id=\"%s\"> ", schema + "summary"));
            summarySecond.append(String.format("<h2>%s对比结果汇总</h2>\n", schema));
            summarySecond.append("<table><thead><tr><th>对象名</th><th>对比结果</th></tr></thead><tbody>\n");
            for (Map.Entry<String, Html> entry2 : entry.getValue().entrySet()) {
                StringBuffer subModule = new StringBuffer();
                String typeName = CompareTypeEnum.getCompareName(entry2.getKey());
                TypeSummary ts = typeSummary.computeIfAbsent(entry2.getKey(), k -> new TypeSummary());
                // Only the first failed row of each type carries the anchor id, so the summary
                // link lands on the top of that type's failures.
                boolean firstTypenameError = true;
                // The totals add the sizes of the row maps. Because keys are unique, repeated
                // names across calls count once per schema and type.
                ts.success += entry2.getValue().success.size();
                ts.failed += entry2.getValue().failed.size();
                if (entry2.getValue().failed.size() > 0) {
                    summarySecond.append(String.format("<tr><td %s><a href=\"#%s\">%s</a></td><td>对比成功%s,对比失败%s</td></tr>\n", bg, schema + "_" + entry2.getKey(), typeName, entry2.getValue().success.size(), entry2.getValue().failed.size()));
                } else {
                    summarySecond.append(String.format("<tr><td>%s</td><td>对比成功%s,对比失败%s</td></tr>\n", typeName, entry2.getValue().success.size(), entry2.getValue().failed.size()));
                }

                subModule.append("\t<div class=\"scrollable-table\">  \n");
                subModule.append(String.format("\t<h2>%s对比结果</h2>\n", typeName));
                subModule.append(String.format("<p>对比成功%s,对比失败%s</p>\n", entry2.getValue().success.size(), entry2.getValue().failed.size()));
                subModule.append(String.format("<table><thead><tr><th>对象名</th><th>是否一致</th><th>原因</th></tr></thead><tbody>\n"));
                for (Map.Entry<String, String> entry3 : entry2.getValue().failed.entrySet()) {
                    String objectName = entry3.getKey();
                    // Package bodies get a _body suffix on the message lookup key, so their
                    // messages are stored apart from those of packages with the same name.
                    if (CompareTypeEnum.PACKAGE_BODY.getCompareType().equals(entry2.getKey())) {
                        objectName = entry3.getKey() + "_body";
                    }
                    // A non-blank message from the global context replaces the stored reason in
                    // the detail table. Otherwise the reason text recorded during comparison is
                    // shown.
                    String message = MotionEtlGlobalCtx.getInstance().getEtlMessageValue(objectName);
                    if (firstTypenameError) {
                        subModule.append(String.format("<tr id=\"%s\" ><td %s>%s</td><td>不一致</td><td>%s</td></tr>\n", schema + "_" + entry2.getKey(), bg, entry3.getKey(), StringUtils.isNotBlank(message)?message:entry3.getValue()));
                        firstTypenameError = false;
                    } else {
                        subModule.append(String.format("<tr><td %s>%s</td><td>不一致</td><td>%s</td></tr>\n", bg, entry3.getKey(), StringUtils.isNotBlank(message)?message:entry3.getValue()));
                    }
                }
                // Success rows come after all failed rows within each type's table.
                for (Map.Entry<String, String> entry3 : entry2.getValue().success.entrySet()) {
                    subModule.append(String.format("<tr><td>%s</td><td>一致</td><td>%s</td></tr>\n", entry3.getKey(), entry3.getValue()));
                }
                subModule.append("\n</tbody></table></div>\n");
                module.append(subModule);
            }
            summarySecond.append("</tbody></table></div>\n");
            module.append("</div>\n");

        }
        // Sidebar order: the overall summary link, then one summary link per schema, then the
        // detail links that were collected separately.
        directory.append(directorySummary);
        directory.append("</ul>  \n" + "</div>\n");

        // The overall table is built after the loop, because typeSummary is complete only once
        // every schema has been processed.
        summaryFirst.append(String.format("<h2>整体汇总结果</h2>\n"));
        summaryFirst.append(String.format("\t<div class=\"scrollable-table\"> \n" + "<table><thead><tr><th>对象名</th><th>对比结果</th></tr></thead><tbody>\n"));
        for (Map.Entry<String, TypeSummary> entry : typeSummary.entrySet()) {
            summaryFirst.append(String.format("<tr><td>%s</td><td>对比成功%s,对比失败%s</td></tr>\n", CompareTypeEnum.getCompareName(entry.getKey()), entry.getValue().success, entry.getValue().failed));
        }
        summaryFirst.append("</tbody></table></div>\n");
        summaryAll.append(summaryFirst);
        summaryAll.append(summarySecond);
        summaryAll.append("</div>\n");
        body.append(directory);
        body.append("\n<div class=\"main-content\">\n");
        body.append(summaryAll);
        body.append(module);
        body.append("</div> \n" + "</div> \n");
        String foot = "\n" + "</body>\n" + "\n" + "</html>\n";


        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(currentTime);
        // File names use the yyyyMMdd_HHmmss pattern, so two reports written in the same second
        // get the same name.
        String htmlName = "type_compare_" + fileName + ".html";
        String htmlFilePath = String.join(File.separator, CommonUtils.getAbsoluteHtmlDirPath(), htmlName);
        CommonUtils.createNewFile(htmlFilePath);
        // The report is written as GBK-encoded text in the order head, body, foot.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(htmlFilePath), "GBK")) {
            // 写入HTML头部
            writer.write(head.toString());
            // 写入HTML主体
            writer.write(body.toString());
            // 写入HTML脚部
            writer.write(foot);
            // 刷新并关闭文件流
            writer.close();
        } catch (IOException e) {
            // A write failure is only logged; the report is lost and the caller is not told.
            log.error("打开文件流报错: ", e);
        }
    }

    /**
     * 将字符串内容写入到HTML目录下的文件中
     * 文件名格式: {fileNamePrefix}_yyyyMMdd_HHmmss.html
     * @param content HTML字符串内容
     * @param fileNamePrefix 文件名前缀
     */
    @SuppressFBWarnings({"PATH_TRAVERSAL_OUT","WMI_WRONG_MAP_ITERATOR"})
    public static void writeHtml(String content, String fileNamePrefix) {
        // 1. 参数校验
        if (content == null || content.trim().isEmpty()) {
            // Null or whitespace-only content is rejected before any file work.
            throw new IllegalArgumentException("HTML内容不能为空");
        }

        // 2. 生成文件名
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
        String timestamp = now.format(formatter);
        // The prefix is used exactly as given, so a prefix of report gives report_ followed by the
        // timestamp and .html.
        String fileName = String.format("%s_%s.html", fileNamePrefix, timestamp);

        // 3. 获取资源目录路径
        String htmlDir = CommonUtils.getAbsoluteHtmlDirPath();
        String htmlDirPath = String.format(htmlDir + "%s", FilenameUtils.getName(""));

        // 4. 构建完整路径（安全解析防止路径遍历攻击）
        Path baseDir = Paths.get(htmlDirPath).toAbsolutePath().normalize();
        // Both paths are normalized, so a prefix containing parent-directory segments that would
        // resolve outside the HTML directory fails the startsWith check below.
        Path targetFile = baseDir.resolve(fileName).normalize();

        // 5. 路径合法性校验
        if (!targetFile.startsWith(baseDir)) {
            // Bad input and bad paths throw, while I/O failures further down are only logged.
            throw new SecurityException("非法文件路径: " + targetFile);
        }

        // The directory is created if missing and the file is written as UTF-8. An existing file
        // with the same timestamped name is overwritten.
        try {
            // 6. 创建目录（如果不存在）
            Files.createDirectories(baseDir);
            // 7. 写入文件
            try (Writer writer = Files.newBufferedWriter(targetFile, StandardCharsets.UTF_8)) {
                writer.write(content);
            }

            if (log.isInfoEnabled()) {
                log.info("HTML文件已生成: {}", fileName);
            }
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("写入HTML文件失败: {}", fileName, e);
            }
        }
    }

    private static void typeNameContainKey(ResultInfoModel resultInfoModel, String typeName) {
        // Appends the model's success lines and then its failure lines, skipping nulls, to the
        // type's buffer. The only difference between the branches is whether the buffer already
        // exists, so lines from all schemas stay in call order.
        if (CommonType.getInstance().result.containsKey(typeName)) {
            StringBuffer temp = CommonType.getInstance().result.get(typeName);
            StringBuilder successInfoStr = new StringBuilder();
            resultInfoModel.getSuccessInfo().forEach(s -> {
                if (!Objects.isNull(s)) {
                    successInfoStr.append(s);
                }
            });
            temp.append(successInfoStr);
            StringBuilder failedInfoStr = new StringBuilder();
            resultInfoModel.getFailedInfo().forEach(s -> {
                if (!Objects.isNull(s)) {
                    failedInfoStr.append(s);
                }
            });
            temp.append(failedInfoStr);
            CommonType.getInstance().result.put(typeName, temp);
        } else {
            StringBuffer temp = new StringBuffer();
            StringBuilder successInfoStr = new StringBuilder();
            resultInfoModel.getSuccessInfo().forEach(s -> {
                if (!Objects.isNull(s)) {
                    successInfoStr.append(s);
                }
            });
            temp.append(successInfoStr);
            StringBuilder failedInfoStr = new StringBuilder();
            resultInfoModel.getFailedInfo().forEach(s -> {
                if (!Objects.isNull(s)) {
                    failedInfoStr.append(s);
                }
            });
            temp.append(failedInfoStr);
            CommonType.getInstance().result.put(typeName, temp);
        }
    }

    private static void printInfo(String typeName, ResultInfoModel resultInfoModel) {
        // Counting is skipped when the model holds exactly one success line that contains the
        // no-data marker, which is what an empty type produces. Otherwise the list sizes are added
        // to the running totals; for example, 5 earlier successes plus 3 new ones store 8.
        String msg = "无数据";
        if (resultInfoModel.getSuccessInfo().size() ==1 && resultInfoModel.getSuccessInfo().get(0).contains(msg)) {
            return;
        }
        if (CommonType.getInstance().successResult.containsKey(typeName)) {
            int length = resultInfoModel.getSuccessInfo().size();
            int successLength = CommonType.getInstance().successResult.get(typeName) + length;
            CommonType.getInstance().successResult.put(typeName, successLength);
        } else {
            int length = resultInfoModel.getSuccessInfo().size();
            CommonType.getInstance().successResult.put(typeName, length);
        }
        if (CommonType.getInstance().failedResult.containsKey(typeName)) {
            int length = resultInfoModel.getFailedInfo().size();
            int failedLength = CommonType.getInstance().failedResult.get(typeName) + length;
            CommonType.getInstance().failedResult.put(typeName, failedLength);
        } else {
            int length = resultInfoModel.getFailedInfo().size();
            CommonType.getInstance().failedResult.put(typeName, length);
        }

    }

    private static void compareResult(Map<String, String> sourceInfo, Map<String, String> targetInfo, ResultInfoModel resultInfoModel, Html html, String typeName) {

        // Matches source and target objects by key and removes matched entries from both caller
        // maps. After the loop targetInfo holds only objects that exist in the target alone.
        Iterator<Map.Entry<String, String>> sourceIterator = sourceInfo.entrySet().iterator();
        while (sourceIterator.hasNext()) {
            Map.Entry<String, String> sourceIndexMap = sourceIterator.next();
            // 目标库不存在该对象

            if (!targetInfo.containsKey(sourceIndexMap.getKey())) {
                // A missing target object becomes a failed row and a failed log line, and the
                // entry is removed from the source map through the iterator so iteration stays
                // valid.
                html.failed.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(),
                        sourceIndexMap.getKey()), "目标库不存在");
                resultInfoModel.getFailedInfo().add(String.format("\t\t 源库:存在%s,目标库：不存在%s\n", MotionEtlGlobalCtx.getInstance().currentSchema() + "." + sourceIndexMap.getKey(), MotionEtlGlobalCtx.getInstance().currentSchema() + "." + sourceIndexMap.getKey()));
                sourceIterator.remove();
            } else {

                // 要比对的对象数量
                String sourceValue = sourceIndexMap.getValue();
                String targetValue = targetInfo.get(sourceIndexMap.getKey());
                // 比较数量是否相同
                if (!sourceValue.equals(targetValue)) {
                    resultInfoModel.getFailedInfo().add(String.format("\t\t 数量不同，源库: %s.%s 表有 %s 条数据,目标库: %s.%s 表有 %s 条数据\n", MotionEtlGlobalCtx.getInstance().currentSchema(), sourceIndexMap.getKey(), sourceIndexMap.getValue(), MotionEtlGlobalCtx.getInstance().currentSchema(), sourceIndexMap.getKey(), targetInfo.get(sourceIndexMap.getKey())));
                    html.failed.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(), sourceIndexMap.getKey()), String.format("源库有%s条数据,目标库有%s条数据", sourceIndexMap.getValue(), targetInfo.get(sourceIndexMap.getKey())));
                } else {
                    // 对比成功
                    html.success.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(), sourceIndexMap.getKey()), "");
                    // A match adds a success row with an empty reason and one success line.
                    resultInfoModel.getSuccessInfo().add("\t" + MotionEtlGlobalCtx.getInstance().currentSchema() + "." + sourceIndexMap.getKey() + "对比一致\n");
                }
                sourceIterator.remove();
                // Removing the matched key here is what leaves only target-only names for the
                // leftover loop below.
                targetInfo.remove(sourceIndexMap.getKey());
            }
        }
        // 剩余源库对象，目标库不存在
        if (!CommonUtils.isEmpty(sourceInfo)) {
            for (Map.Entry<String, String> entry : sourceInfo.entrySet()) {
                String key = entry.getKey();
                html.failed.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(), key), "目标库不存在");
                resultInfoModel.getFailedInfo().add(String.format("\t\t 源库:存在%s,目标库：不存在%s\n", MotionEtlGlobalCtx.getInstance().currentSchema() + "." + key, MotionEtlGlobalCtx.getInstance().currentSchema() + "." + key));
            }

        }
        // 剩余目标库对象，源库不存在
        if (!CommonUtils.isEmpty(targetInfo)) {
            for (Map.Entry<String, String> entry : targetInfo.entrySet()) {
                String key = entry.getKey();
                String functionTrigger = "$trigger";
                try {
                    // 目标库以$trigger结尾的触发器函数可直接跳过
                    if (CompareTypeEnum.FUNCTION.getCompareType().equals(typeName) && StringUtils.endsWithIgnoreCase(key, functionTrigger)) {
                        if (log.isWarnEnabled()) {
                            log.warn(String.format("\t\t函数:%s是触发器%s的执行函数 \n", MotionEtlGlobalCtx.getInstance().currentSchema() + "." + key, key.substring(key.length() - 8, key.length())));
                        }
                        continue;
                    }
                    // Target-only names that contain PRT_FILTER are logged as warnings but not
                    // counted. All other target-only names become failed log lines with no Html
                    // row.
                    if (key.contains(PRT_FILTER)) {
                        if (log.isWarnEnabled()) {
                            log.warn(String.format("\t\t pg增加的分区表:%s \n", MotionEtlGlobalCtx.getInstance().currentSchema() + "." + key));
                        }
                    } else {
                        resultInfoModel.getFailedInfo().add(String.format("\t\t 源库:不存在%s,目标库：存在%s\n", MotionEtlGlobalCtx.getInstance().currentSchema() + "." + key, MotionEtlGlobalCtx.getInstance().currentSchema() + "." + key));
                    }
                } catch (Exception e) {
                    // An error on one leftover entry is logged with its key and value, and the
                    // loop moves on to the next entry.
                    log.error(entry.getKey() + "," + entry.getValue(), e);
                }
            }
        }
    }


    private static void compareResult2(Map<String, String> sourceInfo, Map<String, String> targetInfo, ResultInfoModel resultInfoModel, Html html) {
        // Presence-only matching for packages and package bodies. A name found on both sides is a
        // success whatever its value, and both maps lose the matched entries just as in
        // compareResult.
        Iterator<Map.Entry<String, String>> sourceIterator = sourceInfo.entrySet().iterator();
        while (sourceIterator.hasNext()) {
            Map.Entry<String, String> sourceIndexMap = sourceIterator.next();
            // 目标库不存在该对象
            if (!targetInfo.containsKey(sourceIndexMap.getKey())) {
                html.failed.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(),
                        sourceIndexMap.getKey()), "目标库不存在");
                resultInfoModel.getFailedInfo().add(String.format("\t\t 源库:存在%s,目标库：不存在%s\n", MotionEtlGlobalCtx.getInstance().currentSchema() + "." + sourceIndexMap.getKey(), MotionEtlGlobalCtx.getInstance().currentSchema() + "." + sourceIndexMap.getKey()));
                sourceIterator.remove();
            } else {
                // 要比对的对象数量
                String sourceValue = sourceIndexMap.getValue();
                String targetValue = targetInfo.get(sourceIndexMap.getKey());

                // 对比成功
                html.success.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(), sourceIndexMap.getKey()), "");
                resultInfoModel.getSuccessInfo().add("\t" + MotionEtlGlobalCtx.getInstance().currentSchema() + "." + sourceIndexMap.getKey() + "对比一致\n");

                sourceIterator.remove();
                targetInfo.remove(sourceIndexMap.getKey());
            }
        }
        // 剩余源库对象，目标库不存在
        if (!CommonUtils.isEmpty(sourceInfo)) {
            for (Map.Entry<String, String> entry : sourceInfo.entrySet()) {
                String key = entry.getKey();
                html.failed.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(), key), "目标库不存在");
                resultInfoModel.getFailedInfo().add(String.format("\t\t 源库:存在%s,目标库：不存在%s\n", MotionEtlGlobalCtx.getInstance().currentSchema() + "." + key, MotionEtlGlobalCtx.getInstance().currentSchema() + "." + key));
            }
        }
    }


    /**
     * 索引信息比对，未匹配的索引记录下来，留待最后统一比对
     */
    private static ResultInfoModel compareIndexResult(Map<String, String> sourceInfo, Map<String, String> targetInfo, ResultInfoModel resultInfoModel, Html html) {
        // Values are comma-separated index name lists per table key. Unlike compareResult, the
        // source map is not changed, but matched tables are removed from targetInfo. Unmatched
        // names are saved in the CommonType maps so remainIndexCompare can settle them on the last
        // schema.
        Iterator<Map.Entry<String, String>> sourceIterator = sourceInfo.entrySet().iterator();
        while (sourceIterator.hasNext()) {
            Map.Entry<String, String> sourceNameInfo = sourceIterator.next();
            // 目标库不存在的索引，标记错误
            if (!targetInfo.containsKey(sourceNameInfo.getKey())) {
                // If the table is missing in the target, its whole index set is stored for
                // reconciliation, SYS_IL names included. Only the Html rows leave those names out.
                HashSet<String> sou = new HashSet<>(Arrays.asList(sourceNameInfo.getValue().split(COMMA)));
                RemailIndexEntity remailIndexEntity = new RemailIndexEntity();
                remailIndexEntity.setSchema(MotionEtlGlobalCtx.getInstance().currentSchema());
                remailIndexEntity.setIndexName(sou);
                for (String item : sou) {
                    // 源库存在含sys_il的过滤
                    if (item.contains(SYS_IL_FILTER)) {
                        continue;
                    }
                    html.failed.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(), item), "目标库不存在");
                }
                // A put replaces any earlier entry for the same table key, which may come from
                // another schema.
                CommonType.getInstance().sourceRemailIndexEntity.put(sourceNameInfo.getKey(), remailIndexEntity);
            } else {
                String sourceValue = sourceNameInfo.getValue();
                String targetValue = targetInfo.get(sourceNameInfo.getKey());
                // Common names are removed from both sets. For example, a source of a,b,c and a
                // target of b,c,x_pkey leave a on the source side and x_pkey on the target side.
                // This matching is case-sensitive, while the filters below lower-case the names
                // first.
                HashSet<String> sou = new HashSet<>(Arrays.asList(sourceValue.split(COMMA)));
                HashSet<String> tar = new HashSet<>(Arrays.asList(targetValue.split(COMMA)));

                Set<String> equalsEle = sou.stream().filter(tar::contains).collect(Collectors.toSet());
                sou.removeAll(equalsEle);
                tar.removeAll(equalsEle);

                Iterator<String> souIt = sou.iterator();
                Iterator<String> tarIt = tar.iterator();
                while (souIt.hasNext()) {
                    String souName = souIt.next();
                    // 源库存在含sys_il的过滤
                    String sys = souName.toLowerCase();
                    if (sys.contains(SYS_IL_FILTER)) {
                        // Filtered names are removed from the set itself, so they do not stop the
                        // table from counting as matching below.
                        souIt.remove();
                        continue;
                    }
                    // The Html row key uses the lower-cased index name, while the reconciliation
                    // set keeps the original spelling.
                    html.failed.put(String.format("%s.%s", MotionEtlGlobalCtx.getInstance().currentSchema(), sys), "目标库不存在");

                    // 用于索引的汇总统计
                    if (CommonType.getInstance().sourceRemailIndexEntity.containsKey(sourceNameInfo.getKey())) {
                        // Leftover source names are added to the table's existing entry if there
                        // is one; otherwise a new entry is created. This lets several calls build
                        // up one set per table key.
                        RemailIndexEntity remailIndexEntity = CommonType.getInstance().sourceRemailIndexEntity.get(sourceNameInfo.getKey());
                        Set<String> stringSet = remailIndexEntity.getIndexName();
                        stringSet.add(souName);
                    } else {
                        RemailIndexEntity remailIndexEntity = new RemailIndexEntity();
                        Set<String> stringSet = new HashSet<>();
                        stringSet.add(souName);
                        remailIndexEntity.setSchema(MotionEtlGlobalCtx.getInstance().currentSchema());
                        remailIndexEntity.setIndexName(stringSet);
                        CommonType.getInstance().sourceRemailIndexEntity.put(sourceNameInfo.getKey(), remailIndexEntity);
                    }
                }

                while (tarIt.hasNext()) {
                    String tarName = tarIt.next();
                    String pkey = tarName.toLowerCase();
                    if (pkey.contains(PKEY_FILTER)) {
                        // Target names that contain PKEY_FILTER are dropped. In the example above
                        // x_pkey is removed here, but a remains, so that table gets no success
                        // row.
                        tarIt.remove();
                        continue;
                    }
                    // 用于索引的汇总统计
                    if (CommonType.getInstance().targetRemailIndexEntity.containsKey(sourceNameInfo.getKey())) {
                        RemailIndexEntity remailIndexEntity = CommonType.getInstance().targetRemailIndexEntity.get(sourceNameInfo.getKey());
                        Set<String> stringSet = remailIndexEntity.getIndexName();
                        stringSet.add(tarName);
                    } else {
                        RemailIndexEntity remailIndexEntity = new RemailIndexEntity();
                        Set<String> stringSet = new HashSet<>();
                        stringSet.add(tarName);
                        remailIndexEntity.setSchema(MotionEtlGlobalCtx.getInstance().currentSchema());
                        remailIndexEntity.setIndexName(stringSet);
                        CommonType.getInstance().targetRemailIndexEntity.put(sourceNameInfo.getKey(), remailIndexEntity);
                    }
                }
                // A table counts as matching only when both leftover sets are empty after
                // filtering.
                if (CommonUtils.isEmpty(sou) && CommonUtils.isEmpty(tar)) {
                    html.success.put(String.format("表%s.%s的所有索引", MotionEtlGlobalCtx.getInstance().currentSchema(), sourceNameInfo.getKey()), "");
                    resultInfoModel.getSuccessInfo().add("\t" + MotionEtlGlobalCtx.getInstance().currentSchema() + "." + sourceNameInfo.getKey() + "表,索引对比一致\n");
                }
                // Removing the table from targetInfo leaves only tables without a source entry for
                // the loop below.
                targetInfo.remove(sourceNameInfo.getKey());
            }
        }
        // 剩余的targetInfo是源库不存在的表索引
        for (Map.Entry<String, String> targetEntry : targetInfo.entrySet()) {
            // Index sets of tables that exist only in the target are stored whole for
            // reconciliation. A put replaces any earlier entry with the same table key.
            RemailIndexEntity remailIndexEntity = new RemailIndexEntity();
            HashSet<String> tarSet = new HashSet<>(Arrays.asList(targetEntry.getValue().split(COMMA)));
            remailIndexEntity.setSchema(MotionEtlGlobalCtx.getInstance().currentSchema());
            remailIndexEntity.setIndexName(tarSet);
            for (String item : tarSet) {
                if (!item.contains(PKEY_FILTER) && !item.contains(PRT_FILTER)) {
                }
            }
            CommonType.getInstance().targetRemailIndexEntity.put(targetEntry.getKey(), remailIndexEntity);

        }
        // Returns the same model it was given; compareTypeCount ignores the return value.
        return resultInfoModel;
    }

    private static void remainIndexCompare(ResultInfoModel resultInfoModel, String typeName, Html html) {
        // 最后一组才进行索引汇总比对
        if (!(MotionEtlGlobalCtx.getInstance().currentSchemaIndex() >= MotionEtlGlobalCtx.getInstance().getSchemas().size())
                || !CompareTypeEnum.INDEX.getCompareType().equals(typeName)) {
            // Runs only for INDEX on the last schema, after every schema's leftovers have been
            // collected.
            return;
        }
        // 同一张表的多个索引的比较，把相同的移除掉
        Iterator<Map.Entry<String, RemailIndexEntity>> sourceIteratorTmp = CommonType.getInstance().sourceRemailIndexEntity.entrySet().iterator();
        // For tables found in both leftover maps, shared names are removed from both sides. The
        // remaining names are reported, and both entries are deleted so the loops below see only
        // one-sided tables.
        while (sourceIteratorTmp.hasNext()) {
            Map.Entry<String, RemailIndexEntity> sourceIndexMap = sourceIteratorTmp.next();
            if (CommonType.getInstance().targetRemailIndexEntity.containsKey(sourceIndexMap.getKey())) {
                RemailIndexEntity sourceEntity = sourceIndexMap.getValue();
                RemailIndexEntity targetEntity = CommonType.getInstance().targetRemailIndexEntity.get(sourceIndexMap.getKey());
                // The intersection is copied into a new set before removeAll, because Guava's
                // Sets.intersection is a live view and removing from its backing sets while it is
                // read would change it.
                Set<String> equalsEle = Sets.intersection(sourceEntity.getIndexName(), targetEntity.getIndexName()).stream().collect(Collectors.toSet());
                sourceEntity.getIndexName().removeAll(equalsEle);
                targetEntity.getIndexName().removeAll(equalsEle);

                for (String souName : sourceEntity.getIndexName()) {
                    // 源库存在含sys_il的过滤
                    String sys = souName.toLowerCase();
                    if (sys.contains(SYS_IL_FILTER)) {
                        continue;
                    }
                    resultInfoModel.getFailedInfo().add(String.format("\t\t源库:存在:%s.%s.%s索引, 目标库：不存在%s.%s.%s索引\n", sourceEntity.getSchema(), sourceIndexMap.getKey(), souName, sourceEntity.getSchema(), sourceIndexMap.getKey(), souName));

                }
                for (String tarName : targetEntity.getIndexName()) {
                    String pkey = tarName.toLowerCase();
                    // Target leftovers are lower-cased and checked against both the PKEY and PRT
                    // filters here. The one-sided target loop below checks only PKEY_FILTER,
                    // case-sensitively, on index names.
                    if (!pkey.contains(PKEY_FILTER) && !pkey.contains(PRT_FILTER)) {
                        resultInfoModel.getFailedInfo().add(String.format("\t\t源库:不存在:%s.%s.%s索引, 目标库：存在%s.%s.%s索引\n", targetEntity.getSchema(), sourceIndexMap.getKey(), tarName, targetEntity.getSchema(), sourceIndexMap.getKey(), tarName));
                    }
                }
                if (CommonUtils.isEmpty(sourceEntity.getIndexName()) && CommonUtils.isEmpty(targetEntity.getIndexName())) {
                    // A success line is added only when filtering leaves both sets empty. These
                    // lines feed the counters and the log text, not the Html rows.
                    resultInfoModel.getSuccessInfo().add("\t" + MotionEtlGlobalCtx.getInstance().currentSchema() + "." + sourceIndexMap.getKey() + "表,索引对比一致\n");
                }
                // The source entry is removed through the iterator and the target entry by key, so
                // neither appears again as one-sided.
                sourceIteratorTmp.remove();
                CommonType.getInstance().targetRemailIndexEntity.remove(sourceIndexMap.getKey());
            }
        }

        // 剩余源库存在、目标库不存在的索引
        Iterator<Map.Entry<String, RemailIndexEntity>> remainingSourceIterator = CommonType.getInstance().sourceRemailIndexEntity.entrySet().iterator();
        while (remainingSourceIterator.hasNext()) {
            Map.Entry<String, RemailIndexEntity> stringEntry = remainingSourceIterator.next();
            String tableName = stringEntry.getKey();
            RemailIndexEntity remailIndexEntity = stringEntry.getValue();
            // Every source-only index name left is reported as missing in the target, except names
            // that contain SYS_IL_FILTER after lower-casing.
            Set<String> indexSets = stringEntry.getValue().getIndexName();
            for (String indexSet : indexSets) {
                String prt = indexSet.toLowerCase();
                // 源库含sys_il的索引过滤
                if (prt.contains(SYS_IL_FILTER)) {
                    continue;
                }
                resultInfoModel.getFailedInfo().add(String.format("\t\t源库:存在:%s.%s.%s索引, 目标库：不存在%s.%s.%s索引\n", remailIndexEntity.getSchema(), tableName, indexSet, remailIndexEntity.getSchema(), tableName, indexSet));
            }
        }
        // 剩余目标库存在、源库不存在的索引
        Iterator<Map.Entry<String, RemailIndexEntity>> remainingTargetIterator = CommonType.getInstance().targetRemailIndexEntity.entrySet().iterator();
        while (remainingTargetIterator.hasNext()) {
            Map.Entry<String, RemailIndexEntity> stringEntry = remainingTargetIterator.next();
            String tableName = stringEntry.getKey();
            // 目标库含_1_prt_的分区表过滤
            if (tableName.contains(PRT_FILTER)) {
                // Target tables whose names contain PRT_FILTER are skipped as a whole, before
                // their index names are read.
                continue;
            }
            RemailIndexEntity remailIndexEntity = stringEntry.getValue();
            Set<String> indexSets = stringEntry.getValue().getIndexName();
            // 迁移过程中可以存在目标库自带的索引
            for (String indexSet : indexSets) {
                if (indexSet.contains(PKEY_FILTER)) {
                    continue;
                }
                resultInfoModel.getFailedInfo().add(String.format("\t\t源库:不存在:%s.%s.%s索引, 目标库：存在%s.%s.%s索引\n", remailIndexEntity.getSchema(), tableName, indexSet, remailIndexEntity.getSchema(), tableName, indexSet));
            }
        }
    }


    /**
     * 比较源数据库列信息和目标数据库的元数据列信息
     *
     * @param source 源库表的列信息
     * @param target 目标库表的列信息
     */
    public static void compareColumnInfo(HashMap<String, HashMap<String, String>> source, HashMap<String, HashMap<String, String>> target, EtlTransformer transformer, Map<String, Html> compareResultHtml,  HashBasedTable<DataTypeEnum, DataTypeEnum, DataTypeMappingRule> rulesMap) {
        // Tables map to columns, and each column maps to a comma-joined description: type,
        // precision, scale, length and date length. Tables found on one side only become failures.
        // For shared tables every column in the union is checked, and the results go into the
        // caller's Html map under the source schema.
        try {
            if (log.isInfoEnabled()) {
                log.info("表结构对比开始");
            }
            StringBuffer strTrue = new StringBuffer();
            StringBuffer strFalse = new StringBuffer();
            // Table names are matched exactly, so names that differ only in case count as two
            // one-sided tables.
            Set<String> commonKey = source.keySet().stream().filter(target.keySet()::contains).collect(Collectors.toSet());
            Set<String> diffrentKey = new HashSet<>(source.keySet());
            diffrentKey.addAll(target.keySet());
            diffrentKey.removeAll(commonKey);
            String sourceDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();
            String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();
            String sourceSchema = MotionEtlGlobalCtx.getInstance().currentSchema();
            String targetSchema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            // Repeated calls for the same source schema add to one Html holder in the caller's
            // map.
            Html currentHtml = compareResultHtml.computeIfAbsent(sourceSchema, k -> new Html());
            for (String tableName : diffrentKey) {
                if (!source.containsKey(tableName)) {
                    String failMessage = String.format("\t [%s]：[%s.%s] 不存在\n", sourceDatabase, sourceSchema, tableName);
                    currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                    // One-sided tables are logged and recorded straight away; the continue stops
                    // the second check from running for a table missing in the source.
                    strFalse.append(sourceSchema + "." + tableName + "对比不一致:\n");
                    strFalse.append(failMessage);
                    strFalse.append("\n");
                    continue;
                }
                if (!target.containsKey(tableName)) {
                    String failMessage = String.format("\t [%s]：[%s.%s] 不存在\n", targetDatabase, targetSchema, tableName);
                    currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                    strFalse.append(sourceSchema + "." + tableName + "对比不一致:\n");
                    strFalse.append(failMessage);
                    strFalse.append("\n");
                }
            }
            // 公共部分对比
            for (String tableName : commonKey) {
                HashMap<String, String> sourceColumn = source.get(tableName);
                HashMap<String, String> targetColumn = target.get(tableName);
                Set<String> allColumn = new HashSet<>(sourceColumn.keySet());
                allColumn.addAll(targetColumn.keySet());
                StringBuffer tmpStr = new StringBuffer();
                // A column missing on either side adds a line for that column and skips the
                // attribute check.
                for (String columnName : allColumn) {
                    if (!sourceColumn.containsKey(columnName)) {
                        tmpStr.append(String.format("\t [%s]：[%s]列不存在\n", sourceDatabase, columnName));
                        continue;

                    }
                    if (!targetColumn.containsKey(columnName)) {
                        tmpStr.append(String.format("\t [%s]：[%s]列不存在\n", targetDatabase, columnName));
                        continue;
                    }
                    String[] sourceInfo = sourceColumn.get(columnName).split(COMMA);
                    String[] targetInfo = targetColumn.get(columnName).split(COMMA);
                    // The target type is lower-cased before either comparison path sees it.
                    targetInfo[0] = targetInfo[0].toLowerCase();

                    // When none of the four CommonUtils pairing flags holds, the transformer does
                    // the comparison. Those four pairings use the rule table instead.
                    if (!CommonUtils.oracle2TdsqlPgOracle() && !CommonUtils.oracle2GaussdbOracle505() && !CommonUtils.oracle2GaussdbPg() && !CommonUtils.oracle2OceanBaseMysql()) {
                        String result = transformer.compareColumn(columnName, sourceInfo, targetInfo);
                        // A blank result means the transformer has no mapping. The notice is added
                        // for every such column, and it makes the table count as a failure.
                        if (StringUtils.isBlank(result)) {
                            tmpStr.append(String.format("未找到【%s】到【%s】的表结构映射关系，不支持表结构对比", sourceDatabase, targetDatabase));
                            continue;
                        }
                        // The transformer returns SUCCESS on a match and difference text
                        // otherwise.
                        if (!"SUCCESS".equals(result)) {
                            tmpStr.append(result);
                        }

                    } else {
                        // The rule-based check returns null or blank on a match, so only real
                        // differences are appended.
                        String result = compareDataTypeCompatibility(columnName, sourceInfo, targetInfo, rulesMap);
                        if (StringUtils.isNotBlank(result)) {
                            tmpStr.append(result);
                        }
                    }
                }

                // A table counts as matching only when none of its columns produced any text.
                if (StringUtils.isBlank(tmpStr.toString())) {
                    strTrue.append(sourceSchema + "." + tableName + "对比一致。");
                    currentHtml.success.put(sourceSchema + "." + tableName, "对比一致");
                } else {
                    currentHtml.failed.put(sourceSchema + "." + tableName, tmpStr.toString());
                    strFalse.append(sourceSchema + "." + tableName + "对比不一致\n");
                    strFalse.append(tmpStr);
                    strFalse.append("\n");
                }
            }

            // Both buffers are empty only when neither side had any tables; the holder then gets a
            // single placeholder success row.
            if (StringUtils.isBlank(strTrue) && StringUtils.isBlank(strFalse)) {
                currentHtml.success.put("当前库无数据", "对比不一致");
                log.info("是空表对比一致");

            } else {
                log.info(strTrue.toString());
                log.info(strFalse.toString());
            }
        } catch (Exception e) {
            // An exception is logged and stops the remaining tables, but rows already added stay
            // in the caller's map.
            log.error("表结构对比错误，报错", e);
        }
    }


    public static void compareTableData(HashMap<String, TableInfo> source, HashMap<String, TableInfo> target, SourceFetcher sourceFetcher, TargetImporter targetImporter, EtlTransformer transformer, Map<String, Html> compareResultHtml) {
        // Each shared table goes through checks in order: column count, column names ignoring
        // case, row counts, then a row-by-row comparison run through DiffCompareData. Earlier
        // checks decide tables without reading any rows. Results from the row comparison come back
        // through compareResultList, which is read only after the worker group finishes.
        try {
            if (log.isInfoEnabled()) {
                log.info("表数据值对比开始");
            }
            Set<String> commonKey = source.keySet().stream().filter(target.keySet()::contains).collect(Collectors.toSet());
            Set<String> diffrentKey = new HashSet<>(source.keySet());
            diffrentKey.addAll(target.keySet());
            diffrentKey.removeAll(commonKey);
            StringBuffer strTrue = new StringBuffer();
            StringBuffer strFalse = new StringBuffer();
            String sourceDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();
            String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();
            String sourceSchema = MotionEtlGlobalCtx.getInstance().currentSchema();
            String targetSchema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            Html currentHtml = compareResultHtml.computeIfAbsent(sourceSchema, k -> new Html());
            // Shared with every DiffCompareData and read only after waitCompletion. It is a
            // concurrent map because the workers may write to it from their own threads.
            ConcurrentHashMap<String, Boolean> compareResultList = new ConcurrentHashMap<>();
            WorkerGroup workerGroup = MotionEtlGlobalCtx.getInstance().getWorkerGroup();
            String logPath = CommonUtils.getLogPath();
            for (String tableName : commonKey) {
                try {
                    TableInfo sourceTable = source.get(tableName);
                    TableInfo targetTable = target.get(tableName);

                    //如果表的列数一样，则再判断列名是否一样。
                    //若列数不一样，直接判定为不一致
                    if (sourceTable.getColumnNames().size() != targetTable.getColumnNames().size()) {
                        // Different column counts decide the table at once. The reason lists both
                        // column lists with their database names.
                        String failMessage = String.format("表列不一致，【%s:%s】，【%s:%s】", sourceDatabase, sourceTable.getColumnNames().toString(), targetDatabase, targetTable.getColumnNames().toString());
                        currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                        strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                        strFalse.append(String.format("\t %s\n", failMessage));
                        strFalse.append("\n");
                        continue;
                    }

                    // Names are compared as lower-cased sets, so ID,Name and id,name match. Column
                    // order is not checked here.
                    Set<String> sourceColumLowerCase = sourceTable.getColumnNames().stream().map(String::toLowerCase).collect(Collectors.toSet());
                    Set<String> targetColumLowerCase = targetTable.getColumnNames().stream().map(String::toLowerCase).collect(Collectors.toSet());
                    //忽略大小写比较列名
                    if (!sourceColumLowerCase.equals(targetColumLowerCase)) {
                        String failMessage = String.format("表列不一致，无法映射比对【%s:%s】，【%s:%s】", sourceDatabase, sourceTable.getColumnNames().toString(), targetDatabase, targetTable.getColumnNames().toString());
                        currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                        strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                        strFalse.append(String.format("\t %s\n", failMessage));
                        strFalse.append("\n");
                        continue;
                    }

                    //判断行数是否一样
                    long sourceCount = getTableCount(sourceFetcher.sourceJdbcMeta().openConnection(), sourceTable.getSchema(), sourceTable.getTableName());
                    // Each count query opens its own connection, one for each side. A result of -1
                    // means no count row was read.
                    long targetCount = getTableCount(targetImporter.targetJdbcMeta().openConnection(), targetTable.getSchema(), targetTable.getTableName());
                    if (sourceCount == -1) {
                        String failMessage = String.format("[%s]：[%s.%s] 表行数查询失败", sourceDatabase, sourceSchema, tableName);
                        currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                        strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                        strFalse.append(String.format("\t %s\n", failMessage));
                        strFalse.append("\n");
                        strFalse.append("\n");
                        continue;
                    }
                    // A failed target count is reported under the target database and schema, but
                    // the row key always uses the source schema.
                    if (targetCount == -1) {
                        String failMessage = String.format("[%s]：[%s.%s] 表行数查询失败", targetDatabase, targetSchema, tableName);
                        currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                        strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                        strFalse.append(String.format("\t %s\n", failMessage));
                        strFalse.append("\n");
                        continue;
                    }


                    // Different row counts decide the table without reading any rows.
                    if (sourceCount != targetCount) {
                        String failMessage = String.format("表行数对比不一致，【%s:%s】，【%s:%s】", sourceDatabase, sourceCount, targetDatabase, targetCount);
                        currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                        strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                        strFalse.append(String.format("\t %s\n", failMessage));
                        continue;
                    }
                    //判断是空表
                    if (sourceCount == 0) {
                        // When both sides have 0 rows the table is a success and no data query is
                        // built.
                        currentHtml.success.put(sourceSchema + "." + tableName, "表无数据，对比一致");
                        strTrue.append(sourceSchema).append(".").append(tableName).append("表无数据，对比一致:\n");
                        continue;
                    }


                    // Builds the two SELECTs with matching column order and ordering. They are
                    // stored on the table objects, which are then handed to DiffCompareData.
                    HashMap<String, String> execute = getExecuteSql(sourceTable, targetTable, sourceFetcher.sourceJdbcMeta());
                    sourceTable.setCompareSql(execute.get("sources"));
                    targetTable.setCompareSql(execute.get("target"));

                    DiffCompareData diffCompareData = new DiffCompareData();
                    diffCompareData.setGroup(workerGroup);
                    diffCompareData.setSourceTable(sourceTable);
                    diffCompareData.setTargetTable(targetTable);
                    diffCompareData.setSourceJdbcMeta(sourceFetcher.sourceJdbcMeta());
                    diffCompareData.setTargetJdbcMeta(targetImporter.targetJdbcMeta());
                    diffCompareData.setCompareResultList(compareResultList);
                    // Each table gets its own source and target file under the log path, for
                    // example logPath/T_source and logPath/T_target.
                    diffCompareData.setSourceFilePath(String.format("%s%s%s_%s", logPath, File.separator, tableName, "source"));
                    diffCompareData.setTargetFilePath(String.format("%s%s%s_%s", logPath, File.separator, tableName, "target"));
                    diffCompareData.setBatchSize(MotionEtlGlobalCtx.getInstance().batchCount());
                    diffCompareData.doCompare();

                } catch (Exception e) {
                    // Any exception while checking one table becomes a failed row with the stack
                    // trace, and the loop continues with the next table.
                    String failMessage = String.format("[%s]：[%s.%s] 比对错误，报错 [%s]", targetDatabase, targetSchema, tableName, ExceptionUtils.getStackTrace(e));
                    currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                    strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                    strFalse.append(String.format("\t %s\n", failMessage));
                    strFalse.append("\n");
                    currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                    log.error(failMessage);
                }
            }

            // Blocks until all submitted comparisons finish. Tables handed to DiffCompareData get
            // a row only from an entry in compareResultList.
            workerGroup.waitCompletion();
            for (Map.Entry<String, Boolean> entry : compareResultList.entrySet()) {
                String tableName = entry.getKey();
                Boolean compareResult = entry.getValue();
                if (compareResult) {
                    currentHtml.success.put(sourceSchema + "." + tableName, "数据一致");
                    strTrue.append(sourceSchema).append(".").append(tableName).append("对比一致。");
                } else {
                    String failMessage = String.format("[%s]：[%s.%s] 数据值对比不一致", sourceDatabase, sourceSchema, tableName);
                    currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                    strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                    strFalse.append(String.format("\t %s\n", failMessage));
                }
            }

            //只在一侧存在的表
            for (String tableName : diffrentKey) {
                // One-sided tables are reported after the data results; a table missing in the
                // source is reported under the source database.
                if (!source.containsKey(tableName)) {
                    String failMessage = String.format("[%s]：[%s.%s] 不存在", sourceDatabase, sourceSchema, tableName);
                    currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                    strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                    strFalse.append(String.format("\t %s\n", failMessage));
                    continue;
                }
                if (!target.containsKey(tableName)) {
                    String failMessage = String.format("[%s]：[%s.%s] 不存在", targetDatabase, targetSchema, tableName);
                    currentHtml.failed.put(sourceSchema + "." + tableName, failMessage);
                    strFalse.append(sourceSchema).append(".").append(tableName).append("对比不一致:\n");
                    strFalse.append(String.format("\t %s\n", failMessage));
                }
            }
            if (StringUtils.isBlank(strTrue) && StringUtils.isBlank(strFalse)) {
                log.info("是空表对比一致");
            } else {
                log.info(strTrue.toString());
                log.info(strFalse.toString());
            }
        } catch (Exception e) {
            // Errors outside the per-table try, such as one from waitCompletion, are logged with
            // their stack trace, and the method returns normally.
            log.error("表数据比对失败。报错【{}】", ExceptionUtils.getStackTrace(e));
        }
    }

    // Builds one SELECT per side over the columns both tables share, matched by lower-cased names
    // without quotes. A single loop appends column i to both queries, so result columns line up by
    // position. Ordering comes from the configured columns, then shared unique index columns, then
    // shared sortable columns.
    public static HashMap<String, String> getExecuteSql(TableInfo sourceTable, TableInfo targetTable, SourceJdbcMeta source) throws Exception {
        HashMap<String, String> result = new HashMap<>(8);
        String sourceDBType = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();
        boolean isSourceMysqlFamilyDB = CommonUtils.isMysqlFamilyDB(sourceDBType);
        String blankStrTransformTo = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getBlankStrTransformTo();
        StringBuilder sourceSelect = new StringBuilder();
        StringBuilder targetSelect = new StringBuilder();
        int maxOrderByCount = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getMaxOrderByCount();
        // Collectors.toMap throws IllegalStateException when two escaped names give the same
        // lower-cased name without quotes, for example Col and COL in one table.
        Map<String, String> sourceColumnMap = sourceTable.escapeKeywordColumnNames().stream()
                .collect(Collectors.toMap(
                        col -> CommonUtils.trimQuotes(col).toLowerCase(),
                        col -> col
                ));

        Map<String, String> targetColumnMap = targetTable.escapeKeywordColumnNames().stream()
                .collect(Collectors.toMap(
                        col -> CommonUtils.trimQuotes(col).toLowerCase(),
                        col -> col
                ));

        Set<String> commonColumn = sourceColumnMap.keySet().stream()
                .filter(targetColumnMap.keySet()::contains)
                .collect(Collectors.toSet());
        Set<String> sourceTableColSet = new HashSet<>(sourceTable.getUniqueIndexCols());
        Set<String> targetTableColSet = new HashSet<>(targetTable.getUniqueIndexCols());
        // MySQL族源库未采集到非空字段时，再采集一次非空字段
        if(isSourceMysqlFamilyDB && sourceTable.getNotNullCols().size() == 0){
            // For sources accepted by isMysqlFamilyDB, an empty not-null set is loaded again from
            // the source before the blank-string rewrite below depends on it.
            Set<String> notNullColsSet = source.getNotNullColumns(sourceTable.getTableName());
            sourceTable.setNotNullCols(notNullColsSet);
        }

        Map<String, String> sourceUniqueMap = sourceTableColSet.stream()
                .collect(Collectors.toMap(
                        String::toLowerCase,
                        item -> item
                ));

        Map<String, String> targetUniqueMap = targetTableColSet.stream()
                .collect(Collectors.toMap(
                        String::toLowerCase,
                        item -> item
                ));

        Set<String> commonUnique = sourceUniqueMap.keySet().stream()
                .filter(targetUniqueMap.keySet()::contains)
                .collect(Collectors.toSet());
        // Configured ORDER BY columns are looked up by the lower-cased source table name.
        Set<String> customizeOrderByColumn = MotionEtlGlobalCtx.getInstance().getOrderByColumn(sourceTable.getTableName().toLowerCase());

        sourceSelect.append("SELECT ");
        targetSelect.append("SELECT ");
        for (String column : commonColumn) {
            // For sources accepted by isMysqlFamilyDB a source column may be wrapped in an
            // expression. The loop variable is the lower-cased key, so the transform lookup,
            // indexOf and the not-null check all use that lower-cased name.
            if(isSourceMysqlFamilyDB){
                // 对配置了数据转换的列，转换sql为：cast(case when column=srcVal then destVal else column end as columnType) column
                boolean appendFlag = true;
                if (MotionEtlGlobalCtx.getInstance().dataTransformColumn(sourceTable.getTableName(), column)){
                    String srcVal = MotionEtlGlobalCtx.getInstance().getColumnDataTransform(sourceTable.getTableName(), column).getSrcColData();
                    String destVal =MotionEtlGlobalCtx.getInstance().getColumnDataTransform(sourceTable.getTableName(), column).getDestColData();
                    // 转换结果需转回源库字段类型
                    int columnIndex = sourceTable.getColumnNames().indexOf(column);
                    if(0 <= columnIndex && columnIndex < sourceTable.getColumnTypes().size()){
                        String columnType = sourceTable.getColumnTypes().get(columnIndex);
                        // With source value 0, destination value 1 and type int, column status
                        // becomes cast(case when status=0 then 1 else status end as int) status.
                        // This happens only when the column's index is within the type list.
                        sourceSelect.append(String.format("cast(case when %s=%s then %s else %s end as %s) %s",column,srcVal,destVal,column,columnType,column)+",");
                        appendFlag = false;
                    }
                }
                // 对配置了空字符串转换的非空列，转换sql为：case when column='' then 'blankStrTransformTo' else column end column
                if(sourceTable.getNotNullCols().contains(column) && blankStrTransformTo != null){
                    // Not-null columns are rewritten when a blank-string replacement is
                    // configured; with replacement X, column name becomes case when name='' then
                    // 'X' else name end name.
                    sourceSelect.append(String.format("case when %s='' then '%s' else %s end %s",column,blankStrTransformTo,column,column)+",");
                    appendFlag = false;
                }
                if(appendFlag){
                    sourceSelect.append(sourceColumnMap.get(column)+",");
                }

            }else{
                sourceSelect.append(sourceColumnMap.get(column)+",");
            }
            // Target columns always use their escaped names unchanged; every rewrite applies to
            // the source side only.
            targetSelect.append(targetColumnMap.get(column)+",");
        }

        if (StringUtils.isBlank(sourceTable.getSchema())) {
            // Replaces the last character, normally the trailing comma, with the FROM clause. With
            // no shared columns it replaces the space after SELECT.
            sourceSelect.replace(sourceSelect.length() - 1, sourceSelect.length(), " FROM "+sourceTable.escapeKeywordTableName());
        } else {
            // A schema-qualified FROM ends with a space, so any WHERE or ORDER BY appended later
            // stays separated.
            sourceSelect.replace(sourceSelect.length() - 1, sourceSelect.length(), String.format(" FROM %s.%s ",sourceTable.getSchema(),sourceTable.escapeKeywordTableName()));
        }

        if (StringUtils.isBlank(targetTable.getSchema())) {
            targetSelect.replace(targetSelect.length() - 1, targetSelect.length(), " FROM "+targetTable.escapeKeywordTableName());
        } else {
            targetSelect.replace(targetSelect.length() - 1, targetSelect.length(), String.format(" FROM %s.%s ", targetTable.getSchema(),targetTable.escapeKeywordTableName()));
        }

        String sourceTableWhere = MotionEtlGlobalCtx.getInstance().getTableWhere(sourceTable.getTableName());
        String targetTableWhere = MotionEtlGlobalCtx.getInstance().getTableWhere(targetTable.getTableName());
        // Each side gets its configured filter, looked up by its own table name.
        if(StringUtils.isNotBlank(sourceTableWhere)){
            sourceSelect.append(String.format(" WHERE %s", sourceTableWhere));
        }
        if(StringUtils.isNotBlank(targetTableWhere)){
            targetSelect.append(String.format(" WHERE %s", targetTableWhere));
        }
        // 判断orderby 是否配置
        if (customizeOrderByColumn != null && !customizeOrderByColumn.isEmpty()) {
            // Configured ORDER BY columns are appended as given, in set iteration order, to both
            // queries, and the trailing comma is removed afterwards.
            sourceSelect.append(" order by ");
            targetSelect.append(" order by ");
            for (String columnOrder : customizeOrderByColumn) {
                sourceSelect.append(columnOrder + ",");
                targetSelect.append(columnOrder + ",");
            }
            sourceSelect.delete(sourceSelect.length() - 1, sourceSelect.length());
            targetSelect.delete(targetSelect.length() - 1, targetSelect.length());
        }
        // 判断是否有公共的唯一索引，获取公共的唯一索引排序
        else if (commonUnique != null && !commonUnique.isEmpty()) {
            // The loop test count <= maxOrderByCount lets through one more column than the
            // setting; with a setting of 2, up to 3 shared unique columns are used. Each side uses
            // its own escaped name for the same lower-cased key.
            sourceSelect.append(" order by ");
            targetSelect.append(" order by ");
            Iterator<String> iterator = commonUnique.iterator();
            int count = 0;
            while (iterator.hasNext() && count <= maxOrderByCount) {
                String column = iterator.next();
                sourceSelect.append(sourceColumnMap.get(column) + ",");
                targetSelect.append(targetColumnMap.get(column) + ",");
                count++;
            }
            sourceSelect.delete(sourceSelect.length() - 1, sourceSelect.length());
            targetSelect.delete(targetSelect.length() - 1, targetSelect.length());
        } else {
            // 获取source的orderBy
            List<String> sourceOrderBy = getOrderByColumn(sourceTable);
            // 获取target的orderBy
            List<String> targetOrderBy = getOrderByColumn(targetTable);

            // Fallback ordering uses the shared columns whose types are sortable. The same toMap
            // duplicate-key rule applies to names that differ only in case.
            Map<String, String> sourceOrderByMap = sourceOrderBy.stream()
                    .collect(Collectors.toMap(
                            String::toLowerCase,
                            item -> item
                    ));

            Map<String, String> targetOrderByMap = targetOrderBy.stream()
                    .collect(Collectors.toMap(
                            String::toLowerCase,
                            item -> item
                    ));
            Set<String> commonOrderBy = sourceOrderByMap.keySet().stream()
                    .filter(targetOrderByMap.keySet()::contains)
                    .collect(Collectors.toSet());
            // With no shared sortable column, neither query gets an ORDER BY.
            if (commonOrderBy.isEmpty()) {
                log.info("无相同order by列");
            } else {
                sourceSelect.append(" order by ");
                targetSelect.append(" order by ");
                Iterator<String> iterator = commonOrderBy.iterator();
                int count = 0;
                while (iterator.hasNext() && count <= maxOrderByCount) {
                    String columnOrder = iterator.next();
                    sourceSelect.append(sourceColumnMap.get(columnOrder) + ",");
                    targetSelect.append(targetColumnMap.get(columnOrder) + ",");
                    count++;
                }
                sourceSelect.delete(sourceSelect.length() - 1, sourceSelect.length());
                targetSelect.delete(targetSelect.length() - 1, targetSelect.length());
            }
        }

        // The keys sources and target are the ones compareTableData reads back.
        result.put("sources", sourceSelect.toString());
        result.put("target", targetSelect.toString());
        return result;
    }

    public static long getQueryCount(Connection connection, String sql) {
        // The given SQL is wrapped as a subquery and counted. The last row read wins, and -1 means
        // no row was read.
        String countSql = String.format("SELECT COUNT(*) FROM (%s) ", sql);
        return JdbcUtils.doQuery(connection, countSql, resultSet -> {
            long queryCount = -1L;
            try {
                while (resultSet.next()) {
                    queryCount = resultSet.getLong(1);
                }
            } catch (SQLException e) {
                // A SQL error goes to the global handler with the count SQL; whatever count was
                // read before the error is still returned.
                EtlGlobalCtx.handleException(countSql, e);
            }

            return queryCount;
        });
    }

    private static long getTableCount(Connection connection, String tableSchema, String tableName) {
        String execTableName;
        // A blank schema gives an unqualified table name, and otherwise schema.table.
        if (StringUtils.isBlank(tableSchema)) {
            execTableName = tableName;
        } else {
            execTableName = String.format("%s.%s", tableSchema, tableName);
        }
        // The configured filter is looked up by the bare table name. With schema s, table t1 and
        // filter id>0, the query is select count(*) from (select * from s.t1 where id>0) t.
        String tableWhere = MotionEtlGlobalCtx.getInstance().getTableWhere(tableName);

        String selectSql;
        if(StringUtils.isNotBlank(tableWhere)){
            selectSql = String.format("select count(*) from (select * from %s where %s) t", execTableName,tableWhere);
        }else{
            selectSql = String.format("select count(*) from %s", execTableName);
        }
        return JdbcUtils.doQuery(connection, selectSql, resultSet -> {
            // The -1 starting value is the failure sentinel that compareTableData checks on both
            // sides.
            long tableCount = -1L;
            try {
                while (resultSet.next()) {
                    tableCount = resultSet.getLong(1);
                }
            } catch (SQLException e) {
                EtlGlobalCtx.handleException(selectSql, e);
            }

            return tableCount;
        });
    }


    /*
     * 大对象等无法排序的类型，排序时排除
     * */
    private static final List<String> NOT_SORTED_TYPE = new ArrayList<>();

    static {
        // Type names are matched by exact equality after lower-casing, so CLOB matches clob but a
        // type written with extra text does not.
        NOT_SORTED_TYPE.add("xmltype");
        NOT_SORTED_TYPE.add("blob");
        NOT_SORTED_TYPE.add("nclob");
        NOT_SORTED_TYPE.add("clob");
        NOT_SORTED_TYPE.add("long raw");
        NOT_SORTED_TYPE.add("json");
        NOT_SORTED_TYPE.add("longblob");
    }

    private static List<String> getOrderByColumn(TableInfo tableInfo) {
        // Names and types are paired by index, so the type list must not be longer than the name
        // list. Columns of excluded types are dropped from the fallback ordering.
        List<String> columnNames = tableInfo.getColumnNames();
        List<String> columnType = tableInfo.getColumnTypes();
        List<String> orderByColumn = new ArrayList<>();
        for (int i = 0; i < columnType.size(); i++) {
            if (NOT_SORTED_TYPE.contains(columnType.get(i).toLowerCase())) {
                continue;
            }
            orderByColumn.add(columnNames.get(i));
        }
        return orderByColumn;
    }


    private static String getTableDataCompareHtmlHead() {
        // Page head for the table-data report. It declares UTF-8, which matches the encoding
        // produceTableDataCompareHtml writes with.
        StringBuffer head = new StringBuffer();
        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        String sourceDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase().toUpperCase();
        String titleName = String.format("%s与%s的表数据比对报告", sourceDatabaseName, targetDatabaseName);
        head.append("<!DOCTYPE html>  \n" +
                "<html>  \n" +
                "<head>   \n" +
                "<meta  charset=\"utf-8\">  \n" +
                "<title>");

        head.append(titleName);

        head.append("</title>  \n" +
                "<style>  \n" +
                "  .container {  \n" +
                "    display: flex;  \n" +
                "    height: 100vh; /* 使用视口高度 */  \n" +
                "  }  \n" +
                "  \n" +
                "    .sidebar ul {  \n" +
                "    width: 200px;\n" +
                "    list-style-type: none;  \n" +
                "\tbackground-color: #f4f4f4;\n" +
                "\tpadding: 20px;\n" +
                "    \n" +
                "    margin: 0;  \n" +
                "    display: flex; /* 默认使用flex布局横向显示 */  \n" +
                "    flex-direction: column; /* 初始为垂直，通过媒体查询改为横向 */  \n" +
                "\toverflow-y: auto; /* 如果需要，可以纵向滚动 */\n" +
                "  }  \n" +
                "  \n" +
                "  .sidebar li {  \n" +
                "    margin: 5px 0; /* 垂直间距 */  \n" +
                "    /* 横向间距将在媒体查询中通过margin-right添加 */  \n" +
                "  } \n" +
                "  \n" +
                " \n" +
                "  \n" +
                "  .main-content {  \n" +
                "    flex-grow: 1;  \n" +
                "    overflow-x: auto; /* 允许横向滚动 */  \n" +
                "    padding: 20px;  \n" +
                "  }  \n" +
                "  \n" +
                "  /* 表格样式 */  \n" +
                "  .scrollable-table {  \n" +
                "    width: 100%;  \n" +
                "    min-width: 800px; /* 表格的最小宽度，确保有足够的内容触发滚动条 */  \n" +
                "    overflow-x: auto; /* 添加水平滚动条以处理超出宽度的表格 */  \n" +
                "  }  \n" +
                "  \n" +
                "   /* 隐藏锚点 */  \n" +
                "        .anchor {  \n" +
                "            display: block;  \n" +
                "            position: relative;  \n" +
                "            top: -50px; /* 根据需要调整，以确保跳转到行的可见部分 */  \n" +
                "            visibility: hidden;  \n" +
                "        }" +
                "   " +
                " table {  \n" +
                "    width: 100%;  \n" +
                "    border-collapse: collapse;  \n" +
                "    table-layout: fixed; /* 确保列宽按指定宽度分配 */  \n" +
                "  }  \n" +
                "  \n" +
                "  th, td {  \n" +
                "    border: 1px solid black;  \n" +
                "    padding: 8px;  \n" +
                "    text-align: left;  \n" +
                "    word-wrap: break-word; /* 允许文本换行 */  \n" +
                "    white-space: normal;  \n" +
                "    max-width: 200px; /* 可选，根据需要设置最大宽度 */  \n" +
                "  }  \n" +
                "</style>  \n" +
                "</head> \n");

        return head.toString();
    }

    private static String getTableStructureCompareHtmlHead() {
        // Page head for the table-structure report. It adds fixed widths for the three columns of
        // detailed-comparison-table, which produceTableStructureCompareHtml uses for its detail
        // tables.
        StringBuffer head = new StringBuffer();
        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        String sourceDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase().toUpperCase();
        String titleName = String.format("%s与%s的表结构比对报告", sourceDatabaseName, targetDatabaseName);
        head.append("<!DOCTYPE html>  \n" +
                "<html>  \n" +
                "<head>   \n" +
                "<meta  charset=\"utf-8\">  \n" +
                "<title>");

        head.append(titleName);

        head.append("</title>  \n" +
                "<style>  \n" +
                "  .container {  \n" +
                "    display: flex;  \n" +
                "    height: 100vh; /* 使用视口高度 */  \n" +
                "  }  \n" +
                "  \n" +
                "    .sidebar ul {  \n" +
                "    width: 200px;\n" +
                "    list-style-type: none;  \n" +
                "\tbackground-color: #f4f4f4;\n" +
                "\tpadding: 20px;\n" +
                "    \n" +
                "    margin: 0;  \n" +
                "    display: flex; /* 默认使用flex布局横向显示 */  \n" +
                "    flex-direction: column; /* 初始为垂直，通过媒体查询改为横向 */  \n" +
                "\toverflow-y: auto; /* 如果需要，可以纵向滚动 */\n" +
                "  }  \n" +
                "  \n" +
                "  .sidebar li {  \n" +
                "    margin: 5px 0; /* 垂直间距 */  \n" +
                "    /* 横向间距将在媒体查询中通过margin-right添加 */  \n" +
                "  } \n" +
                "  \n" +
                " \n" +
                "  \n" +
                "  .main-content {  \n" +
                "    flex-grow: 1;  \n" +
                "    overflow-x: auto; /* 允许横向滚动 */  \n" +
                "    padding: 20px;  \n" +
                "  }  \n" +
                "  \n" +
                "  /* 表格样式 */  \n" +
                "  .scrollable-table {  \n" +
                "    width: 100%;  \n" +
                "    min-width: 800px; /* 表格的最小宽度，确保有足够的内容触发滚动条 */  \n" +
                "    overflow-x: auto; /* 添加水平滚动条以处理超出宽度的表格 */  \n" +
                "  }  \n" +
                "  \n" +
                "   /* 隐藏锚点 */  \n" +
                "        .anchor {  \n" +
                "            display: block;  \n" +
                "            position: relative;  \n" +
                "            top: -50px; /* 根据需要调整，以确保跳转到行的可见部分 */  \n" +
                "            visibility: hidden;  \n" +
                "        }" +
                "   " +
                " table {  \n" +
                "    width: 100%;  \n" +
                "    border-collapse: collapse;  \n" +
                "    table-layout: fixed; /* 确保列宽按指定宽度分配 */  \n" +
                "  }  \n" +
                "  \n" +
                "  th, td {  \n" +
                "    border: 1px solid black;  \n" +
                "    padding: 8px;  \n" +
                "    text-align: left;  \n" +
                "    word-wrap: break-word; /* 允许文本换行 */  \n" +
                "    white-space: normal;  \n" +
                "    max-width: 200px; /* 可选，根据需要设置最大宽度 */  \n" +
                "  }  \n" +
                "        .detailed-comparison-table th:nth-child(1),\n" +
                "        .detailed-comparison-table td:nth-child(1) {\n" +
                "            width: 30%; /* 设置第一列的宽度 */\n" +
                "        }\n" +
                "\n" +
                "        .detailed-comparison-table th:nth-child(2),\n" +
                "        .detailed-comparison-table td:nth-child(2) {\n" +
                "            width: 10%; /* 设置第二列的宽度 */\n" +
                "        }\n" +
                "\n" +
                "        .detailed-comparison-table th:nth-child(3),\n" +
                "        .detailed-comparison-table td:nth-child(3) {\n" +
                "            width: 60%; /* 设置第三列的宽度 */\n" +
                "        }" +
                "</style>  \n" +
                "</head> \n");

        return head.toString();
    }

    @SuppressFBWarnings({"PATH_TRAVERSAL_OUT","WMI_WRONG_MAP_ITERATOR"})
    public static void produceTableDataCompareHtml(Map<String, Html> compareResultHtml) {
        // Renders the per-schema Html map from compareTableData. Each schema has exactly one
        // section, for the table-data type, laid out the same way as producehtml2.
        StringBuffer head = new StringBuffer();
        StringBuffer summaryAll = new StringBuffer();
        StringBuffer summaryFirst = new StringBuffer();
        StringBuffer summarySecond = new StringBuffer();
        StringBuffer directory = new StringBuffer();
        StringBuffer body = new StringBuffer();
        StringBuffer module = new StringBuffer();
        StringBuffer directorySummary = new StringBuffer();

        HashMap<String, TypeSummary> typeSummary = new HashMap<>(10);
        String bg = "bgcolor=\"#FF0000\"";
        head.append(getTableDataCompareHtmlHead());

        body.append("<body>\n" + "<div class=\"container\"> ");
        directory.append("<div class=\"sidebar\">  \n" + "    <h2>目录</h2>  \n" + "    <ul>\n");
        directory.append(String.format("\t<li><a href=\"#summaryResult\">所有结果汇总</a></li>\n"));
        summaryAll.append(String.format("<div class=\"main-div\" id=\"summaryResult\">\n" + "<h1>汇总结果</h1>\n"));
        for (Map.Entry<String, Html> entry : compareResultHtml.entrySet()) {
            String schema = entry.getKey();
            directorySummary.append(String.format("\t<li><a href=\"#%s\">%s 详细对比结果</a></li>\n", schema, schema));
            directory.append(String.format("\t<li><a href=\"#%s\">%s 对比汇总结果</a></li>\n", schema + "summary", schema));
            module.append(String.format("<div class=\"main-div\" id=\"%s\">\n" + "<h1>%s详细对比结果</h1>\n", schema, schema, schema));
            summarySecond.append(String.format("\t<div class=\"scrollable-table\" id=\"%s\"> ", schema + "summary"));
            summarySecond.append(String.format("<h2>%s对比结果汇总</h2>\n", schema));
            summarySecond.append("<table><thead><tr><th>对象名</th><th>对比结果</th></tr></thead><tbody>\n");

            StringBuffer subModule = new StringBuffer();
            // typeSummary is keyed by the display name, so the overall table always has a single
            // row that adds up every schema.
            String typeName = CompareTypeEnum.TABLE_DATA.getCompareName();
            TypeSummary ts = typeSummary.computeIfAbsent(typeName, k -> new TypeSummary());
            boolean firstTypenameError = true;
            ts.success += entry.getValue().success.size();
            ts.failed += entry.getValue().failed.size();
            if (entry.getValue().failed.size() > 0) {
                // The map key is the schema itself, so the link target is schema_schema; schema S,
                // for example, links to #S_S, the id on that schema's first failed row.
                summarySecond.append(String.format("<tr><td %s><a href=\"#%s\">%s</a></td><td>对比成功%s,对比失败%s</td></tr>\n", bg, schema + "_" + entry.getKey(), typeName, entry.getValue().success.size(), entry.getValue().failed.size()));
            } else {
                summarySecond.append(String.format("<tr><td>%s</td><td>对比成功%s,对比失败%s</td></tr>\n", typeName, entry.getValue().success.size(), entry.getValue().failed.size()));
            }

            subModule.append("\t<div class=\"scrollable-table\">  \n");
            subModule.append(String.format("\t<h2>%s对比结果</h2>\n", typeName));
            subModule.append(String.format("<p>对比成功%s,对比失败%s</p>\n", entry.getValue().success.size(), entry.getValue().failed.size()));
            subModule.append(String.format("<table><thead><tr><th>对象名</th><th>是否一致</th><th>原因</th></tr></thead><tbody>\n"));
            for (Map.Entry<String, String> entry3 : entry.getValue().failed.entrySet()) {
                if (firstTypenameError) {
                    subModule.append(String.format("<tr id=\"%s\" ><td %s>%s</td><td>不一致</td><td>%s</td></tr>\n", schema + "_" + entry.getKey(), bg, entry3.getKey(), entry3.getValue()));
                    firstTypenameError = false;
                } else {
                    subModule.append(String.format("<tr><td %s>%s</td><td>不一致</td><td>%s</td></tr>\n", bg, entry3.getKey(), entry3.getValue()));
                }
            }
            for (Map.Entry<String, String> entry3 : entry.getValue().success.entrySet()) {
                subModule.append(String.format("<tr><td>%s</td><td>一致</td><td>%s</td></tr>\n", entry3.getKey(), entry3.getValue()));
            }
            subModule.append("\n</tbody></table></div>\n");
            module.append(subModule);
            summarySecond.append("</tbody></table></div>\n");
            module.append("</div>\n");
        }

        directory.append(directorySummary);
        directory.append("</ul>  \n" + "</div>\n");

        summaryFirst.append(String.format("<h2>整体汇总结果</h2>\n"));
        summaryFirst.append(String.format("\t<div class=\"scrollable-table\"> \n" + "<table><thead><tr><th>对象名</th><th>对比结果</th></tr></thead><tbody>\n"));
        for (Map.Entry<String, TypeSummary> entry : typeSummary.entrySet()) {
            summaryFirst.append(String.format("<tr><td>%s</td><td>对比成功%s,对比失败%s</td></tr>\n", entry.getKey(), entry.getValue().success, entry.getValue().failed));
        }
        summaryFirst.append("</tbody></table></div>\n");
        summaryAll.append(summaryFirst);
        summaryAll.append(summarySecond);
        summaryAll.append("</div>\n");
        body.append(directory);
        body.append("\n<div class=\"main-content\">\n");
        body.append(summaryAll);
        body.append(module);
        body.append("</div> \n" + "</div> \n");
        String foot = "\n" + "</body>\n" + "\n" + "</html>\n";


        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStr = dateFormat.format(currentTime);
        String htmlName = "table_data_compare_" + timeStr + ".html";
        // When the ETL_LOG_PATH variable is non-blank, the file goes to CommonUtils.getLogPath();
        // otherwise it goes to the HTML directory. The variable's value only selects the branch.
        String eltLogPath = System.getenv("ETL_LOG_PATH");
        String htmlFilePath;
        if (StringUtils.isNotBlank(eltLogPath)) {
            htmlFilePath = String.join(File.separator, CommonUtils.getLogPath(), htmlName);
        } else {
            htmlFilePath = String.join(File.separator, CommonUtils.getAbsoluteHtmlDirPath(), htmlName);
        }
        CommonUtils.createNewFile(htmlFilePath);
        CommonUtils.createNewFile(htmlFilePath);
        // Written as UTF-8 to match the meta charset. Failures go to the global exception handler.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(htmlFilePath), "UTF-8")) {
            // 写入HTML头部
            writer.write(head.toString());
            // 写入HTML主体
            writer.write(body.toString());
            // 写入HTML脚部
            writer.write(foot);
        } catch (IOException e) {
            EtlGlobalCtx.handleException("写入表数据比对结果html页面失败", e);
        }
    }

    @SuppressFBWarnings({"PATH_TRAVERSAL_OUT","WMI_WRONG_MAP_ITERATOR"})
    public static void produceTableStructureCompareHtml(Map<String, Html> compareResultHtml) {
        // Renders the structure results from compareColumnInfo with the same layout as the data
        // report, one section per schema.
        StringBuffer head = new StringBuffer();
        StringBuffer summaryAll = new StringBuffer();
        StringBuffer summaryFirst = new StringBuffer();
        StringBuffer summarySecond = new StringBuffer();
        StringBuffer directory = new StringBuffer();
        StringBuffer body = new StringBuffer();
        StringBuffer module = new StringBuffer();
        StringBuffer directorySummary = new StringBuffer();

        HashMap<String, TypeSummary> typeSummary = new HashMap<>(10);
        String bg = "bgcolor=\"#FF0000\"";
        head.append(getTableStructureCompareHtmlHead());

        body.append("<body>\n" + "<div class=\"container\"> ");
        directory.append("<div class=\"sidebar\">  \n" + "    <h2>目录</h2>  \n" + "    <ul>\n");
        directory.append(String.format("\t<li><a href=\"#summaryResult\">所有结果汇总</a></li>\n"));
        summaryAll.append(String.format("<div class=\"main-div\" id=\"summaryResult\">\n" + "<h1>汇总结果</h1>\n"));
        for (Map.Entry<String, Html> entry : compareResultHtml.entrySet()) {
            String schema = entry.getKey();
            directorySummary.append(String.format("\t<li><a href=\"#%s\">%s 详细对比结果</a></li>\n", schema, schema));
            directory.append(String.format("\t<li><a href=\"#%s\">%s 对比汇总结果</a></li>\n", schema + "summary", schema));
            module.append(String.format("<div class=\"main-div\" id=\"%s\">\n" + "<h1>%s详细对比结果</h1>\n", schema, schema, schema));
            summarySecond.append(String.format("\t<div class=\"scrollable-table\" id=\"%s\"> ", schema + "summary"));
            summarySecond.append(String.format("<h2>%s对比结果汇总</h2>\n", schema));
            summarySecond.append("<table><thead><tr><th>对象名</th><th>对比结果</th></tr></thead><tbody>\n");

            StringBuffer subModule = new StringBuffer();
            String typeName = CompareTypeEnum.TABLE_STRUCTURE.getCompareName();
            TypeSummary ts = typeSummary.computeIfAbsent(typeName, k -> new TypeSummary());
            boolean firstTypenameError = true;
            ts.success += entry.getValue().success.size();
            ts.failed += entry.getValue().failed.size();
            if (entry.getValue().failed.size() > 0) {
                summarySecond.append(String.format("<tr><td %s><a href=\"#%s\">%s</a></td><td>对比成功%s,对比失败%s</td></tr>\n", bg, schema + "_" + entry.getKey(), typeName, entry.getValue().success.size(), entry.getValue().failed.size()));
            } else {
                summarySecond.append(String.format("<tr><td>%s</td><td>对比成功%s,对比失败%s</td></tr>\n", typeName, entry.getValue().success.size(), entry.getValue().failed.size()));
            }

            subModule.append("\t<div class=\"scrollable-table\">  \n");
            subModule.append(String.format("\t<h2>%s对比结果</h2>\n", typeName));
            subModule.append(String.format("<p>对比成功%s,对比失败%s</p>\n", entry.getValue().success.size(), entry.getValue().failed.size()));
            subModule.append(String.format("<table class=\"detailed-comparison-table\"><thead><tr><th>对象名</th><th>是否一致</th><th>原因</th></tr></thead><tbody>\n"));
            for (Map.Entry<String, String> entry3 : entry.getValue().failed.entrySet()) {
                // Column differences are stored with newlines, so they are turned into line breaks
                // to keep one line per column in the reason cell.
                String failMessage = entry3.getValue().replaceAll("\n", "<br>");
                if (firstTypenameError) {
                    subModule.append(String.format("<tr id=\"%s\" ><td %s>%s</td><td>不一致</td><td>%s</td></tr>\n", schema + "_" + entry.getKey(), bg, entry3.getKey(), failMessage));
                    firstTypenameError = false;
                } else {
                    subModule.append(String.format("<tr><td %s>%s</td><td>不一致</td><td>%s</td></tr>\n", bg, entry3.getKey(), failMessage));
                }
            }
            for (Map.Entry<String, String> entry3 : entry.getValue().success.entrySet()) {
                subModule.append(String.format("<tr><td>%s</td><td>一致</td><td>%s</td></tr>\n", entry3.getKey(), entry3.getValue()));
            }
            subModule.append("\n</tbody></table></div>\n");
            module.append(subModule);
            summarySecond.append("</tbody></table></div>\n");
            module.append("</div>\n");
        }

        directory.append(directorySummary);
        directory.append("</ul>  \n" + "</div>\n");

        summaryFirst.append(String.format("<h2>整体汇总结果</h2>\n"));
        summaryFirst.append(String.format("\t<div class=\"scrollable-table\"> \n" + "<table><thead><tr><th>对象名</th><th>对比结果</th></tr></thead><tbody>\n"));
        for (Map.Entry<String, TypeSummary> entry : typeSummary.entrySet()) {
            summaryFirst.append(String.format("<tr><td>%s</td><td>对比成功%s,对比失败%s</td></tr>\n", entry.getKey(), entry.getValue().success, entry.getValue().failed));
        }
        summaryFirst.append("</tbody></table></div>\n");
        summaryAll.append(summaryFirst);
        summaryAll.append(summarySecond);
        summaryAll.append("</div>\n");
        body.append(directory);
        body.append("\n<div class=\"main-content\">\n");
        body.append(summaryAll);
        body.append(module);
        body.append("</div> \n" + "</div> \n");
        String foot = "\n" + "</body>\n" + "\n" + "</html>\n";


        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStr = dateFormat.format(currentTime);
        String htmlName = "table_structure_compare_" + timeStr + ".html";
        // This report is always written to the HTML directory, whatever the log-path setting.
        String htmlFilePath = String.join(File.separator, CommonUtils.getAbsoluteHtmlDirPath(), htmlName);
        CommonUtils.createNewFile(htmlFilePath);
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(htmlFilePath), "UTF-8")) {
            // 写入HTML头部
            writer.write(head.toString());
            // 写入HTML主体
            writer.write(body.toString());
            // 写入HTML脚部
            writer.write(foot);
        } catch (IOException e) {
            EtlGlobalCtx.handleException("写入表结构比对结果html页面失败", e);
        }

    }

    /**
     * 获取数据类型比较文件地址
     * <p>
     * {配置目录}/dataTypeCompareRules/{源库}2{目标库}.json
     *
     * @return 规则文件路径
     */
    public static String getRuleFilePath() {
        // Lower-cases both database names to build the file name. A source A and a target B give
        // configPath/dataTypeCompareRules/a2b.json. The file's existence is not checked here.
        String configPath = CommonUtils.getConfigPath().toString();
        String compareRulesDir = String.join(File.separator, configPath, DATA_TYPE_COMPARE_RULE_DIR);
        if (log.isInfoEnabled()) {
            log.info("数据类型比对规则目录 [{}]", compareRulesDir);
        }

        String sourceDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase().toLowerCase();
        String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toLowerCase();
        String compareFileName = String.format("%s2%s.json", sourceDatabase, targetDatabase);
        String ruleFilePath = String.join(File.separator, compareRulesDir, compareFileName);
        return ruleFilePath;
    }

    /**
     * 从配置文件中读取数据类型比对规则
     *
     * @param filePath json文件地址
     * @return 规则映射
     */
    public static HashBasedTable<DataTypeEnum, DataTypeEnum, DataTypeMappingRule> readRulesFromFile(String filePath) {
        // The file holds one JSON rule per line, not a JSON array. Rules are keyed by the source
        // and target type pair, and a later line for the same pair replaces an earlier one.
        HashBasedTable<DataTypeEnum, DataTypeEnum, DataTypeMappingRule> rulesMap = HashBasedTable.create();

        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            // Every physical line is counted, skipped ones included, so logged line numbers match
            // the file.
            int lineNumber = 0;

            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.trim();

                // 跳过空行和注释行
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }


                try {
                    // 解析每一行JSON
                    DataTypeMappingRule rule = OBJECT_MAPPER.readValue(line, DataTypeMappingRule.class);
                    DataTypeEnum sourceTypeEnum;
                    try {
                        // A rule whose source or target type DataTypeEnum.of cannot resolve is
                        // logged and skipped, and loading continues.
                        sourceTypeEnum = DataTypeEnum.of(rule.getSourceType());
                    } catch (Exception e) {
                        log.info("暂不支持数据类型 {}，报错{}", rule.getSourceType(), e);
                        continue;
                    }
                    DataTypeEnum targetTypeEnum;
                    try {
                        targetTypeEnum = DataTypeEnum.of(rule.getTargetType());
                    } catch (Exception e) {
                        log.info("暂不支持数据类型 {}，报错{}", rule.getTargetType(), e);
                        continue;
                    }
                    rulesMap.put(sourceTypeEnum, targetTypeEnum, rule);
                } catch (Exception e) {
                    // A line that fails to parse is logged with its number and skipped, so one bad
                    // line does not stop the load.
                    log.error("解析第 {} 行时出错: {}。错误信息: {}", lineNumber, line, e.getMessage());
                }
            }

        } catch (IOException e) {
            log.error("读取规则文件时出错: " + e.getMessage());
            // Read failures, a missing file included, are rethrown unchecked with the path
            // attached.
            throw new RuntimeException("无法读取规则文件: " + filePath, e);
        }

        return rulesMap;
    }

    /**
     * 将字符串转换为整数，转换失败返回-1
     */
    private static int convertToInt(String str) {
        try {
            // Trims before parsing, so " 12 " gives 12 and abc gives -1. When both sides fail to
            // parse, both become -1 and the equality rules pass.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 评估比对规则
     *
     * @param ruleType    规则类型：0-忽略，1-相等，2-源库小于等于目标库，其他-相等
     * @param sourceValue 源库值
     * @param targetValue 目标库值
     * @return 是否符合规则
     */
    private static boolean evaluateComparisonRule(int ruleType, int sourceValue, int targetValue) {
        // Rule 0 always passes; rule 2 passes when the source is not larger, so 10 against 20
        // passes and 20 against 10 fails. Rule 1, -1 (no rule found) and any other code require
        // equal values.
        boolean compareResult = false;
        switch (ruleType) {
            case 0:
                compareResult = true;
                break;
            case 1:
                if (sourceValue == targetValue) {
                    compareResult = true;
                }
                break;
            case 2:
                if (sourceValue <= targetValue) {
                    compareResult = true;
                }
                break;
            default:
                if (sourceValue == targetValue) {
                    compareResult = true;
                }
                break;
        }
        return compareResult;
    }

    /**
     * 对比源字段属性和目标字段属性是否一致。
     *
     * @param source 依次为类型,精度,标度,长度,日期长度
     * @param target 依次为类型,精度,标度,长度,日期长度
     * @return 不一致时返回差异描述，一致时返回null
     */
    private static String compareDataTypeCompatibility(String columnName, String[] source, String[] target, HashBasedTable<DataTypeEnum, DataTypeEnum, DataTypeMappingRule> rulesMap) {
        // Each array needs at least five entries for type, precision, scale, length and date
        // length. A shorter array throws, and compareColumnInfo's outer catch then stops the whole
        // structure comparison.
        if (source == null || target == null) {
            return "\t 数据内容为空，读取失败";
        }
        String sourceType = source[0];
        if (StringUtils.isBlank(sourceType)) {
            return "\t 数据类型为空，为获取到";
        }
        String sourceDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();
        String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();

        StringBuffer resultFalseStr = new StringBuffer();
        String targetType = target[0].toLowerCase();

        int sourcePrecision = convertToInt(source[1]);
        int sourceScale = convertToInt(source[2]);
        int sourceLength = convertToInt(source[3]);

        int targetPrecision = convertToInt(target[1]);
        int targetScale = convertToInt(target[2]);
        int targetLength = convertToInt(target[3]);

        convertToInt(source[4]);
        int targetDataLength = convertToInt(target[4]);

        DataTypeEnum sourceTypeEnum;
        try {
            // The source type is normalized by substring: anything that contains the interval name
            // maps to INTERVAL, and a timestamp name maps to TIMESTAMPTZ with the zone name or to
            // TIMESTAMP without it. Other types go through DataTypeEnum.of, and names it rejects
            // become OTHER.
            if (sourceType.toLowerCase().contains(DataTypeEnum.INTERVAL.getName())) {
                sourceTypeEnum = DataTypeEnum.INTERVAL;
            } else if (sourceType.toLowerCase().contains(DataTypeEnum.TIMESTAMP.getName())) {
                if (sourceType.toLowerCase().contains(DataTypeEnum.ZONE.getName())) {
                    sourceTypeEnum = DataTypeEnum.TIMESTAMPTZ;
                } else {
                    sourceTypeEnum = DataTypeEnum.TIMESTAMP;
                }
            } else {
                sourceTypeEnum = DataTypeEnum.of(source[0]);
            }
        } catch (Exception e) {
            log.info("不预处理数据类型 {}", source[0]);
            sourceTypeEnum = DataTypeEnum.OTHER;
        }
        DataTypeEnum targetTypeEnum;
        try {
            // The target type resolves through DataTypeEnum.of only, and falls back to OTHER the
            // same way.
            targetTypeEnum = DataTypeEnum.of(target[0]);
        } catch (Exception e) {
            log.info("不预处理数据类型 {}", target[0]);
            targetTypeEnum = DataTypeEnum.OTHER;
        }

        // 规则参数默认值，-1时按相等比较
        int precisionRule = -1;
        // Without a matching rule, the expected target type is the source type text compared
        // ignoring case, and all four attributes must be equal.
        int scaleRule = -1;
        int charLengthRule = -1;
        int dateLengthRule = -1;
        String expectedTargetType = sourceType;

        // 从规则表中查找规则
        if (rulesMap != null && rulesMap.contains(sourceTypeEnum, targetTypeEnum)) {
            // A rule for the pair supplies the expected target type name and a code for each of
            // the four attribute checks.
            DataTypeMappingRule rule = rulesMap.get(sourceTypeEnum, targetTypeEnum);
            expectedTargetType = rule.getTargetType();
            precisionRule = rule.getPrecisionRule();
            scaleRule = rule.getScaleRule();
            charLengthRule = rule.getCharLengthRule();
            dateLengthRule = rule.getDateLengthRule();
        }

        // A type mismatch returns at once without checking the attributes. For example, with no
        // rule, a source type varchar2 against a target type varchar fails here.
        if (!targetType.equalsIgnoreCase(expectedTargetType)) {
            resultFalseStr.append(String.format("\t%s:\t  数据类型不同, %s：%s,%s：%s;\n", columnName, sourceDatabase, sourceType, targetDatabase, targetType));
            return resultFalseStr.toString();
        }

        // 按照规则判断各个属性是否匹配
        if (!evaluateComparisonRule(precisionRule, sourcePrecision, targetPrecision)) {
            // With precision rule 2, a source of 10 and a target of 12 pass, while 12 against 10
            // adds this fragment.
            resultFalseStr.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;", sourceDatabase, source[1], targetDatabase, target[1]));
        }

        if (!evaluateComparisonRule(scaleRule, sourceScale, targetScale)) {
            resultFalseStr.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;", sourceDatabase, source[2], targetDatabase, target[2]));
        }

        if (!evaluateComparisonRule(charLengthRule, sourceLength, targetLength)) {
            resultFalseStr.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;", sourceDatabase, source[3], targetDatabase, target[3]));
        }

        // The date rule compares the source scale, field 2, with the target's date length, field
        // 4, which are the same two fields its message prints.
        if (!evaluateComparisonRule(dateLengthRule, sourceScale, targetDataLength)) {
            resultFalseStr.append(String.format("\t  日期的标度不同，%s：%s,%s：%s;", sourceDatabase, source[2], targetDatabase, target[4]));
        }
        if (StringUtils.isNotBlank(resultFalseStr)) {
            // The column name is put in front only when a difference was found. A full match
            // returns null, which compareColumnInfo treats as a pass.
            resultFalseStr.insert(0, String.format("\t%s:", columnName));
            resultFalseStr.append("\n");
            return resultFalseStr.toString();
        }
        return null;
    }
}
