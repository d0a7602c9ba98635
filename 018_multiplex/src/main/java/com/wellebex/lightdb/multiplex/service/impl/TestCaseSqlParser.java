/*
 * Runs the SQL test-case tree and reports the comparison results. parseSqlFile walks each
 * source-database folder under the root (ORACLE or MYSQL) and clears that folder's output
 * directories. It then calls executeTestCase once per source, which pairs the source's cases
 * folder with every target-dialect folder under expected. runSqlInCasesDir parses each case file
 * with a TestCaseSqlParserListener, then hands it to the target's actuator for diffing. After all
 * sources run, data comparison happens in multiplex mode, and printDiffResults gives the exit
 * state. One shared instance holds the JDBC config and the optional source filter.
 */
package com.wellebex.lightdb.multiplex.service.impl;

import com.wellebex.lightdb.dbabrun.bean.CompareMessageEntity;
import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.DataCompareUtils;
import com.wellebex.lightdb.multiplex.service.dbactuator.CommonActuatorStrategy;
import com.wellebex.lightdb.multiplex.service.parser.UnitTestParser;
import com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner;
import com.wellebex.lightdb.multiplex.service.utils.CommonUtils;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings({"DM_SYSTEM_OUT", "DM_SYSTEM_ERR"})
public class TestCaseSqlParser {

    private static final Logger log = LoggerFactory.getLogger(TestCaseSqlParser.class);

    private static final Logger consoleLogger = LoggerFactory.getLogger("ConsoleLogger");

    // Declared volatile so the double-checked locking in getInstance never hands another thread a
    // reference to a half-built object.
    private static volatile TestCaseSqlParser instance;

    private MultiplexJdbcConfig multiplexJdbcConfig;

    private String runCaseSrc;

    private TestCaseSqlParser(MultiplexJdbcConfig multiplexJdbcConfig, String caseSrc) {
        this.multiplexJdbcConfig = multiplexJdbcConfig;
        this.runCaseSrc = caseSrc;
    }

    // Only the first call builds the instance, reading the case-source filter once; later calls
    // ignore their config argument and return that same object.
    public static TestCaseSqlParser getInstance(MultiplexJdbcConfig multiplexConfig) {
        if (instance == null) {
            synchronized (TestCaseSqlParser.class) {
                if (instance == null) {
                    String caseSource = CommonUtils.getTestCasesSource();
                    instance = new TestCaseSqlParser(multiplexConfig, caseSource);
                }
            }
        }
        return instance;
    }

    // A blank filter runs every source. Otherwise the match ignores case, so a filter of "oracle"
    // accepts the directory "ORACLE" and rejects "MYSQL".
    public Boolean needRunCase(String caseSrc) {
        // 用户未指定则全部运行
        if (StringUtils.isBlank(runCaseSrc)) {
            return true;
        }
        if (!StringUtils.equalsIgnoreCase(runCaseSrc, caseSrc)) {
            return false;
        }
        return true;
    }

    // Returns 1 at once when the root has no subdirectories. Otherwise it returns whatever
    // printDiffResults reports once every source folder has run.
    public int parseSqlFile(File directory) throws UnitTestScanner.ScannerException, UnitTestParser.SyntaxException {
        File[] files = directory.listFiles(File::isDirectory);
        if (ArrayUtils.isEmpty(files)) {
            log.error("测试用例根目录为空 [{}] 退出自动化执行", directory.getAbsolutePath());
            return 1;
        }
        String casesRootDir = directory.getAbsolutePath();
        for (File sourceDbDir : files) {
            String outPath = String.join(File.separator, casesRootDir, sourceDbDir.getName(), "out");
            String diffPath = String.join(File.separator, casesRootDir, sourceDbDir.getName(), "diff");
            String dataDiffPath = String.join(File.separator, casesRootDir, sourceDbDir.getName(), "data_diff");
            String dataOutPath = String.join(File.separator, casesRootDir, sourceDbDir.getName(), "data_out");
            String comparisonOutPath = String.join(File.separator, casesRootDir, sourceDbDir.getName(), "comparison_out");
            String comparisonDiffOPath = String.join(File.separator, casesRootDir, sourceDbDir.getName(), "comparison_diff");

            // These six result folders are emptied before any case runs, so the later diff and
            // compare steps see only output from this run.
            deleteDir(outPath);
            deleteDir(diffPath);
            deleteDir(dataDiffPath);
            deleteDir(dataOutPath);
            deleteDir(comparisonOutPath);
            deleteDir(comparisonDiffOPath);

            String fileName = sourceDbDir.getName();
            String fileFullPath = sourceDbDir.getAbsolutePath();
            // Folder names are matched without regard to case; "init" is skipped quietly, and any
            // other unknown folder only logs a warning.
            if (fileName.equalsIgnoreCase(DbType.ORACLE.name())) {
                if (needRunCase(fileName)) {
                    oracleSource(fileFullPath);
                }
            } else if (fileName.equalsIgnoreCase(DbType.MYSQL.name())) {
                if (needRunCase(fileName)) {
                    mysqlSource(fileFullPath);
                }
            } else if (!fileName.equalsIgnoreCase("init")) {
                log.warn("不支持的源端目录 [{}](如果是init，则忽略即可)", sourceDbDir.getAbsolutePath());
            }
        }

        log.info("所有SQL的平均转换耗时 " + AbstractActuator.getAverageTime() + " us");

        DataCompareUtils dataCompareUtils = new DataCompareUtils();
        dataCompareUtils.setRunCaseSrc(runCaseSrc);
        // 多发模式下进行对比
        if (MultiProperties.multiplex()) {
            dataCompareUtils.setExecuteDbConfig(CommonActuatorStrategy.getMultiplexJdbcConfig());
            // 初始化线程组
            dataCompareUtils.initWorkerGroup(casesRootDir);
            dataCompareUtils.dataCompare(casesRootDir);
        }
        int exitState = dataCompareUtils.printDiffResults(casesRootDir);
        return exitState;
    }

    // Returns true when the path does not exist and false when it is not a directory. It goes
    // depth first, because a directory can be deleted only once it is empty. It stops at the first
    // child that fails, leaving the remaining entries in place.
    public static boolean deleteDir(String dirPath) {
        String formatFilePath = String.format(dirPath + "%s", FilenameUtils.getName(""));
        File dir = new File(formatFilePath);
        // 如果不存在，直接返回true
        if (!dir.exists()) {
            log.info("目录不存在，无需删除" + dir.getPath());
            return true;
        }

        // 如果不是目录，直接返回false
        if (!dir.isDirectory()) {
            log.info("路径存在但不是目录" + dir.getPath());
            return false;
        }

        // 删除目录下的所有文件和子目录
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error; in that case the method goes straight to
        // deleting the directory itself.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // 递归删除子目录
                    if (!deleteDir(file.getAbsolutePath())) {
                        log.error("子目录删除失败" + file.getAbsolutePath());
                        return false;
                    }
                } else {
                    // 删除文件
                    if (!file.delete()) {
                        log.error("文件删除失败" + file.getPath());
                        return false;
                    }
                }
            }
        }
        log.info("删除目录" + dir.getPath());
        // 删除当前目录
        return dir.delete();
    }

    // Searches the tree for directories named exactly "out" and empties each one through
    // deleteFilesRecursively; it does not look inside an "out" directory for further matches.
    private void deleteFilesInOutDirectory(File directory) {
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory() && "out".equals(file.getName())) {
                        deleteFilesRecursively(file);

                    } else if (file.isDirectory()) {
                        deleteFilesInOutDirectory(file);
                    }
                }
            }
        }
    }

    // Removes only files and keeps every subdirectory. The result of each delete is ignored, so a
    // file that cannot be removed is left silently.
    private void deleteFilesRecursively(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFilesRecursively(file);
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("Deleting file: {}", file.getAbsolutePath());
                    }
                    file.delete();
                }
            }
        }
    }


    private void oracleSource(String oracleDir) throws UnitTestScanner.ScannerException, UnitTestParser.SyntaxException {
        // 解析sql用例断言
        executeTestCase(DbType.ORACLE, oracleDir);
    }

    private void mysqlSource(String mysqlDir) throws UnitTestScanner.ScannerException, UnitTestParser.SyntaxException {
        // 解析sql用例断言
        executeTestCase(DbType.MYSQL, mysqlDir);
    }

    // Reads <databaseDir>/cases and <databaseDir>/expected. Each subdirectory of expected names a
    // target dialect, and every target runs the whole cases folder. It returns early when expected
    // is missing or empty, or when no dialects are configured.
    private void executeTestCase(DbType sourceDbType, String databaseDir) throws UnitTestScanner.ScannerException, UnitTestParser.SyntaxException {
        String casesPath = String.join(File.separator, databaseDir, "cases");
        String expectedPath = String.join(File.separator, databaseDir, "expected");
        String formatExpectPath = String.format(expectedPath + "%s", FilenameUtils.getName(""));

        File expectedDirectory = new File(formatExpectPath);
        if (!expectedDirectory.exists() || !expectedDirectory.isDirectory()) {
            log.info("expected目录不存在或不是目录 [{}]", expectedDirectory.getAbsolutePath());
            return;
        }
        boolean multiplexEnabled = MultiProperties.multiplex();
        if (log.isDebugEnabled()) {
            log.info("runWhat值 {}", MultiProperties.RUN_WHAT);
        }
        File[] targetDirectories = expectedDirectory.listFiles(File::isDirectory);
        if (ArrayUtils.isEmpty(targetDirectories)) {
            // 整个子目录为空，相当于预期不执行多发
            log.info("expected目录中不存在目标数据库目录 [{}]", expectedDirectory.getAbsolutePath());
            return;
        }
        List<String> configDatabaseDialects = multiplexJdbcConfig.getConfigDatabaseDialects();
        // 配置获取目标方言为空则退出
        if (CollectionUtils.isEmpty(configDatabaseDialects)) {
            log.error("未配置目标端方言 [{}]", sourceDbType);
            return;
        }

        // 去除所有共同的元素
        List<String> targetNames = Stream.of(targetDirectories).map(File::getName).collect(Collectors.toList());

        // removeAll uses exact, case-sensitive String equality. For example, folders [lightdb,
        // foo] checked against a config of [lightdb] leave [foo], which ends the JVM with status
        // 1.
        targetNames.removeAll(configDatabaseDialects);
        // targetNames不为空，则存在未配置数据源的目标方言
        if (!targetNames.isEmpty()) {
            consoleLogger.error("expected目录 [{}] 下的目标方言 [{}] 的数据源配置在多发配置文件[{}]中未找到，自动化退出!", expectedPath, JsonUtils.toJson(targetNames), JsonUtils.toJson(configDatabaseDialects));
            System.exit(1);
        }
        for (File targetDbDir : targetDirectories) {
            // 目标库类型是目录下的目录名
            DbDialect targetDbDialect = new DbDialect(targetDbDir.getName());
            log.info("multiplexEnabled: {}", multiplexEnabled);

            if (log.isDebugEnabled()) {
                String msg = String.format("目标库数据库类型为 %s", targetDbDialect);
                log.debug(msg);
            }
            // A fresh entity is built per target, keyed by the source type's name with cresBool
            // set to false. It is then shared by every case file run for that target.
            CompareMessageEntity compareMessage = this.buildCompareMessageEntity(sourceDbType, targetDbDialect, sourceDbType.name());

            // Catching Throwable per target means one target's failure is only logged, and the
            // loop goes on to the next dialect.
            try {
                runSqlInCasesDir(compareMessage, casesPath);
            } catch (Throwable e) {
                if (log.isErrorEnabled()) {
                    log.error("执行测试用例文件出现异常:{}", e);
                }
            }
        }
    }

    private CompareMessageEntity buildCompareMessageEntity(DbType sourceDbType, DbDialect targetDbDialect, String key) {
        CompareMessageEntity compareMessage = new CompareMessageEntity();
        compareMessage.setSourceDbType(sourceDbType);
        compareMessage.setTargetDbDialect(targetDbDialect);
        compareMessage.setKey(key);
        compareMessage.setCresBool(false);
        return compareMessage;
    }

    private void runSqlInCasesDir(CompareMessageEntity compareMessage, String caseDir) throws IOException, UnitTestScanner.ScannerException,
            UnitTestParser.SyntaxException {
        String formatCasePath = String.format(caseDir + "%s", FilenameUtils.getName(""));
        File casesDirectory = new File(formatCasePath);
        if (!casesDirectory.exists() || !casesDirectory.isDirectory()) {
            log.error("源端数据库cases目录不存在或不是目录 [{}]", casesDirectory.getAbsolutePath());
            return;
        }

        // 遍历cases目录下的所有文件，并筛选出指定的用例文件
        File[] files = com.wellebex.lightdb.dbabrun.util.CommonUtils.getSpecifiedTestCasesFiles(casesDirectory.listFiles(File::isFile));
        // 用例集为空
        if (ArrayUtils.isEmpty(files)) {
            log.error("源端数据库cases目录为空 [{}]", casesDirectory.getAbsolutePath());
            return;
        }
        if (log.isInfoEnabled()) {
            log.info("[{}]目录下的用例文件数量：[{}]", casesDirectory.getAbsolutePath(), files.length);
        }
        // 按文件名升序排序
        Arrays.sort(files, Comparator.comparing(File::getName));
        for (int i = 0; i < files.length; i++) {
            File sqlFile = files[i];
            log.info("-------------------------------- 正在处理文件：[{}]", sqlFile.getName());
            // Each file gets its own listener, while compareMessage carries over between files.
            // Files rejected by needExecSqlFile are skipped before anything is read.
            TestCaseSqlParserListener testCaseSqlParserListener = new TestCaseSqlParserListener(compareMessage);
            if (!CommonUtils.needExecSqlFile(compareMessage.getSourceDbType(), compareMessage.getTargetDbDialect(), sqlFile.getName())) {
                continue;
            }
            testCaseSqlParserListener.setCurrentFileName(sqlFile.getName());
            // 判断用例是否有预编译sql
            testCaseSqlParserListener.setPreparedFile(false);

            try (BufferedReader reader = Files.newBufferedReader(Path.of(sqlFile.getAbsolutePath()))) {
                String lineContent;
                if (reader != null) {
                    while ((lineContent = reader.readLine()) != null) {
                        if (lineContent.indexOf("§{") >= 0) {
                            testCaseSqlParserListener.setPreparedFile(true);
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                log.error("判断用例文件是否有预编译sql失败：{}", e);
            }

            // 有预编译sql且存在预编译的期望文件时才需要执行数据
            if (testCaseSqlParserListener.isPreparedFile() && CommonUtils.existExpectedPreparedFile(compareMessage.getSourceDbType(), compareMessage.getTargetDbDialect(), sqlFile.getName())) {
                testCaseSqlParserListener.setPrepareNeedExecData(true);
            } else {
                testCaseSqlParserListener.setPrepareNeedExecData(false);
            }

            UnitTestParser parser = new UnitTestParser(new FileInputStream(sqlFile));
            try {
                if (log.isDebugEnabled()) {
                    log.debug("开始执行用例文件 [{}]", sqlFile.getAbsolutePath());
                }
                // The two fields are copied into the shared compareMessage only after walk returns
                // normally. When walk throws, they keep the values set by the previous file.
                parser.walk(testCaseSqlParserListener);
                compareMessage.setInPreparedFile(testCaseSqlParserListener.isPreparedFile());
                compareMessage.setUnisqlConvertState(testCaseSqlParserListener.existConvertFail());
            } catch (Exception e) {
                log.error("sql文件 :{},源端库 :{},目标库:{}, parser.walk 执行异常:{}",
                        sqlFile.getName(), compareMessage.getSourceDbType(), compareMessage.getTargetDbDialect(),
                        ExceptionUtils.getStackTrace(e));
                // A SyntaxException ends the JVM with status 1. System.exit does not return, so
                // the finally block below never runs in that case. Any other exception is only
                // logged, and the next file is processed.
                if (e instanceof UnitTestParser.SyntaxException) {
                    log.error("sql文件 :{},源端库 :{},目标库:{}, 文件解析失败,程序终止,请检查用例格式是否准确, 异常信息:{}",
                            sqlFile.getName(), compareMessage.getSourceDbType(), compareMessage.getTargetDbDialect(),
                            ExceptionUtils.getStackTrace(e));
                    consoleLogger.error("sql文件 :{},源端库 :{},目标库:{}, 文件解析失败,程序终止,请检查用例格式是否准确, 异常信息:{}",
                            sqlFile.getName(), compareMessage.getSourceDbType(), compareMessage.getTargetDbDialect(),
                            ExceptionUtils.getStackTrace(e));
                    // 用例语法错误时以非0退出码终止
                    System.exit(1);
                }
            } finally {
                // The actuator is looked up by target dialect and runs the diff for this file,
                // even when walk threw an exception other than a syntax error.
                AbstractActuator actuator = CommonActuatorStrategy.getInstance().getActuator(compareMessage.getTargetDbDialect());
                actuator.executeDiff(compareMessage, sqlFile.getName());
            }
        }
    }

    public String getRunCaseSrc() {
        return runCaseSrc;
    }

    // Changes the filter used by later needRunCase calls and the one passed to DataCompareUtils in
    // parseSqlFile.
    public void setRunCaseSrc(String runCaseSrc) {
        this.runCaseSrc = runCaseSrc;
    }
}
