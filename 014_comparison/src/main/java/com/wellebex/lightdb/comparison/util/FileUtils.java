/*
 * Writes comparison output for prepared test cases as appended text files under a root directory
 * derived from the test case's own path. writeToMultiplexDataOut records the SQL, its parameters
 * and the full row set, and writeToMultiplexDataDiff records the SQL, its parameters, a header and
 * the differing rows. Both take the file name and root from getTestCaseFileDirectory and the
 * dialect subdirectory from the target dialect. Cells are right-aligned to one shared width by
 * writeLineToFile and ended with "§". IO and parse errors are logged, not rethrown.
 */
package com.wellebex.lightdb.comparison.util;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.wellebex.lightdb.comparison.enums.SqlTypeEnum;
import com.wellebex.lightdb.comparison.model.ComparisonResultModel;
import com.wellebex.lightdb.unisql.model.ChangeData;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class FileUtils {

    private static final Logger  log                                                 = LoggerFactory.getLogger(FileUtils.class);

    /**
     * 将预编译测试用例的预编译sql，参数值和全量数据(以追加的形式)写入到目录multiplex_data_out文件中
     *
     * @param changeData
     */
    public static void writeToMultiplexDataOut(ChangeData changeData) {
        // The root and case name come from the case file path; see getTestCaseFileDirectory for
        // the required path shape.
        TestCaseFileDirectory testCaseFileDirectory = getTestCaseFileDirectory(changeData);
        String preparedTestCaseName = testCaseFileDirectory.getPreparedTestCaseName();
        String rootDirectoryPath = testCaseFileDirectory.getRootDirectoryPath();
        String multiplexDataOutDirectoryPath = rootDirectoryPath + "/multiplex_data_out/" + changeData.getTargetDialect().toLowerCase();
        try {
            /**
             * 目录不存在时递归创建：${rootDirectoryPath}/multiplex_data_out/${targetDialect}
             */
            Files.createDirectories(Path.of(multiplexDataOutDirectoryPath));
            /**
             * 数据文件的全路径描述为:${rootDirectoryPath}/multiplex_data_out/${targetDialect}/${preparedTestCaseName}.out（比对结果文件是.diff，不是.out)
             */
            String filePath = multiplexDataOutDirectoryPath + "/" + preparedTestCaseName + ".out";
            filePath = String.format(filePath + "%s", FilenameUtils.getName(""));
            // Append mode (true) means repeated calls for the same case and dialect add blocks to
            // one file instead of replacing it.
            try (FileWriter writer = new FileWriter(filePath, true)) {
                // Line breaks are removed so the SQL always takes exactly one line, keeping the
                // SQL, parameter and row lines of each block in a fixed order.
                writer.write(changeData.getTransferSql().replaceAll("\\r|\\n", "") + System.lineSeparator());
                writer.write(changeData.getSqlParameters() + System.lineSeparator());
                String sqlType = changeData.getSqlType();
                // DELETE and SELECT write the prev row set and every other type writes curr; the
                // comparison is case-insensitive, so "select" also matches.
                if (sqlType.equalsIgnoreCase(SqlTypeEnum.DELETE.name()) || sqlType.equalsIgnoreCase(SqlTypeEnum.SELECT.name())) {
                    writeTwoDimensionalArrayToFile(writer, JSON.toJSONString(changeData.getPrev()));
                } else {
                    writeTwoDimensionalArrayToFile(writer, JSON.toJSONString(changeData.getCurr()));
                }
            }
            String multiplexDataOutLogMsgForTestCase = String.format("自动化多发比对测试，将`预编译测试用例的预编译sql`，`参数值`和`全量数据`写入(追加)到目录文件[%s]", filePath);
            log.info(multiplexDataOutLogMsgForTestCase);
        } catch (IOException e) {
            // The error is only logged, so the caller gets no signal that the .out file is missing
            // or partial.
            log.error("预编译测试用例[{}]全量数据写入multiplex_data_out目录[{}]失败,", preparedTestCaseName, multiplexDataOutDirectoryPath, e);
        }
    }

    private static class TestCaseFileDirectory {

        private String preparedTestCaseName; // 预编译测试用例名称

        private String rootDirectoryPath; // 预编译测试用例根目录的全路径

        public String getPreparedTestCaseName() {
            return preparedTestCaseName;
        }

        public void setPreparedTestCaseName(String preparedTestCaseName) {
            this.preparedTestCaseName = preparedTestCaseName;
        }

        public String getRootDirectoryPath() {
            return rootDirectoryPath;
        }

        public void setRootDirectoryPath(String rootDirectoryPath) {
            this.rootDirectoryPath = rootDirectoryPath;
        }
    }

    /**
     * Example with "/" as File.separator: "/a/b/cases/t1.sql" gives name "t1", cases directory
     * "/a/b/cases" and root "/a/b". The path must use File.separator, have at least two separators
     * and a "." in the file name, or substring gets a -1 index and throws.
     */
    private static TestCaseFileDirectory getTestCaseFileDirectory(ChangeData changeData) {
        /**
         * 用例名称为文件名去掉扩展名，根目录为用例文件所在目录的上一级目录
         */
        String preparedTestCaseFilePath = changeData.getPreparedTestCasesName();
        String preparedTestCaseFullName = preparedTestCaseFilePath.substring(preparedTestCaseFilePath.lastIndexOf(File.separator) + 1);
        String preparedTestCaseName = preparedTestCaseFullName.substring(0, preparedTestCaseFullName.lastIndexOf("."));

        String casesDirectoryPath = preparedTestCaseFilePath.substring(0, preparedTestCaseFilePath.lastIndexOf(File.separator));
        String rootDirectoryPath = casesDirectoryPath.substring(0, casesDirectoryPath.lastIndexOf(File.separator));

        TestCaseFileDirectory testCaseFileDirectory = new TestCaseFileDirectory();
        testCaseFileDirectory.setPreparedTestCaseName(preparedTestCaseName);
        testCaseFileDirectory.setRootDirectoryPath(rootDirectoryPath);
        return testCaseFileDirectory;
    }

    /**
     * All rows share one width, so the widest value found by getMaxWidth sets the column width for
     * every line of the block.
     */
    private static void writeTwoDimensionalArrayToFile(FileWriter fileWriter, String jsonArrayString) {
        try {
            int maxWidth = getMaxWidth(jsonArrayString);
            // 解析 JSON 数组
            JSONArray jsonArray = JSON.parseArray(jsonArrayString);
            // 遍历 JSON 数组的每一行
            for (Object obj : jsonArray) {
                // Each element must itself be a JSON array; any other shape throws the cast
                // exception, which is logged, and the remaining rows are skipped.
                JSONArray row = (JSONArray) obj;
                writeLineToFile(fileWriter, maxWidth, row);
            }
        } catch (Exception e) {
            log.error("数据写入文件失败", e);
        }
    }

    /**
     * The minimum width is 1, so the format built later is never "%0s", which String.format
     * rejects.
     */
    private static int getMaxWidth(String jsonArrayString) {
        int maxWidth = 1;
        try {
            // 解析 JSON 数组
            JSONArray jsonArray = JSON.parseArray(jsonArrayString);
            // 遍历 JSON 数组的每一行
            for (Object obj : jsonArray) {
                JSONArray row = (JSONArray) obj;
                for (Object value : row) {
                    // Null cells are skipped here; writeLineToFile still prints them as "null",
                    // which can be wider than the width computed from the other values.
                    if (Optional.ofNullable(value).isEmpty()) {
                        continue;
                    }
                    int length = value.toString().length();
                    if (length > maxWidth) {
                        maxWidth = length;
                    }
                }
            }
        } catch (Exception e) {
            log.error("获取值的最大宽度出错", e);
        }
        return maxWidth;
    }

    /**
     * Unlike getMaxWidth, this treats each element as a JSON object (one row keyed by column) and
     * measures its values.
     */
    private static int getMaxWidthByJSONArray(String jsonArrayString) {
        int maxWidth = 1;
        try {
            // 解析 JSON 数组
            JSONArray jsonArray = JSON.parseArray(jsonArrayString);
            // 遍历 JSON 数组的每一行
            for (Object obj : jsonArray) {
                // Re-serializing and parsing the element turns any row type, such as a map or
                // bean, into a JSONObject, so its values can be read uniformly.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(obj));
                for (Object value : jsonObject.values()) {
                    int length = value.toString().length();
                    if (length > maxWidth) {
                        maxWidth = length;
                    }
                }
            }
        } catch (Exception e) {
            log.error("获取值的最大宽度出错", e);
        }
        return maxWidth;
    }

    /**
     * 将预编译测试用例的预编译sql，参数值和比对不一致的数据(以追加的形式)写入到目录multiplex_data_diff文件中
     * @param changeData
     */
    public static void writeToMultiplexDataDiff(ChangeData changeData, List<ComparisonResultModel.RecordDiff> recordDiffList) {
        // Root and case name come from the same path parsing as the .out writer, so the .diff and
        // .out files for a case sit under one root.
        TestCaseFileDirectory testCaseFileDirectory = getTestCaseFileDirectory(changeData);
        String preparedTestCaseName = testCaseFileDirectory.getPreparedTestCaseName();
        String rootDirectoryPath = testCaseFileDirectory.getRootDirectoryPath();

        String multiplexDataOutDirectoryPath = rootDirectoryPath + "/multiplex_data_diff/" + changeData.getTargetDialect().toLowerCase();
        multiplexDataOutDirectoryPath = String.format(multiplexDataOutDirectoryPath + "%s", FilenameUtils.getName(""));
        File directory = new File(multiplexDataOutDirectoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        /**
         * 数据文件的全路径描述为:${rootDirectoryPath}/multiplex_data_diff/${targetDialect}/${preparedTestCaseName}.diff
         */
        String filePath = multiplexDataOutDirectoryPath + "/" + preparedTestCaseName + ".diff";
        filePath = String.format(filePath + "%s", FilenameUtils.getName(""));
        try (FileWriter writer = new FileWriter(filePath, true)) {
            writer.write(changeData.getTransferSql().replaceAll("\\r|\\n", ""));
            writer.write(System.lineSeparator());
            writer.write(changeData.getSqlParameters());
            writer.write(System.lineSeparator());
            // The SQL and parameters are written first, and then the header and diff rows below
            // them in the same appended block.
            writeDataDiffToFile(writer, changeData, recordDiffList);
        } catch (IOException e) {
            log.error("预编译测试用例[{}]全量数据写入multiplex_data_diff目录[{}]失败,", preparedTestCaseName, multiplexDataOutDirectoryPath, e);
        }
    }

    private static void writeDataDiffToFile(FileWriter fileWriter, ChangeData changeData, List<ComparisonResultModel.RecordDiff> recordDiffList) {
        String sqlType = changeData.getSqlType();
        // The default width is the length of "GAUSSDB500_ORACLE", 17, so narrow data still gets
        // columns at least that wide.
        int maxWidth = DbType.GAUSSDB500_ORACLE.name().length(); // 以该数据库类型名称的长度作为默认宽度
        // As in the .out writer, DELETE and SELECT are measured on prev and UPDATE and INSERT on
        // curr; any other type keeps the default width.
        if (sqlType.equalsIgnoreCase(SqlTypeEnum.DELETE.name())) {
            int width = getMaxWidthByJSONArray(JSON.toJSONString(changeData.getPrev()));
            if (width > maxWidth) {
                maxWidth = width;
            }
        } else if (sqlType.equalsIgnoreCase(SqlTypeEnum.UPDATE.name())) {
            int width = getMaxWidthByJSONArray(JSON.toJSONString(changeData.getCurr()));
            if (width > maxWidth) {
                maxWidth = width;
            }
        }  else if (sqlType.equalsIgnoreCase(SqlTypeEnum.INSERT.name())) {
            int width = getMaxWidthByJSONArray(JSON.toJSONString(changeData.getCurr()));
            if (width > maxWidth) {
                maxWidth = width;
            }
        } else if (sqlType.equalsIgnoreCase(SqlTypeEnum.SELECT.name())) {
            int width = getMaxWidthByJSONArray(JSON.toJSONString(changeData.getPrev()));
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        String targetDialect = changeData.getTargetDialect().toLowerCase();
        // Example: data width 20 and dialect "oracle" give 26. Room is made for the dialect text
        // that is put in front of differing dest values.
        maxWidth = maxWidth + targetDialect.length();
        // 字段名，多字段用特定符号拼接
        String fieldColumnNames = changeData.getFieldColumnNames();
        // Column names are stored as one string joined by the "§¢£§" separator; any name longer
        // than the current width widens every column.
        String[] fieldColumnNameArray = fieldColumnNames.split("§¢£§");
        for (String s : fieldColumnNameArray) {
            if (s.length() > maxWidth) {
                maxWidth = s.length();
            }
        }
        writeLineToFile(fileWriter, maxWidth, JSON.parseArray(JSON.toJSONString(fieldColumnNameArray)));
        for (ComparisonResultModel.RecordDiff recordDiff : recordDiffList) {
            // Records with no differing columns are left out of the file.
            if (CollectionUtils.isEmpty(recordDiff.getColDiffList())) {
                continue;
            }
            // 记录与比对结果，这里用JSONObject值是有序的才写入的，为了和fieldColumnNameArray正确对应起来
            JSONObject original = JSON.parseObject(JSON.toJSONString(recordDiff.getOriginalRecord(), JSONWriter.Feature.WriteMapNullValue));
            writeLineToFile(fileWriter, maxWidth, JSON.parseArray(JSON.toJSONString(original.values())));

            JSONObject dest = JSON.parseObject(JSON.toJSONString(recordDiff.getDestRecord(), JSONWriter.Feature.WriteMapNullValue));
            // Only the columns listed in colDiffList are rewritten, as "dialect-value"; for
            // example a differing 5 under oracle becomes "oracle-5". A null dest value becomes
            // "oracle-null".
            for (String key : recordDiff.getColDiffList()) {
                Object o = dest.get(key);
                dest.put(key, String.format("%s-%s", targetDialect, o));
            }
            writeLineToFile(fileWriter, maxWidth, JSON.parseArray(JSON.toJSONString(dest.values())));
        }
    }

    /**
     * Example: width 5 and value "ab" write "   ab§". Values longer than the width are written in
     * full, not cut. A failed write is logged and the rest of the line is dropped.
     */
    private static void writeLineToFile(FileWriter fileWriter, int maxWidth, JSONArray jsonArray) {
        try {
            for (Object o : jsonArray) {
                fileWriter.write(String.format("%" + maxWidth + "s", o));
                // 每个值后添加分隔符 §
                fileWriter.write("§");
            }
            fileWriter.write(System.lineSeparator());
        } catch (Exception e) {
            log.error("将内容写文文件出现异常", e);
        }
    }

}
