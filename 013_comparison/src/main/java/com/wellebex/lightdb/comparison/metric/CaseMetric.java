/*
 * Collects per-case execution statistics and output file locations in static tables shared by
 * every instance, then turns them into a text report. A runner registers a case with getInstance
 * and calls incrQueryCount before each queryOutputPath, so every query gets its own numbered file
 * per executor. Counts are recorded through incrMetric and DCL text through recordDclToMap.
 * genReport, run after all cases, compares the first two executor files of each query and each
 * case's expected file against its out file, adds the diff counts, and writes report.txt.
 */
package com.wellebex.lightdb.comparison.metric;

import static com.wellebex.lightdb.comparison.constants.MetricConstants.Dot;
import static com.wellebex.lightdb.comparison.constants.MetricConstants.Expect;
import static com.wellebex.lightdb.comparison.constants.MetricConstants.Out;
import static com.wellebex.lightdb.comparison.constants.MetricConstants.Sql;
import static com.wellebex.lightdb.comparison.constants.MetricConstants.expectFileName;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.wellebex.lightdb.comparison.bean.CompareDiffEntity;
import com.wellebex.lightdb.comparison.bean.CompareReportEntity;
import com.wellebex.lightdb.comparison.service.impl.CompareServiceImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaseMetric {

  private static final Logger log = LoggerFactory.getLogger(CaseMetric.class);

  /**
   * Keyed by root and file name joined with a colon, unlike hashKey; genReport walks it for the
   * expected-result pass.
   */
  static Map<String, CaseMetric> allMetrics = new HashMap();

  String caseRootDir;

  String caseFileName;

  /**
   * Starts at 0 for each instance and becomes both the column key in outputPaths and the query
   * number in output file names.
   */
  int queryCount;

  String unisqlPath;

  public CaseMetric(String caseRootDir, String caseFileName) {
    this.caseRootDir = caseRootDir;
    this.caseFileName = caseFileName;
  }

  /**
   * Registering the same root and file again replaces the earlier instance here; its counters
   * survive because they live in the static tables under the same hashKey.
   */
  public static CaseMetric getInstance(String caseRootDir, String caseFileName) {
    CaseMetric metric = new CaseMetric(caseRootDir, caseFileName);
    allMetrics.put(caseRootDir + ":" + caseFileName, metric);
    return metric;
  }

  // key1=测试用例基础路径+测试用例sql文件名称
  // col=指标类型
  static HashBasedTable<String, MetricTypeEnum, Integer> metrics = HashBasedTable.create();

  // key2=测试用例基础路径+测试用例sql文件名称
  // col=查询次数
  // 值=输出文件路径
  static HashBasedTable<String, Integer, List<String>> outputPaths = HashBasedTable.create();


  /**
   * Holds the distinct DCL statements seen for each case key; the same statement text is stored
   * only once.
   */
  static Map<String, Set<String>> dclMap = new HashMap(32);

  public void incrQueryCount() {
    queryCount++;
  }

  public void incrMetric(MetricTypeEnum type) {
    incrMetric(hashKey(), type);
  }

  /**
   * A missing cell counts as zero, so the first call stores 1.
   */
  public static void incrMetric(String key, MetricTypeEnum type) {
    Integer count = metrics.get(key, type);
    if (count == null) {
      metrics.put(key, type, 1);
    } else {
      metrics.put(key, type, count + 1);
    }
  }

  /**
   * With root /cases and file a on a Unix separator this gives /cases/expect/a.sql.
   */
  public String expectPath() {
    return String.join(File.separator, caseRootDir, Expect, String.format(expectFileName, caseFileName));
  }

  /**
   * The first call empties or creates /cases/out/a.sql and caches the path; later calls return the
   * cache without touching the file.
   */
  public String unisqlPath() {
    if (unisqlPath == null) {
      String path = String.join(File.separator, caseRootDir, Out, String.format(expectFileName, caseFileName));
      createNewFile(path);
      unisqlPath = path;
    }
    return unisqlPath;
  }

  public void recordDclToMap(String sql) {
    String key = hashKey();
    dclMap.computeIfAbsent(key, k -> new HashSet<>()).add(sql);
  }

  /**
   * For executor 1 after three incrQueryCount calls this yields /cases/out/a-db-1-query-3.sql and
   * appends it to cell (key, 3); a second executor adds the other path of the pair genReport
   * compares. The file is emptied on every call.
   */
  public String queryOutputPath(Integer executorIndex) {
    String key = hashKey();
    String result = String.join(File.separator, caseRootDir, Out, caseFileName + "-db-" + executorIndex + "-query-" + queryCount + Dot + Sql);
    List<String> paths = outputPaths.get(key, queryCount);
    if (paths == null) {
      paths = new ArrayList<>();
    }

    paths.add(result);
    outputPaths.put(key, queryCount, paths);
    createNewFile(result);
    return result;
  }

  private String hashKey() {
    return String.join(File.separator, caseRootDir, caseFileName);
  }

  /**
   * Deletes any existing file so the caller starts from an empty one; an IOException is only
   * logged, and the File is still returned.
   */
  private static File createNewFile(String result) {
    File file = new File(result);
    file.getParentFile().mkdirs();

    if (file.exists()) {
      file.delete();
    }

    try {
      file.createNewFile();
    } catch (IOException e) {
      if (log.isErrorEnabled()) {
        String msg = e.getMessage();
        String errorMsg = String.format("创建新文件失败 %s", msg);
        log.error(errorMsg);
      }
    }

    return file;
  }

  public static void genReport(String reportPath) throws IOException {
    List<CompareDiffEntity> diffs = new ArrayList<>();
    for (Table.Cell<String, Integer, List<String>> cell : outputPaths.cellSet()) { // 用例执行比对
      List<String> paths = cell.getValue();
      String rowKey = cell.getRowKey();

      if (log.isInfoEnabled()) {
        if (CollectionUtils.isNotEmpty(paths) && paths.size() >= 2) {// 至少两条
          String pathOne = paths.get(0);
          String pathTwo = paths.get(1);
          String msg = String.format("output compare %s/%s", pathOne, pathTwo);
          log.info(msg);
        }
      }

      // Skipped when fewer than two paths exist, as there is nothing to compare.
      if (paths == null || paths.size() < 2) {
        continue;
      }
      // Only the first two paths are compared; any further executor outputs recorded for the same
      // query are ignored.
      CompareReportEntity compareReport = CompareServiceImpl.doCompare(paths.get(0), paths.get(1));
      diffMetric(diffs, paths.get(0), paths.get(1), compareReport, rowKey);
    }
    for (CaseMetric metric : allMetrics.values()) { // 预期结果比对
      String expectPath = metric.expectPath();
      String unisqlPath = metric.unisqlPath();

      if (log.isInfoEnabled()) {
        String msg = String.format("expect compare %s %s", expectPath, unisqlPath);
        log.info(msg);
      }

      // If unisqlPath was never called during the run, this call creates an empty out file first.
      CompareReportEntity compareReport = CompareServiceImpl.doCompare(expectPath, unisqlPath);
      // These diffs add DIFF_SUCCESS or DIFF_FAIL to metrics, so both passes must finish before
      // the tally below reads it.
      diffMetric(diffs, expectPath, unisqlPath, compareReport, metric.hashKey());
    }

    // 元数据统计
    int writeSuccess = 0;
    int writeFail = 0;
    int querySuccess = 0;
    int queryFail = 0;
    int diffSuccess = 0;
    int diffFail = 0;
    int dclCount = 0;
    // Sums each metric type over all cases; NOT_EXECUTE goes into dclCount and stays out of the
    // executed totals.
    for (Table.Cell<String, MetricTypeEnum, Integer> cell : metrics.cellSet()) {
      MetricTypeEnum type = cell.getColumnKey();
      Integer count = cell.getValue();
      switch (type) {
        case WRITE_SUCCESS:
          writeSuccess += count;
          break;
        case WRITE_FAIL:
          writeFail += count;
          break;
        case QUERY_SUCCESS:
          querySuccess += count;
          break;
        case QUERY_FAIL:
          queryFail += count;
          break;
        case DIFF_SUCCESS:
          diffSuccess += count;
          break;
        case DIFF_FAIL:
          diffFail += count;
          break;
        case NOT_EXECUTE:
          dclCount += count;
          break;
      }
    }

    if (log.isInfoEnabled()) {
      log.info("============产生比对报告()=============");
    }

    // Counts distinct case keys that have at least one recorded metric, including keys added by
    // the diff passes.
    long caseCount = metrics.rowKeySet().size();

    File file = createNewFile(reportPath + File.separator + "report.txt");
    PrintWriter writer = new PrintWriter(new FileWriter(file, false));
    writer.println("case count: " + caseCount);
    // With 5 write and 3 query successes plus 1 failure of each, this prints 10, then 8 successes
    // and 2 failures.
    writer.println("execute sql count: " + (writeSuccess + writeFail + querySuccess + queryFail));
    writer.println("success sql count: " + (writeSuccess + querySuccess));
    writer.println("fail sql count: " + (writeFail + queryFail));
    writer.println("diff success: " + diffSuccess);
    writer.println("diff fail: " + diffFail);
    if (!CollectionUtils.isEmpty(diffs)) {
      writer.println("diff fail details:");
      writer.println();
    }

    for (CompareDiffEntity diff : diffs) {
      writer.println("case file: " + diff.getCaseFile());
      writer.println("source file: " + diff.getSource());
      writer.println("target file: " + diff.getTarget());
      writer.println("differences:");
      for (String difference : diff.getDifferences()) {
        writer.println(difference);
      }
      writer.println();
    }

    // The printed count is the NOT_EXECUTE total, not the number of stored statements, so the two
    // can differ.
    if (MapUtils.isNotEmpty(dclMap)) {
      writer.println("DCL SQL count :" + dclCount);
      writer.println("DCL SQL :");
      for (Map.Entry<String, Set<String>> entry : dclMap.entrySet()) {
        String key = entry.getKey();
        writer.println(key + ":");
        Set<String> value = entry.getValue();
        for (String sql : value) {
          writer.println(sql);
        }
        writer.println();
      }
    }

    writer.flush();
    writer.close();
  }

  /**
   * Uses the case key it is given, so output and expected comparisons for one case add to the same
   * row.
   */
  private static void diffMetric(List<CompareDiffEntity> diffs, String path1, String path2, CompareReportEntity compareReport, String key) {
    if (compareReport.getIsSame()) {
      incrMetric(key, MetricTypeEnum.DIFF_SUCCESS);
    } else {
      List<String> differences = compareReport.getDifferences();
      incrMetric(key, MetricTypeEnum.DIFF_FAIL);
      diffs.add(new CompareDiffEntity(key, path1, path2, differences));
    }
  }


}
