package com.wellebex.lightdb.comparison.util;

import com.wellebex.lightdb.comparison.enums.ErrorEnums;
import com.wellebex.lightdb.unisql.model.Result;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers around a run of the LightDB-ETL program ($LIGHTDB_ETL_JAR): its configuration template and the
 * result files it leaves in its work directory (result.info for the data transfer,
 * table_data_compare.info for the data compare; SUCCESS when all went well).
 */
public class EtlProcessUtils {

    public static final String ENV_LIGHTDB_ETL_JAR = "LIGHTDB_ETL_JAR";

    private static final String SUCCESS = "SUCCESS";

    private static final String TABLE_DATA_COMPARE_INFO = "table_data_compare.info";

    /**
     * Returns null when $LIGHTDB_ETL_JAR names an existing file, else the failure to report.
     */
    public static Result checkEnvLightdbEtlJar() {
        String etlJar = System.getenv(ENV_LIGHTDB_ETL_JAR);
        // A path that names a directory or nothing fails just like an unset or blank variable.
        if (StringUtils.isBlank(etlJar) || !new File(etlJar).isFile()) {
            return Result.fail(ErrorEnums.NO_ENV_LIGHTDB_ETL_JAR_ERROR.getErrorMsg() + "，" + ErrorEnums.NO_ENV_LIGHTDB_ETL_JAR_ERROR.getErrorHandleMethod());
        }
        // Null means no problem, so callers test for null rather than for a success result.
        return null;
    }

    /**
     * The key/value lines of a properties file, in file order.
     */
    public static Map<String, String> readTemplateToMap(String templatePath) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        try (Reader reader = Files.newBufferedReader(Paths.get(templatePath), StandardCharsets.UTF_8)) {
            Properties loaded = new Properties();
            // Properties parses the values, including escapes and continuation lines; the raw
            // lines read below only supply the key order, which Properties does not keep.
            loaded.load(reader);
            for (String line : Files.readAllLines(Paths.get(templatePath), StandardCharsets.UTF_8)) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("!")) {
                    continue;
                }
                // The key ends at the first = or :. Lines whose key Properties did not load are
                // skipped. A key written twice keeps its first position and gets the value
                // Properties loaded last.
                String key = trimmed.split("[=:]", 2)[0].trim();
                if (loaded.containsKey(key)) {
                    result.put(key, loaded.getProperty(key));
                }
            }
        }
        return result;
    }

    /**
     * Appends every line of the file to content.
     */
    public static void readResultFile(String resultFilePath, StringBuffer content) throws IOException {
        // Lines are joined with no separator, so a file holding only SUCCESS on one line reads
        // exactly SUCCESS.
        for (String line : Files.readAllLines(Paths.get(resultFilePath), StandardCharsets.UTF_8)) {
            content.append(line);
        }
    }

    /**
     * The content of result.info is SUCCESS when every table was transferred, else the failures.
     */
    public static Result checkEtlResult(String resultContent) {
        // The match is exact: surrounding whitespace or extra text counts as failure.
        if (!SUCCESS.equals(resultContent)) {
            return Result.fail(ErrorEnums.ETL_COMMAND_EXECUTE_FAILED.getErrorMsg() + "：" + resultContent);
        }
        return Result.successWithoutData(resultContent);
    }

    /**
     * Reads table_data_compare.info of the work directory: SUCCESS when the target data matches the
     * source, else the tables that differ.
     */
    public static Result handleDataCompareResult(String etlWorkDir) throws IOException {
        Path path = Paths.get(etlWorkDir, TABLE_DATA_COMPARE_INFO);
        // A missing result file is reported as a failure, never as a match.
        if (!Files.exists(path)) {
            return Result.fail("数据比对结果文件不存在：" + path);
        }
        // Trimmed so that a trailing newline still reads as SUCCESS.
        String content = new String(Files.readAllBytes(path), StandardCharsets.UTF_8).trim();
        if (!SUCCESS.equals(content)) {
            return Result.fail(content);
        }
        return Result.successWithoutData(content);
    }
}
