/*
 * Runs SQL test case files against configured target databases and compares what they produce with
 * expected files, recording a pass or fail line for each source and target pair. dataCompare
 * drives two phases for the MYSQL and ORACLE source directories. First, external client tools turn
 * out files into data_out, which is diffed against data_expected. Then JDBC runs the same files
 * into comparison_out, which is diffed against the source's own results and against
 * comparison_expected. Results collect in the static automatedTestingResults map and timings in
 * executeTime; setExecuteDbConfig and initWorkerGroup must be called before dataCompare, and
 * printDiffResults reports afterwards and yields the exit state.
 */
package com.wellebex.lightdb.dbabrun.util;

import com.github.difflib.DiffUtils;
import com.github.difflib.UnifiedDiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.DeltaType;
import com.github.difflib.patch.Patch;
import com.wellebex.lightdb.comparison.strategy.CompareRule;
import com.wellebex.lightdb.comparison.strategy.CompareRuleBaseManager;
import com.wellebex.lightdb.dbabrun.bean.CompareMessageEntity;
import com.wellebex.lightdb.dbabrun.bean.SpecResultEntity;
import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.config.WhiteListCompareConfig;
import com.wellebex.lightdb.dbabrun.constants.CompareConstants;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.SqlState;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlConnection;
import com.wellebex.lightdb.unisql.utils.DbTypeSerializeUtil;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every field below except writeBatchSize and runCaseSrc is static, so all instances share the
 * report map, the timings, the worker group and the database configuration. Results produced
 * through one instance are visible to printDiffResults on another, and clearReportData resets them
 * for all.
 */
@SuppressFBWarnings(value = { "PATH_TRAVERSAL_IN", "COMMAND_INJECTION", "DM_SYSTEM_OUT", "DM_SYSTEM_ERR",
        "SQL_INJECTION_JDBC" })
public class DataCompareUtils implements CompareConstants {

    /**
     * us
     */
    private static final long TIMEOUT_THRESHOLD_US = 500000;

    // Holds the compare rules that doQuery applies to every column value. dataCompare loads them
    // from their directory before any comparison_out file is produced.
    private static final CompareRuleBaseManager COMPARE_RULE_MANAGER = new CompareRuleBaseManager();

    // Pass and fail report lines for one source$$target pair. success receives lines for exitCode
    // 0, and filed receives every other outcome, including a missing output file and a diff error.
    static class DiffResult {
        ArrayList<String> success;
        ArrayList<String> filed;

        DiffResult() {
            this.success = new ArrayList<>();
            this.filed = new ArrayList<>();
        }
    }

    private final static Logger log = LoggerFactory.getLogger(DataCompareUtils.class);
    // Separate named logger for the progress and result lines meant for the console, apart from
    // the class logger used for diagnostics.
    private final static Logger consoleLogger = LoggerFactory.getLogger("ConsoleLogger");

    // The outer key is the diff kind, for example mysql$$data_diff or mysql$$comparison_diff. The
    // inner key is the source$$target pair, for example mysql$$dm. Both levels are created lazily
    // by executeDiffFiles and read back by the printing methods.
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, DiffResult>> automatedTestingResults =
            new ConcurrentHashMap<>(2);

    // Instance setter for a static field. Every client command builder and execSqlWriteFile read
    // credentials from the configuration stored here, so it must be set before dataCompare runs.
    public void setExecuteDbConfig(MultiplexJdbcConfig executeDbConfig) {
        DataCompareUtils.executeDbConfig = executeDbConfig;
    }

    private static MultiplexJdbcConfig executeDbConfig;

    // Elapsed time per output file, in microseconds (milliseconds times 1000), keyed by the output
    // file path under data_out or comparison_out. Writers hold the map's lock. The diff steps look
    // the same path up to report a duration and store 0 when nothing was recorded.
    public static HashMap<String, Long> executeTime = new HashMap<>();

    // Created by initWorkerGroup. dataOutCreate and comparisonOutCreate submit one task per target
    // database directory to it, so it must exist before dataCompare runs.
    private static WorkerGroup workerGroup;

    // Number of buffered result lines after which execSqlWriteFile appends them to the output file
    // and clears the buffer.
    private int writeBatchSize = 2000;

    // Optional source directory filter read by needCompare; when it is blank, every source
    // directory is processed.
    private String runCaseSrc;

    /**
     * 根据caseSrc判断是否需要执行(未设置runCaseSrc时全部执行)
     */
    public Boolean needCompare(String caseSrc) {
        // The match ignores case, so a runCaseSrc of oracle accepts a directory named ORACLE but
        // rejects mysql.
        if (!StringUtils.isBlank(runCaseSrc) && !StringUtils.equalsIgnoreCase(runCaseSrc, caseSrc)) {
            return false;
        }
        return true;
    }

    public void setWriteBatchSize(int writeBatchSize) {
        this.writeBatchSize = writeBatchSize;
    }

    /**
     * unisql同库执行、异库之间的数据比对，提供主方法调用
     *
     * @param casesPath 测试用例的路径(用例目录)
     */
    public void dataCompare(String casesPath) {
        File caseDir = new File(casesPath);
        if (!caseDir.isDirectory()) {
            log.info("不是目录，忽略" + caseDir.getPath());
            return;
        }
        // Listed once and reused by both phases below. Only subdirectories named MYSQL or ORACLE,
        // in any letter case, take part in either phase.
        File[] caseDirList = caseDir.listFiles();

        // 同库执行结果对比，并将对比结果输出到各自数据库目录/data_diff/regression.out
        consoleLogger.info("\r\n");
        // The same-database phase starts client tools through /bin/bash, so it runs only on Linux
        // and can be switched off by the skip-data-out setting. The cross-database phase below
        // runs regardless of either condition.
        if (SystemUtils.IS_OS_LINUX && !CommonUtils.getSkipDataOut()) {
            consoleLogger.info("开始进行同库执行结果的比对(含命令行和预编译，一起跑完之后集中比对)");
            for (File file : caseDirList) {
                if (file.isDirectory()) {
                    String filename = file.getName();
                    if (!needCompare(filename)) {
                        continue;
                    }
                    String dataDiffPath = String.join(File.separator, file.getAbsolutePath(), "data_diff");
                    // This is the key under which executeDiffFiles groups this phase's results,
                    // for example mysql$$data_diff. printDiffResults and printDiffPath build the
                    // same string to read them back.
                    String diffType = filename + "$$data_diff";
                    if (filename.equalsIgnoreCase(DbType.MYSQL.name()) || filename.equalsIgnoreCase(DbType.ORACLE.name())) {
                        // 多发执行用例输出到 data_out
                        dataOutCreate(filename, String.join(File.separator, file.getAbsolutePath(), "out"),
                                String.join(File.separator, file.getAbsolutePath(), "data_out"));
                        // data_diff
                        executeDiffs(String.join(File.separator, file.getAbsolutePath(), "data_expected"),
                                String.join(File.separator, file.getAbsolutePath(), "data_out"), dataDiffPath, diffType);
                    }
                } else {
                    log.info("不是目录，忽略" + file.getPath());
                }
            }
            consoleLogger.info("同库执行结果的比对结束");
        } else {
            consoleLogger.info("当前操作系统不是Linux，不支持同库执行结果的比对或者用户选择跳过执行同库比对");
        }

        // 异库之间的数据比对
        consoleLogger.info("开始进行异库之间的数据比对");
        // The rules are loaded before any comparison_out file is produced, because doQuery passes
        // every value it writes through them.
        COMPARE_RULE_MANAGER.loadCompareRulesInDir();
        for (File file : caseDirList) {
            if (file.isDirectory()) {
                String filename = file.getName();
                if (needCompare(filename)) {
                    if (filename.equalsIgnoreCase(DbType.MYSQL.name())
                            || filename.equalsIgnoreCase(DbType.ORACLE.name())) {
                        // 多发执行用例输出到 comparison_out
                        comparisonOutCreate(DbType.of(filename), file.getAbsolutePath());
                        // comparisonDiff reads comparison_out, so it runs only after
                        // comparisonOutCreate has called waitCompletion on its tasks for this
                        // source.
                        comparisonDiff(file.getAbsolutePath());
                    }
                }
            } else {
                log.info("不是目录，忽略" + file.getPath());
            }
        }
        consoleLogger.info("异库执行结果的比对结束");
    }

    // Sizes the shared worker pool by the larger entry count of mysql/expected and oracle/expected
    // under casesPath; 12 and 20 entries give 20 threads. If neither directory has entries, it
    // logs and returns without replacing workerGroup. If listing throws, as when listFiles returns
    // null for a path that exists but is not a directory, it falls back to 8 threads.
    public void initWorkerGroup(String casesPath) {
        int threadCount = 0;
        try {
            File directory = new File(casesPath);
            File mysqlDir = new File(String.join(File.separator,
                    directory.getAbsolutePath(), DbType.MYSQL.name().toLowerCase(), "expected"));
            File oracleDir = new File(String.join(File.separator,
                    directory.getAbsolutePath(), DbType.ORACLE.name().toLowerCase(), "expected"));
            if (mysqlDir.exists()) {
                threadCount = mysqlDir.listFiles().length;
            }
            if (oracleDir.exists() && threadCount < oracleDir.listFiles().length) {
                threadCount = oracleDir.listFiles().length;
            }
            if (threadCount == 0) {
                log.error("expected目录下没有目标库的文件");
                return;
            }
        } catch (Exception e) {
            log.error("设置线程数失败,可能原因获取expected目标库失败。", e);
            log.info("设置默认线程数为8");
            threadCount = 8;
        }
        workerGroup = new WorkerGroup(threadCount);
    }

    /**
     * 同源库执行多发用例 outPath
     *
     * @param sourceDbName          源库名称
     * @param sourceDirectoryPath   源库的文件路径
     * @param outDirectoryPath      输出路径(data_out目录)
     */
    private void dataOutCreate(String sourceDbName, String sourceDirectoryPath, String outDirectoryPath) {
        File sourceDbDirecotries = new File(sourceDirectoryPath);
        if (!sourceDbDirecotries.isDirectory()) {
            log.error("不是目录，忽略" + sourceDbDirecotries.getPath());
            return;
        }

        // 循环遍历所有多发目录下的目标库
        for (File sourceDbDirectory : sourceDbDirecotries.listFiles()) {
            if (!sourceDbDirectory.isDirectory()) {
                log.error("不是目录，忽略" + sourceDbDirectory.getPath());
                continue;
            }

            // 根据目标库获取命令行工具
            String clientCommand = null;
            clientCommand = getClientCommands(sourceDbDirectory.getName());

            // 如果命令行工具为空，不支持的命令
            if (StringUtils.isBlank(clientCommand)) {
                log.info("客户端命令未集成，忽略该目录 [{}]", sourceDbDirectory.getAbsolutePath());
                continue;
            }

            // 执行客户端命令
            // 输出：out目录名称、data_out可执行文件路径、客户端命令
            log.info("客户端命令执行开始，目标库 [{}]", sourceDbDirectory.getName());
            // clientCommand is assigned twice and so is not effectively final; this copy lets the
            // lambda capture it.
            String finalClientCommand = clientCommand;
            workerGroup.addTask(
                    () -> dataOutCreate(sourceDbName, sourceDbDirectory, outDirectoryPath, finalClientCommand));
        }
        // Waiting here means executeDiffs, which dataCompare calls next, reads data_out files that
        // are fully written.
        workerGroup.waitCompletion();
    }

    private void dataOutCreate(String sourceDbName, File sourceDbDirectory,
                               String outDirectoryPath, String clientCommand) {
        WhiteListCompareConfig compareConfig = null;
        String targetDbName = sourceDbDirectory.getName();
        try {
            // If loading the whitelist fails, compareConfig stays null and no file is skipped as
            // whitelisted.
            compareConfig = WhiteListCompareConfig.getInstance();
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("加载对比白名单配置失败", e);
            }
        }
        // 使用子库名称作为过滤条件获取子库目录下所有文件,特定的目录中的文件可以忽略执行
        File[] files = CommonUtils.getSpecifiedTestCasesFiles(sourceDbDirectory.listFiles());
        // Sorting by name makes the execution order within a target fixed, whatever order
        // listFiles returns.
        Arrays.sort(files, Comparator.comparing(File::getName));
        for (File file : files) {
            String filename = file.getName();
            log.info("--------------------------------目标端：[{}], 正在执行同库文件：[{}], ", targetDbName, filename);
            // prepared- files and files ending in error are never run here; this check comes
            // before the out-suffix check.
            if (filename.toLowerCase().startsWith("prepared-") || filename.endsWith("error")) {
                continue;
            }

            long fileExecuteTime = 0;
            // 多发仅保留out用例,out生成data_out文件
            if (!filename.endsWith("out")) {
                log.info("非预期文件，忽略：" + file.getPath());
                continue;
            }

            // 判断文件是否在白名单中的文件
            if (compareConfig != null && compareConfig.fileInWhiteList(sourceDbName, targetDbName, filename)) {
                log.info("白名单文件，忽略同库对比" + file.getAbsolutePath());
                continue;
            }

            // The upper-cased target directory name becomes the clientName that
            // executeClientCommand compares with DbType names. It is also the prefix of the
            // environment lookups there, so a directory dm reads DM_PATH and DM_LD_LIBRARY_PATH.
            String sourceDatabaseName = sourceDbDirectory.getName().toUpperCase();
            fileExecuteTime = executeClientCommand(
                    sourceDatabaseName,
                    file.getAbsolutePath(),
                    clientCommand,
                    String.join(File.separator, outDirectoryPath, sourceDbDirectory.getName(), filename));
            // 记录该文件的执行耗时，key为data_out下对应的输出文件路径
            String executeTimeKey = String.join(File.separator,
                    outDirectoryPath, sourceDbDirectory.getName(), filename);
            // Several worker tasks write here concurrently and executeTime is a plain HashMap, so
            // each put is made under the map's lock.
            synchronized (executeTime) {
                executeTime.put(executeTimeKey, fileExecuteTime);
            }
            log.info("目标文件执行完成，文件 [{}] 耗时 [{}]", executeTimeKey, fileExecuteTime);
        }
        log.info("客户端命令执行结束，目标库 [{}]", sourceDbDirectory.getName());
    }

    // Feeds one SQL file to a client tool started as /bin/bash -c clientCommand and captures its
    // merged stdout and stderr. It drops client-specific noise lines and writes the rest to
    // outFileName. It returns the elapsed time in microseconds, or 0 on Windows. A failure to
    // start the tool, feed its input or write its output ends the JVM with status 1 instead of
    // returning.
    private Long executeClientCommand(String clientName,
                                      String sourcedFilename,
                                      String clientCommand,
                                      String outFileName) {
        if (System.getProperty("os.name").toLowerCase().contains("win")) {
            log.warn("windows不支持执行客户端命令");
            return 0L;
        }

        if (log.isInfoEnabled()) {
            log.info("数据库{}，开始执行文件 {}", clientName, sourcedFilename);
        }
        // For DbType.DM, stdin receives this single start command naming the file, not the file's
        // bytes.
        String dmClientStatements = String.format("start %s EOF", sourcedFilename);
        // For ORACLE and ORACLE_19C, stdin receives these settings followed by @file. Each
        // statement is echoed before it runs, and a SQL error does not stop the script.
        String oracleClientStatements = String.format("SET ECHO ON;"
                + "\nSET FEEDBACK ON;"
                + "\nSET LINESIZE 10000;"
                + "\nSET VERIFY OFF;"
                + "\nSET SERVEROUTPUT ON;"
                + "\nWHENEVER SQLERROR CONTINUE;"
                + "\n@%s\n", sourcedFilename);
        // The clock starts before the output file is created and the process is started, so the
        // measured time covers the whole client run.
        long startTime = System.currentTimeMillis();
        long endTime = 0;

        CommonUtils.createNewFile(outFileName);
        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder("/bin/bash", "-c", clientCommand);

            // 设置本次执行进程独有的环境变量
            Map<String, String> env = processBuilder.environment();
            // These OS variables override settings per client: if MYSQL_PATH or
            // MYSQL_LD_LIBRARY_PATH is set, it replaces PATH or LD_LIBRARY_PATH for this child
            // process only.
            String path = System.getenv(clientName + "_PATH");
            String libraryPath = System.getenv(clientName + "_LD_LIBRARY_PATH");
            if (StringUtils.isNotBlank(path)) {
                env.put("PATH", path);
            }
            if (StringUtils.isNotBlank(libraryPath)) {
                env.put("LD_LIBRARY_PATH", libraryPath);
            }

            File outputFile = new File(outFileName);
            // Merging stderr into stdout puts client error messages in the output file in the
            // order they occur and leaves a single stream to drain.
            processBuilder.redirectErrorStream(true);
            File inputFile = new File(sourcedFilename);
            // FileOutputStream is opened without append, so the file is rewritten on every run.
            // The writer is closed in the inner finally below.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(outputFile), StandardCharsets.UTF_8);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            if (log.isDebugEnabled()) {
                log.debug("客户端工具执行SQL文件：读取输入文件" + inputFile.getPath() + "输出文件：" + outFileName);
            }
            process = processBuilder.start();

            // 直接将文件输出流到进程的标准输入流
            OutputStream os = process.getOutputStream();

            // If stdin were written and stdout read on one thread, the run could stall once the
            // client's output pipe filled while it still waited for input.
            Thread feeder = new Thread(() -> {
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(inputFile));) {
                // Closing this stream also closes the process's stdin. The client only sees end of
                // input once that happens, so this block runs on its own thread while the output
                // is read below.
                try (BufferedOutputStream bos = new BufferedOutputStream(os);) {
                    byte[] buffer = new byte[1024]; // 1 KB 缓冲区

                    // 特殊处理，dm客户端不支持quit、exit指令退出，因此在执行sql文件时增加`EOF`指令
                    if (clientName.equals(DbType.DM.name())) {
                        bos.write(dmClientStatements.getBytes());
                    } else
                    // oracle在执行脚本是无法输出执行语句本身，需要增加set echo on
                    // Enables or disables display of the command itself while it is running.
                    if (clientName.equals(DbType.ORACLE.name()) || clientName.equals(DbType.ORACLE_19C.name())) {
                        bos.write(oracleClientStatements.getBytes());
                    } else {
                        int bytesRead;
                        while ((bytesRead = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, bytesRead);
                        }
                    }

                    bos.flush();
                } catch (Exception e) {
                    consoleLogger.error(String.format("数据执行失败（客户端执行文件），请检查文件[ %s ]，报错[%s]，可能原因 [无法获取客户端进程的输出流]", sourcedFilename, e));
                    // System.exit here ends the whole program from the feeder thread; the reading
                    // thread receives no exception.
                    System.exit(1);
                }
            } catch (Exception e) {
                consoleLogger.error(String.format("数据执行失败（客户端执行文件），请检查文件[ %s ]，报错[%s]，可能原因 [无该文件，权限不足读取文件失败]", sourcedFilename, e));
                System.exit(1);
            }
            });
            feeder.start();

            // 转换客户端的返回结果，写入到文件中
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "UTF-8"));
            ) {
                // Output files whose name starts with new get an explanatory header before the
                // client output.
                if (outputFile.getName().startsWith("new")) {
                    bufferedWriter.write(
                            "-- 使用数据库客户端执行工具运行整个SQL文件，并将该客户端返回的执行结果输出到一个文件中。\n"
                                    + "-- 由于不同客户端的实现差异，返回的执行结果格式可能有所不同，但都遵循规则：首先打印执行的SQL语句，包括注释和可执行的SQL内容；然后打印该SQL语句的执行结果。\n"
                                    + "-- 预编译文件(prepared- 开头)则使用JDBC执行,遵循规则：首先打印执行SQL；接着打印绑定变量参数值；最后打印执行结果；DDL和DML语句执行成功时不显示结果，而DQL查询结果则每行打印一行，各列数据以逗号加空格（, ）隔开。\n");
                    bufferedWriter.newLine();
                }
                String line;
                // All output is held in memory first, because the ORACLE filter needs the total
                // line count to drop the final prompt line.
                ArrayList<String> outputLines = new ArrayList<>();
                while (reader != null && (line = reader.readLine()) != null) {
                    outputLines.add(line);
                }
                int outputLineCount = outputLines.size();
                for (int i = 0; i < outputLineCount; i++) {
                    // Lines are filtered by index. For the MYSQL-style and ORACLE types listed,
                    // index 0 is dropped. DM drops indexes 0 to 3 and removes "SQL> ". ORACLE and
                    // ORACLE_19C drop indexes 0 to 8 and the last line, so from 20 lines of output
                    // indexes 9 to 18 are written.
                    line = outputLines.get(i);
                    // 命令行的用例文件，第一行输出sql为命令行手动敲入的sql，需要排除这一行,避免与执行的sql语句重复
                    if (i == 0 && (clientName.equals(DbType.MYSQL.name())
                            || clientName.equals(DbType.MYSQL_80.name())
                            || clientName.equals(DbType.MITEREL_MYSQL.name())
                            || clientName.equals(DbType.MITEREL_ORACLE.name())
                            || clientName.equals(DbType.TDSQL_MYSQL.name())
                            || clientName.equals(DbType.ORACLE.name())
                            || clientName.equals(DbType.ORACLE_19C.name()))) {
                        continue;
                    }
                    // 逐行写入到输出文件中，注意dm的执行结果前4行过滤
                    if (line != null) {
                        if (clientName.equals(DbType.DM.name())) {
                            if (i < 4) {
                                continue;
                            }
                            line = line.replace("SQL> ", "");
                        } else if (clientName.equals(DbType.ORACLE.name()) || clientName.equals(DbType.ORACLE_19C.name())) {
                            // 过滤前9行打印的登录信息
                            if (i < 9) {
                                continue;
                            } else
                            // 过滤最后一行的SQL>\r\n
                            if (i == outputLineCount - 1) {
                                continue;
                            } else {
                                line = line.replace("SQL> ", "");
                            }
                        }
                        bufferedWriter.write(line);
                        bufferedWriter.newLine();
                    }
                }
            } catch (Exception e) {
                consoleLogger.error(String.format("数据执行失败（客户端执行文件），请检查文件[ %s ]，报错[%s]，可能原因 [无法写入文件%s]",
                        sourcedFilename, e, outputFile.getName()));
                System.exit(1);
            } finally {
                bufferedWriter.flush();
                bufferedWriter.close();
            }
            // Joining the feeder before waitFor makes sure its stdin writes and close have
            // finished before the process is awaited.
            feeder.join();
            process.waitFor();
            // The return converts milliseconds to microseconds, so a 1200 ms run is reported as
            // 1200000. That exceeds the 500000 us timeout threshold used by executeDiffFiles.
            endTime = System.currentTimeMillis();
        } catch (Exception e) {
            consoleLogger.error(String.format("数据执行失败（客户端执行文件），请检查文件[ %s ]，报错[%s]，可能原因 [不支持执行客户端命令、无权限]", sourcedFilename, e));
            System.exit(1);
        } finally {
            if (process != null) {
                // destroy is called on every path that reaches this finally; a process that has
                // already exited is not affected.
                process.destroy();
            }
        }
        // 毫秒转换为微秒
        return endTime == 0 ? 0L : (endTime - startTime) * 1000;
    }

    /**
     * 根据配置信息生成客户端命令行工具命令
     */
    private String getClientCommands(String dbtype) {
        return getClientCommand(dbtype);
    }

    // Picks the shell command for one target directory name. A configured template wins; otherwise
    // a builder for the dialect's type runs. Builders return an empty string when credentials are
    // missing or the URL does not parse, and an unlisted type yields null. dataOutCreate treats
    // both results as blank and skips the directory.
    private String getClientCommand(String dbTypeName) {
        String clientCommand = null;
        DbDialect dbDialect = new DbDialect(dbTypeName);
        DbType dbType = dbDialect.getType();

        // 首先尝试使用配置的命令模板
        clientCommand = tryGetClientCommandByTemplate(dbDialect);
        if (clientCommand != null) {
            return clientCommand;
        }

        // 降级为基于配置的命令生成方式
        switch (dbType) {
        case GAUSSDB_ORACLE:
        case GAUSSDB500_ORACLE:
        case GAUSSDB_MYSQL:
        case GAUSSDB_MYSQL_B:
        case GAUSSDB_PG:
        case OPENGAUSS_MYSQL: {
            clientCommand = getGaussDBCommand(dbDialect);
            break;
        }
        case LIGHTDB_MYSQL:
        case LIGHTDB_POSTGRESQL:
        case LIGHTDB_ORACLE: {
            clientCommand = getLightDBCommand(dbDialect);
            break;
        }
        case DM: {
            clientCommand = getDmCommand(dbDialect);
            break;
        }
        case OCEAN_BASE_ORACLE:
        case OCEAN_BASE_MYSQL: {
            clientCommand = getOceanBaseCommand(dbDialect);
            break;
        }
        case POSTGRESQL: {
            clientCommand = getPostgresqlCommand(dbDialect);
            break;
        }
        case MYSQL:
        case MYSQL_80: {
            clientCommand = getMysqlCommand(dbDialect);
            break;
        }
        case TDSQL_MYSQL: {
            clientCommand = getTdsqlMysqlCommand(dbDialect);
            break;
        }
        case TDSQL_PG:
        case TDSQL_PG_ORACLE: {
            clientCommand = getTdsqlPgCommand(dbDialect);
            break;
        }
        case MITEREL_MYSQL:
        case MITEREL_ORACLE:{
            clientCommand = getMiterelCommand(dbDialect);
            break;
        }
        case ORACLE:
        case ORACLE_19C: {
            clientCommand = getOracleCommand(dbDialect);
            break;
        }
        case KINGBASE_ORACLE:
            clientCommand = getKingbaseOracleCommand(dbDialect);
            break;
        case SQLITE: {
            clientCommand = getSqliteCommand(dbDialect);
            break;
        }
        default:
            log.error("不支持" + dbTypeName + "的客户端命令");
        }
        return clientCommand;
    }

    private String getKingbaseOracleCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        // The parsed URL is read as host, port and database at indexes 0, 1 and 2. A null result
        // makes the command empty, so this target is skipped.
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:kingbase8://");
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String.format("%s -h%s -p%s -d%s -U%s -X -a -q",
                StringUtils.isBlank(credentials.getClientPath()) ? "ksql" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2], credentials.getUsername());
    }

    private String getPostgresqlCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:postgresql://");
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String.format("%s -h %s -p %s -d %s -U %s -X -a -q",
                StringUtils.isBlank(credentials.getClientPath()) ? "psql" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2], credentials.getUsername());
    }

    private String getOceanBaseCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:oceanbase://");
        if (jdbcUrlInfo == null) {
            return "";
        }
        // Unlike the psql-style builders, this one passes the password with -p and gives the
        // database name as the last argument.
        return String.format("%s -h%s -P%s -u%s -p%s -c -A %s --verbose -f",
                StringUtils.isBlank(credentials.getClientPath()) ? "obclient" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], credentials.getUsername(), credentials.getPassword(), jdbcUrlInfo[2]);
    }

    private String getDmCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:dm://");
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String
                .format("%s %s/%s@%s:%s -C \"set time off timing off feed off lineshow off define off\"",
                        StringUtils.isBlank(credentials.getClientPath()) ? "disql" : credentials.getClientPath(),
                        credentials.getUsername(), credentials.getPassword(),
                        jdbcUrlInfo[0], jdbcUrlInfo[1]);
    }

    private String getLightDBCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:postgresql://");
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String.format("%s -h %s -p %s -d %s -U %s -X -a -q",
                StringUtils.isBlank(credentials.getClientPath()) ? "ltsql" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2], credentials.getUsername());
    }

    private String getGaussDBCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        DbType dbType = dbDialect.getType();
        String urlPrefix;
        if (dbType == DbType.GAUSSDB_MYSQL || dbType == DbType.GAUSSDB_MYSQL_B){
            urlPrefix = "jdbc:gaussdb://";
        }else{
            urlPrefix = "jdbc:opengauss://";
        }
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), urlPrefix);
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String.format("%s -h%s -p%s -d%s -U%s -W%s -X -a -q",
                StringUtils.isBlank(credentials.getClientPath()) ? "gsql" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2], credentials.getUsername(), credentials.getPassword());
    }

    private String getMysqlCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        //获取命令行的连接
        String url = credentials.getUrl().replace("jdbc:unisql:", "jdbc:");
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(url, "jdbc:mysql://");
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String.format("%s -h%s -P%s -D%s -u%s -p%s --force --verbose -c -s",
                StringUtils.isBlank(credentials.getClientPath()) ? "mysql" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2], credentials.getUsername(), credentials.getPassword());
    }

    private String getMiterelCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        //获取命令行的连接
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:mysql://");
        // If the URL does not parse with the mysql prefix, the miterel prefix is tried; only when
        // both fail is an empty command returned.
        if (jdbcUrlInfo == null) {
            // 个别jdbc url前缀是jdbc:miterel
            jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:miterel://");
            if (jdbcUrlInfo == null) {
                return "";
            }
        }

        return String.format("%s -h%s -P%s -D%s -u%s -p%s --force --verbose -c -s",
                StringUtils.isBlank(credentials.getClientPath()) ? "mysql" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2], credentials.getUsername(), credentials.getPassword());
    }

    private String getTdsqlMysqlCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        //获取命令行的连接
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:mysql://");
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String.format("%s -h%s -P%s -D%s -u%s -p%s --force --verbose -c -s",
                StringUtils.isBlank(credentials.getClientPath()) ? "mysql" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2], credentials.getUsername(), credentials.getPassword());
    }

    private String getTdsqlPgCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:postgresql://");
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String.format("%s -h %s -p %s -d %s -U %s -X -a -q",
                StringUtils.isBlank(credentials.getClientPath()) ? "psql" : credentials.getClientPath(),
                jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2], credentials.getUsername());
    }

    private String getOracleCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        String url = credentials.getUrl().replace("jdbc:unisql:", "jdbc:");
        // This builder strips the same jdbc:unisql: wrapper as the MYSQL builder, then parses with
        // the thin @// form, so index 2 is the service name placed after the slash.
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(url, "jdbc:oracle:thin:@//");
        if (jdbcUrlInfo == null) {
            return "";
        }
        // The password sits in double quotes inside single quotes, so bash passes it to the client
        // with the double quotes still in place. User u and password p@ss give
        // u/"p@ss"@host:port/service.
        return String.format("%s %s/'\"%s\"'@%s:%s/%s",
                StringUtils.isBlank(credentials.getClientPath()) ? "sqlplus" : credentials.getClientPath(),
                credentials.getUsername(), credentials.getPassword(), jdbcUrlInfo[0], jdbcUrlInfo[1], jdbcUrlInfo[2]);
    }

    private String getSqliteCommand(DbDialect dbDialect) {
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.warn("未配置" + dbDialect.toString() + "的参数消息");
            return "";
        }
        // For jdbc:sqlite: only index 0, the database file, is used.
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(credentials.getUrl(), "jdbc:sqlite:");
        if (jdbcUrlInfo == null) {
            return "";
        }
        return String.format("%s %s -echo -header -cmd \".mode column\" ",
                StringUtils.isBlank(credentials.getClientPath()) ? "sqlite3" : credentials.getClientPath(),
                jdbcUrlInfo[0]);
    }

    /**
     * 尝试从配置的命令模板中获取命令并替换变量
     */
    private String tryGetClientCommandByTemplate(DbDialect dbDialect) {
        // The lower-cased dialect string is the key for both the credential log message and the
        // template lookup, so template keys must be lower case.
        String dbDialectName = dbDialect.toString().toLowerCase();
        MultiplexJdbcConfig.DatabaseCredentials credentials = executeDbConfig.getDataBaseCredentials(dbDialect);
        if (credentials == null) {
            log.debug("未配置 {} 的参数信息", dbDialectName);
            return null;
        }

        Map<String, String> commandTemplates = MultiProperties.getCommandTemplates();
        String template = commandTemplates.get(dbDialectName);
        if (template == null || template.isEmpty()) {
            log.debug("未配置 {} 的命令模板", dbDialectName);
            return null;
        }

        // Unlike the builders for each type, the template path parses the URL without a fixed
        // prefix, so one template style serves any driver.
        String[] jdbcUrlInfo = CommonUtils.parseJdbcUrlWithoutPrefix(credentials.getUrl());
        if (jdbcUrlInfo == null) {
            return null;
        }

        // 模板中的 $VAR{...} 占位符对应的变量值
        Map<String, String> variables = new HashMap<>();
        variables.put("username", credentials.getUsername());
        variables.put("password", credentials.getPassword());
        variables.put("host", jdbcUrlInfo[0]);
        variables.put("port", jdbcUrlInfo[1]);
        variables.put("dbname", jdbcUrlInfo[2]);

        log.info("{} 找到命令模板: {}", dbDialectName, template);
        // 逐个替换变量，日志中输出的命令隐藏密码
        String maskedTemplate = template;
        // Each $VAR{name} placeholder is replaced in two copies: the real command and a copy for
        // the log in which the password becomes ******. With user a, the template x -u
        // $VAR{username} -p $VAR{password} is logged as x -u a -p ******.
        for (Map.Entry<String, String> entry : variables.entrySet()) {
            template = template.replace("$VAR{" + entry.getKey() + "}", entry.getValue());
            maskedTemplate = maskedTemplate.replace("$VAR{" + entry.getKey() + "}",
                    "password".equals(entry.getKey()) ? "******" : entry.getValue());
        }

        log.info("{} 替换后的命令模板: {}", dbDialectName, maskedTemplate);
        return template;
    }

    /**
     * 将expected文件与对应的out文件进行diff对比
     */
    private void executeDiffs(String expectedDirPath, String outDirPath, String dataDiffPath, String diffType) {
        // 判断目录是否存在，获取下级多个目标库目录集合，用于进行遍历
        File expectedDir = new File(expectedDirPath);
        // A missing expected path, or one that is not a directory, ends this diff with only a log
        // entry, so no results are recorded for it.
        if (!expectedDir.exists() || !expectedDir.isDirectory()) {
            log.error("expected目录不存在或不是目录，退出diff [{}]", expectedDir.getPath());
            return;
        }

        // 获取目录下所有的目标库目录
        File[] databaseDirs = expectedDir.listFiles(File::isDirectory);
        if (ArrayUtils.isEmpty(databaseDirs)) {
            log.error("expected目录为空，退出diff [{}]", expectedDir.getPath());
            return;
        }

        // 遍历数据库目录进行对比
        for (File databaseDir : databaseDirs) {
            if (log.isDebugEnabled()) {
                log.debug("=========" + databaseDir.getName() + "============");
            }
            // 获取目标库目录下所有文件（仅支持out文件对比）
            File[] expectedFiles = CommonUtils.getSpecifiedTestCasesFiles(databaseDir.listFiles(File::isFile));
            if (ArrayUtils.isEmpty(expectedFiles)) {
                log.info("expected目标数据库目录[{}]为空，继续diff", databaseDir.getPath());
                continue;
            }

            // 遍历目录中的expected文件进行对比
            for (File expectedFile : expectedFiles) {
                String filename = expectedFile.getName();
                if (!filename.endsWith("out")) {
                    log.error("非预期文件，忽略：" + expectedFile.getPath());
                    continue;
                }

                try {
                    // 仅统计out文件的执行时间
                    long time = 0;
                    String executeTimeKey = String.join(File.separator, outDirPath, databaseDir.getName(), filename);
                    // computeIfAbsent stores 0 for a file with no recorded time, so such a case is
                    // reported as 0 us and logged here.
                    time = executeTime.computeIfAbsent(executeTimeKey, k -> 0L);
                    if (time == 0) {
                        log.warn("获取文件执行耗时失败，[{},{}]，可能原因[{}]", databaseDir.getName(), executeTimeKey,
                                String.format("目录 expected/%s 无文件 %s ", databaseDir.getName(), filename));
                    }
                    // 源库名称取expected目录的上级目录名称
                    String diffResultPath = String.join(File.separator,
                            dataDiffPath, databaseDir.getName(), filename.substring(0, filename.length() - 3) + "diff");
                    // The source name is the grandparent of the target directory: for
                    // .../mysql/data_expected/dm it is mysql. The diff name drops the last three
                    // characters of the file name, so case1.out gives case1.diff. Every failing
                    // case of a target is appended to that target's regression.diff.
                    String sourceDbType = databaseDir.getParentFile().getParentFile().getName();
                    String errorDiffPath = String.join(File.separator, dataDiffPath, databaseDir.getName(),
                            "regression.diff");

                    executeDiffFiles(diffType, filename,
                            expectedFile.getAbsolutePath(),
                            executeTimeKey,
                            diffResultPath,
                            errorDiffPath,
                            sourceDbType,
                            databaseDir.getName(),
                            time);

                } catch (Exception e) {
                    // A failure on one file is logged and the loop continues with the next file.
                    log.error(e.getMessage());
                }
            }
        }
    }

    /**
     * 比对给定路径下的期望文件和实际文件，并将比对结果写入到指定路径。
     *
     * @param fileName           测试文件名
     * @param expectFilePath     期望文件路径
     * @param actualFilePath     实际文件路径
     * @param diffResultPath     输出比对结果文件路径
     * @param regressionPath     输出错误信息文件路径
     * @param executeTime        本次执行的时长
     */
    public static void executeDiffFiles(String diffType, String fileName, String expectFilePath,
                                        String actualFilePath,
                                        String diffResultPath,
                                        String regressionPath,
                                        String sourceDbType,
                                        String targetDbType,
                                        Long executeTime) {
        // Result lines are grouped under this source$$target name, for example mysql$$dm, inside
        // the map for diffType.
        String databaseName = sourceDbType + "$$" + targetDbType;

        int exitCode = -1;
        // 确认期望文件和实际文件存在
        if (!new File(expectFilePath).exists()) {
            // Without an expected file nothing is recorded, so the case counts as neither a pass
            // nor a failure.
            log.info("期望文件不存在 " + expectFilePath);
            return; // 如果期望文件不存在，直接返回
        }

        // A missing actual file counts as a failure. A ---/+++ header and a message are appended
        // to the regression file, shaped like a diff, and exitCode stays -1.
        if (!new File(actualFilePath).exists()) {
            exitCode = -1;
            String errorMessage = String.format("结果文件[%s]未生成，详细报错请查看日志", actualFilePath);
            File regressionFile = CommonUtils.createNewFileNoExists(regressionPath);
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(regressionFile, true))) {
                writer.write("--- " + expectFilePath);
                writer.newLine();
                writer.write("+++ " + actualFilePath);
                writer.newLine();
                writer.write(errorMessage);
                writer.newLine();
            } catch (IOException e) {
                log.info("写入错误信息到文件失败: " + regressionPath, e);
            }
            if (log.isInfoEnabled()) {
                log.info(errorMessage);
            }
        } else {
            // 使用Java实现diff对比
            exitCode = diffFilesByProcess(expectFilePath, actualFilePath, diffResultPath, regressionPath);
        }

        String testName = "";
        String status = "";
        String durations = "";
        // computeIfAbsent at both levels keeps concurrent first inserts for the same keys from
        // creating separate DiffResult objects.
        ConcurrentHashMap<String, DiffResult> unsqlTestMap = automatedTestingResults.computeIfAbsent(
                diffType, k -> new ConcurrentHashMap<>(16));
        DiffResult diffResult = unsqlTestMap.computeIfAbsent(databaseName, k -> new DiffResult());
        String result;
        // Determine the status based on the exitCode
        if (exitCode == 0) {
            // 用例对比成功信息
            testName = "test " + String.join(File.separator, databaseName, fileName);
            // Only exitCode 0 counts as success; 1 (differences), 2 (diff error) and -1 (missing
            // output) all go to filed.
            status = "....SUCCESS";
            // executeTime is in microseconds, so any run over 500000 us (half a second) gets the
            // timeout marker. A 600 ms run, stored as 600000, is flagged.
            if (executeTime > TIMEOUT_THRESHOLD_US) {
                durations = executeTime + " us 超时";
            } else {
                durations = executeTime + " us";
            }
            // Fixed-width columns keep name, status and duration aligned on the console and in
            // regression.out; a name longer than 80 characters pushes the other columns right.
            result = String.format("%-80s %-20s %-15s", testName, status, durations);
            diffResult.success.add(result);
        } else {
            // 用例对比失败信息
            testName = "test " + String.join(File.separator, databaseName, fileName);
            status = "....FAILED";
            if (executeTime > TIMEOUT_THRESHOLD_US) {
                durations = executeTime + " us 超时";
            } else {
                durations = executeTime + " us";
            }
            result = String.format("%-80s %-20s %-15s", testName, status, durations);
            diffResult.filed.add(result);
        }
        // 重定向到控制台
        consoleLogger.info(result);
    }

    /**
     * 判断差异是否仅由*****或XXXXX内容不同引起，此类差异可以忽略
     *
     * @param delta 文件对比的差异块
     * @return 可忽略返回true
     */
    private static boolean isDeltaCanIgnore(AbstractDelta<String> delta) {
        // 过滤不是change的对比结果
        if (delta.getType() != DeltaType.CHANGE) {
            // Only CHANGE deltas can be ignored; inserted or deleted lines always count as real
            // differences.
            return false;
        }

        List<String> source = delta.getSource().getLines();
        List<String> target = delta.getTarget().getLines();
        // A changed block must pair its lines one to one; a block that replaces two lines with
        // three is kept.
        if (source.size() != target.size()) {
            return false;
        }
        for (int i = 0; i < source.size(); ++i) {
            // old 和 new 不同，但是內容可以忽略
            if (!source.get(i).equals(target.get(i))) {
                // For each differing pair, a character-level inline diff is taken. The pair is
                // ignorable only if every inline change replaces exactly ***** or XXXXX from the
                // expected line. Expected id=***** against actual id=48213 is ignored; expected
                // id=1 against actual id=2 is kept.
                final Patch<String> linePatch = DiffUtils.diffInline(source.get(i), target.get(i));
                for (AbstractDelta<String> lineDelta : linePatch.getDeltas()) {
                    if (lineDelta.getType() != DeltaType.CHANGE) {
                        return false;
                    }
                    if (lineDelta.getSource().size() != lineDelta.getTarget().size()) {
                        return false;
                    }
                    // 行内差异的原内容只能是*****或XXXXX
                    for (String s : lineDelta.getSource().getLines()) {
                        final String tag1 = "*****";
                        final String tag2 = "XXXXX";

                        if (!tag1.equals(s) && !tag2.equals(s)) {
                            return false;
                        }
                    }
                }
            }
        }
        // Reaching this point means every differing line pair in the block differed only where the
        // expected line was masked.
        return true;
    }

    /**
     * 使用java实现diff对比，并输出到指定文件，效果类似diff命令。
     *
     * @return 0 表示没有差异，1 表示有差异，2 表示出错。
     */
    public static int diffFilesByProcess(String expectFilePath, String actualFilePath, String diffResultPath,
                                         String regressionPath) {
        try {
            // 读取文件内容
            List<String> expectFileLines = Files.readAllLines(new File(expectFilePath).toPath());
            List<String> actualFileLines = Files.readAllLines(new File(actualFilePath).toPath());

            // 生成差异
            Patch<String> patch = DiffUtils.diff(expectFileLines, actualFileLines);

            // 过滤可以忽略的差异
            final Patch<String> newPatch = new Patch<>();
            // Ignorable deltas are left out of a new patch, so the unified diff, built with three
            // lines of context, shows only real differences.
            for (AbstractDelta<String> delta : patch.getDeltas()) {
                if (!isDeltaCanIgnore(delta)) {
                    newPatch.addDelta(delta);
                }
            }
            if (newPatch.getDeltas().isEmpty()) {
                // 说明没有差异
                return 0;
            }

            // 格式化差异为diff样式
            List<String> diffFileLines = UnifiedDiffUtils.generateUnifiedDiff(expectFilePath, actualFilePath, expectFileLines, newPatch, 3);

            // 将差异写入到指定文件
            File regressionFile = CommonUtils.createNewFileNoExists(regressionPath);
            // The regression file is opened in append mode, so diffs for all cases that share one
            // regression path collect in a single file across calls.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(regressionFile, true))) {
                for (String line : diffFileLines) {
                    writer.write(line);
                    writer.newLine();
                }
            }
            return 1;
        } catch (Exception e) {
            log.error("执行diff命令失败，[{}]", e.getMessage());
            return 2;
        }
    }

    // Returns the live static map itself, so callers see results added later, and clearReportData
    // empties what they hold.
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, DiffResult>> getDiffResult() {
        return automatedTestingResults;
    }

    /**
     * 累加指定文件各步骤的执行耗时
     */
    public static long getTotalCostByFile(Map<String, Map<String, Long>> map, String fileName) {
        // Sums every step cost recorded for fileName; {parse=5, exec=10} gives 15. A null map or
        // an unknown file yields 0 with a warning.
        long totalCost = 0;
        if (map == null) {
            log.warn("传入的hashmap为空");
            return totalCost;
        }

        Map<String, Long> steps = map.get(fileName);
        if (steps == null) {
            log.warn("未找到对应文件的执行耗时，文件名：" + fileName);
            return totalCost;
        }

        for (Long cost : steps.values()) {
            totalCost += cost;
        }
        return totalCost;
    }

    /**
     * 对外打印输出同库和异库的执行结果
     */
    public int printDiffResults(String casesPath) {
        String outFilename = "regression.out";
        // The supported-target string is parsed into a map from source name to target list;
        // MYSQL:ORACLE,DM becomes MYSQL -> [ORACLE, DM]. The map is looked up below by the
        // upper-cased source directory name.
        HashMap<String, List<String>> map =
                (HashMap<String, List<String>>) parseSupportTargetDbList(Transformer.getSupportTargetDbList());
        StringBuffer printSupDbtype = new StringBuffer();
        printSupDbtype.append("当前支持库运行结果:\n");
        // 是否有错误
        int exitState = 0;

        File directory = new File(casesPath);
        if (!directory.isDirectory()) {
            log.warn("不是目录，忽略" + directory.getPath());
            return exitState;
        }

        File[] files = directory.listFiles();
        if (files != null) {
            for (File databaseDirectories : files) {
                if (!databaseDirectories.isDirectory()) {
                    log.info("不是目录，忽略" + databaseDirectories.getPath());
                    continue;
                }
                // Here the directory name must be exactly lower-case mysql or oracle, unlike
                // dataCompare, which accepts any case.
                String databaseDirectory = databaseDirectories.getName();
                // 目前仅支持oracle,mysql作为源
                if (!databaseDirectory.equals(DbType.MYSQL.name().toLowerCase())
                        && !databaseDirectory.equals(DbType.ORACLE.name().toLowerCase())) {
                    log.info("目前仅支持oracle和mysql作为源(init是多发初始化建库和建表文件),忽略" + databaseDirectory);
                    continue;
                }
                if (!needCompare(databaseDirectory)) {
                    log.info("不需要运行的测试源{},忽略printDiffResults", databaseDirectory);
                    continue;
                }
                try {
                    // SQL转换对比结果key值
                    StringBuffer unisqlKey = new StringBuffer();
                    // 同库执行对比结果key值
                    StringBuffer dataTestKey = new StringBuffer();
                    // These keys repeat the diffType strings: data_diff comes from dataCompare and
                    // comparison_diff from comparisonDiff.
                    unisqlKey.append(databaseDirectory).append("$$").append("diff");
                    dataTestKey.append(databaseDirectory).append("$$").append("data_diff");
                    ConcurrentHashMap<String, DiffResult> unisqlTestingResults = getDiffResult().get(unisqlKey.toString());
                    ConcurrentHashMap<String, DiffResult> dataTestingResults = getDiffResult().get(dataTestKey.toString());

                    // diff结果写入文件路径
                    String unsqlDiffFile = String.join(File.separator, databaseDirectories.getAbsolutePath(), "diff",
                            outFilename);
                    String dataDiffFile = String.join(File.separator, databaseDirectories.getAbsolutePath(), "data_diff",
                            outFilename);
                    String comparisonDiffFile = String.join(File.separator, databaseDirectories.getAbsolutePath(),
                            "comparison_diff", outFilename);
                    StringBuffer compareKey = new StringBuffer();
                    compareKey.append(String.format("%s%s%s", databaseDirectory, "$$", "comparison_diff"));
                    // 异库执行对比结果key值
                    ConcurrentHashMap<String, DiffResult> comparisonResults = getDiffResult().get(compareKey.toString());

                    consoleLogger.info("======================源库为" + databaseDirectory + "对比结果======================");
                    // 打印输出同库和异库的详细执行结果
                    consoleLogger.info("==========SQL转换对比结果==========");
                    if (unisqlTestingResults != null && !unisqlTestingResults.isEmpty()) {
                        printDiffResults(unsqlDiffFile, unisqlTestingResults);
                    } else {
                        consoleLogger.error("统一SQL转换结果diff对比为空，可能原因{expected无文件，out目录无生成文件}");
                    }

                    // The same-database and cross-database sections are reported only when
                    // multiplex mode is on.
                    if (MultiProperties.multiplex()) {
                        consoleLogger.info("==========同库数据执行对比结果(非库之间的比对)==========");
                        if (dataTestingResults != null && !dataTestingResults.isEmpty()) {
                            printDiffResults(dataDiffFile, dataTestingResults);
                        } else {
                            consoleLogger.error("数据执行结果diff对比为空，可能原因{data_expected无文件，data_out目录无生成文件}");
                        }
                        consoleLogger.info("==========异库数据执行对比结果(库之间的比对)==========");
                        if (comparisonResults != null && !comparisonResults.isEmpty()) {
                            printDiffResults(comparisonDiffFile, comparisonResults);
                        } else {
                            consoleLogger.error("数据执行结果diff对比为空，可能原因{data_expected无文件，data_out目录无生成文件}");
                        }
                    }

                    // 打印各种库的对比执行状态
                    ArrayList<String> supportedTargetDbs = (ArrayList<String>) map.get(databaseDirectory.toUpperCase());
                    ArrayList<String> excuteResult = new ArrayList<>();
                    for (String dbname : supportedTargetDbs) {
                        // This key is built like the source$$target name in executeDiffFiles, with
                        // the target lower-cased: source mysql and target DM give mysql$$dm. A
                        // target missing from a result map is listed as not run for that phase,
                        // for example DM( 异库未运行).
                        String key = String.format("%s%s%s", databaseDirectory, "$$", dbname.toLowerCase());

                        // 优化输出结果，同库是否执行，异库是否执行
                        StringBuffer unexcuted = new StringBuffer();
                        if (unisqlTestingResults == null || !unisqlTestingResults.containsKey(key)) {
                            unexcuted.append(" 统一sql转换未运行");
                        }
                        if (MultiProperties.multiplex()) {
                            if (dataTestingResults == null || !dataTestingResults.containsKey(key)) {
                                unexcuted.append(" 同库未运行");
                            }
                            if (comparisonResults == null || !comparisonResults.containsKey(key)) {
                                unexcuted.append(" 异库未运行");
                            }
                        }

                        if (StringUtils.isNotBlank(unexcuted)) {
                            excuteResult.add(String.format("%s(%s)", dbname, unexcuted));
                        } else {
                            excuteResult.add(String.format("%s(已运行)", dbname));
                        }
                    }
                    printSupDbtype.append(String.format("%s:%s",
                            databaseDirectory.toUpperCase(), String.join(",", excuteResult)));
                } catch (Exception e) {
                    log.error("打印输出结果错误 " + e.getMessage());
                }
            }
        }
        // A note about a partial run is appended when the same-database phase was skipped or a
        // specific case was selected.
        if (CommonUtils.getSkipDataOut()
                || Strings.isNotBlank(CommonUtils.getSpecifiedCase())) {
            printSupDbtype.append("\n【部分用例执行】提测请跑全量用例\n");
            printSupDbtype.append(
                    String.format("  跳过同库对比: %s%n", CommonUtils.getSkipDataOut() ? "是" : "否"));
            String specifiedCase = CommonUtils.getSpecifiedCase();
            if (Strings.isNotBlank(specifiedCase)) {
                printSupDbtype.append(String.format("  指定用例: %s%n", specifiedCase));
            }
        }
        consoleLogger.info(printSupDbtype.toString());
        // The exit state comes only from printDiffPath; the printing above does not change it.
        exitState = printDiffPath(casesPath);
        return exitState;
    }

    /**
     * 作用于main返回执行数据结果 0：全部执行成功 1：存在失败用例
     *
     * @param casesPath 打印失败文件的路径
     */
    private int printDiffPath(String casesPath) {
        // Returns 1 if any result group of any processed source has a failure or is missing, and 0
        // otherwise. It also prints the failing diff directories.
        int exitState = 0;
        StringBuffer unisqlFailDiffPath = new StringBuffer();
        StringBuffer dataTestFailDiffPath = new StringBuffer();
        StringBuffer comparisonFailDiffPath = new StringBuffer();

        File directory = new File(casesPath);
        if (!directory.isDirectory()) {
            log.warn("不是目录，忽略" + directory.getPath());
            return exitState;
        }

        File[] files = directory.listFiles();
        for (File databaseDirectories : files) {
            if (!databaseDirectories.isDirectory()) {
                log.info("不是目录，忽略" + databaseDirectories.getPath());
                continue;
            }
            // 目前仅支持oracle,mysql作为源
            String databaseDirectory = databaseDirectories.getName();
            if (!databaseDirectory.equals(DbType.MYSQL.name().toLowerCase()) && !databaseDirectory.equals(
                    DbType.ORACLE.name().toLowerCase())) {
                log.info("目前仅支持oracle和mysql作为源(init是多发初始化建库和建表文件),忽略" + databaseDirectory);
                continue;
            }

            if (!needCompare(databaseDirectory)) {
                log.info("不需要运行的测试源{},忽略printDiffPath", databaseDirectory);
                continue;
            }

            try {
                StringBuffer unisqlKey = new StringBuffer();
                StringBuffer dataTestKey = new StringBuffer();
                unisqlKey.append(databaseDirectory).append("$$").append("diff");
                dataTestKey.append(databaseDirectory).append("$$").append("data_diff");
                StringBuffer compareKey = new StringBuffer();
                compareKey.append(String.format("%s%s%s", databaseDirectory, "$$", "comparison_diff"));

                ConcurrentHashMap<String, DiffResult> comparisonResults = getDiffResult().get(compareKey.toString());
                ConcurrentHashMap<String, DiffResult> unisqlTestingResults = getDiffResult().get(unisqlKey.toString());
                ConcurrentHashMap<String, DiffResult> dataTestingResults = getDiffResult().get(dataTestKey.toString());

                // Only directory paths are collected, each with a leading tab, so several failing
                // sources print on one line.
                String unisqlDiffFile = String.join(File.separator, databaseDirectories.getAbsolutePath(), "diff");
                String dataDiffFile = String.join(File.separator,databaseDirectories.getAbsolutePath(), "data_diff");
                String comparisonDiffFile = String.join(File.separator, databaseDirectories.getAbsolutePath(), "comparison_diff");
                // 统一sql对比检查
                if (existFail(unisqlTestingResults) == 1) {
                    unisqlFailDiffPath.append("\t" + unisqlDiffFile);
                    exitState = 1;
                }
                // As in printDiffResults, the data and comparison groups affect the exit state
                // only in multiplex mode.
                if (MultiProperties.multiplex()) {
                    // 同库运行对比检查
                    if (existFail(dataTestingResults) == 1) {
                        exitState = 1;
                        dataTestFailDiffPath.append("\t" + dataDiffFile);
                    }
                    // 异库运行对比
                    if (existFail(comparisonResults) == 1) {
                        exitState = 1;
                        comparisonFailDiffPath.append("\t" + comparisonDiffFile);
                    }
                }
            } catch (Exception e) {
                log.error("打印输出结果错误 " + e.getMessage());
            }
        }

        if (exitState == 0) {
            consoleLogger.info("总执行结果:全部成功");
        } else {
            consoleLogger.info("总执行结果:有失败");
        }
        if (StringUtils.isNotBlank(unisqlFailDiffPath)) {
            consoleLogger.info("SQL转换对比结果目录：" + unisqlFailDiffPath);
            unisqlFailDiffPath.append("SQL转换对比结果目录：");
        }
        if (StringUtils.isNotBlank(dataTestFailDiffPath)) {
            consoleLogger.info("同库数据执行对比结果目录：" + dataTestFailDiffPath);
        }
        if (StringUtils.isNotBlank(comparisonFailDiffPath)) {
            consoleLogger.info("异库数据执行对比结果目录：" + comparisonFailDiffPath);
        }

        return exitState;
    }

    /**
     * 确认是否存在对比失败，结果为空也视为失败
     *
     * @return 1 存在失败，0 全部成功
     */
    private static int existFail(ConcurrentHashMap<String, DiffResult> autoTestResults) {
        // 判断是否有失败结果
        if (autoTestResults != null && !autoTestResults.isEmpty()) {
            // A null or empty map also returns 1, so a phase that produced no results fails the
            // run. Otherwise 1 is returned as soon as any pair has a failed line.
            for (Map.Entry<String, DiffResult> entry : autoTestResults.entrySet()) {
                DiffResult diffResult = entry.getValue();
                List<String> failedList = diffResult.filed;
                if (failedList != null && failedList.size() > 0) {
                    return 1;
                }
            }
            return 0;
        }
        return 1;
    }

    private static void printDiffResults(String filename, ConcurrentHashMap<String, DiffResult> diffResult) {
        BufferedWriter writer = null;
        // The report file is first set up through CommonUtils.createNewFile and then opened for
        // append below.
        CommonUtils.createNewFile(filename);
        int successTotal = 0;
        int failTotal = 0;

        String formatFilePath = String.format(filename + "%s", FilenameUtils.getName(""));

        try {
            writer = new BufferedWriter(new FileWriter(formatFilePath, true));
            for (Map.Entry<String, DiffResult> entry : diffResult.entrySet()) {
                // For each pair, the console shows successes over the total: 8 passed and 2 failed
                // print as 8/10 FAILED. Only a pair with no failures prints SUCCESS.
                int successCount = entry.getValue().success.size();
                int failCount = entry.getValue().filed.size();
                int totalCount = failCount + successCount;

                // 输出控制台显示
                if (failCount == 0) {
                    consoleLogger.info(String.format("%-40s %-15s %-10s", entry.getKey(),
                            String.format("%s/%s", successCount, totalCount), "SUCCESS"));
                } else {
                    consoleLogger.info(String.format("%-40s %-15s %-10s", entry.getKey(),
                            String.format("%s/%s", successCount, totalCount), "FAILED"));
                }
                successTotal += successCount;
                failTotal += failCount;

                // 输出文件存储
                writer.write("======================" + entry.getKey() + "=====================\n");
                writer.write(successCount + " 个用例文件比对成功\n");
                writer.write(failCount + " 个用例文件比对失败\n");
                writer.write("======================\n");
                // Failed lines are written before successes, so problems appear at the top of each
                // block in the file.
                for (String string : entry.getValue().filed) {
                    writer.write(string + "\n");
                }
                for (String string : entry.getValue().success) {
                    writer.write(string + "\n");
                }
                writer.flush();
            }
            // The totals add up every pair in the map and are followed by a timestamp for the run
            // and the lower-cased OS name.
            writer.write("\n======================\n");
            writer.write("总共 " + successTotal + " 用例文件比对成功\n");
            writer.write("总共 " + failTotal + " 用例文件比对失败\n");
            writer.write("======================\n");
            LocalDateTime now = LocalDateTime.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            String formattedDateTime = now.format(formatter);
            String osName = System.getProperty("os.name").toLowerCase();

            writer.write(formattedDateTime + "\n");
            writer.write(osName + "\n");
            writer.write("======================\n");
            writer.flush();
        } catch (Exception e) {
            log.error("输出文件错误" + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    log.error("流关闭失败 " + e.getMessage());
                }
            }
        }
    }

    /**
     * 异构数据库执行无差异，生成多个数据库执行结果的输出目录comparison_out
     *
     * @param sourceDbType  源数据库类型
     * @param directoryPath 源数据库目录路径
     */
    public void comparisonOutCreate(DbType sourceDbType, String directoryPath) {
        File sourceDbDirectories = new File(directoryPath);
        if (!sourceDbDirectories.isDirectory()) {
            log.error("不是目录，忽略" + sourceDbDirectories.getPath());
            return;
        }

        // Paths are derived from the source directory. out holds the case files for each target,
        // comparison_out receives execution results, and comparison_diff is passed on to the
        // tasks.
        String comparisonOutPath = String.join(File.separator, sourceDbDirectories.getAbsolutePath(), "comparison_out");
        String diffParentFilePath = String.join(File.separator, sourceDbDirectories.getAbsolutePath(),
                "comparison_diff");
        String expectedDirPath = String.join(File.separator, sourceDbDirectories.getAbsolutePath(), "out");
        File expectedDir = new File(expectedDirPath);
        if (!expectedDir.isDirectory()) {
            log.error("{}目录下无目标库忽略", expectedDir.getPath());
            return;
        }
        // One task is submitted for each entry in out; entries that are not directories are
        // rejected inside the task.
        for (File expectedDbDir : expectedDir.listFiles()) {
            workerGroup.addTask(() -> comparisonOutCreate(sourceDbType, expectedDbDir, comparisonOutPath, diffParentFilePath));
        }
        // Waiting for all tasks before returning lets dataCompare call comparisonDiff on finished
        // output.
        workerGroup.waitCompletion();
    }

    /**
     * 目标库并发执行case
     * @param sourceDbType                     源数据库类型
     * @param expectedDbDir                   目标库目录（并行）
     * @param dataParentFilePath             comparison_out父目录
     * @param diffResultParentFilePath   comparison_diff父目录
     */
    public void comparisonOutCreate(DbType sourceDbType, File expectedDbDir,
                                    String dataParentFilePath,
                                    String diffResultParentFilePath) {
        if (!expectedDbDir.isDirectory()) {
            log.info("不是目录，忽略" + expectedDbDir.getPath());
            return;
        }
        String targetDbName = expectedDbDir.getName();
        WhiteListCompareConfig compareConfig = null;
        try {
            compareConfig = WhiteListCompareConfig.getInstance();
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("加载对比白名单配置失败", e);
            }
        }
        // The output directory is named by this dialect's lower-cased toString, not by the name of
        // the out directory itself.
        DbDialect targetDialect = new DbDialect(expectedDbDir.getName());
        // Returning here when listing yields null keeps a null array away from
        // getSpecifiedTestCasesFiles and the sort.
        if (expectedDbDir.listFiles() == null) {
            log.info("目录{}下无文件，忽略", expectedDbDir.getPath());
            return;
        }
        // 使用子库名称作作为过滤条件获取子库目录下所有文件
        File[] files = CommonUtils.getSpecifiedTestCasesFiles(expectedDbDir.listFiles());
        // Sorting by name makes the execution order within a target fixed, whatever order
        // listFiles returns.
        Arrays.sort(files, Comparator.comparing(File::getName));
        for (File execFile : files) {
            String filename = execFile.getName();
            log.info("--------------------------------目标端：[{}], 正在执行文件：[{}], ", targetDbName, filename);
            if (filename.toLowerCase().startsWith("prepared-") || filename.endsWith("error")) {
                continue;
            }
            // 跳过json结果文件
            if (filename.endsWith("json")) {
                continue;
            }

            // 判断文件是否在白名单中的文件
            if (compareConfig != null && compareConfig.fileInWhiteList(sourceDbType.name(), targetDbName, filename)) {
                log.info("白名单文件，忽略易库对比" + execFile.getAbsolutePath());
                continue;
            }

            // 执行统一sql解析后sql文件，并写入到 out各自的目标库目录中
            long startTime = System.currentTimeMillis();
            long endTime = 0;
            String targetDataOutFilePath = String.join(File.separator, dataParentFilePath, targetDialect.toString().toLowerCase(), filename);

            // The time is recorded in finally, so a failed execution still stores its elapsed
            // microseconds under the output path that comparisonDiff later looks up.
            CommonUtils.createNewFile(targetDataOutFilePath);
            try {
                // 执行统一转换后的sql文件
                execSqlWriteFile(execFile.getAbsolutePath(), targetDataOutFilePath, sourceDbType, targetDialect);
            } catch (Exception e) {
                log.error("目标数据库{}执行失败{}", targetDialect, ExceptionUtils.getStackTrace(e));
            } finally {
                endTime = System.currentTimeMillis();
                synchronized (executeTime) {
                    executeTime.put(targetDataOutFilePath, (endTime - startTime) * 1000L);
                }
                log.info("目标文件执行完成，文件 [{}] 耗时 [{}]", targetDataOutFilePath, (endTime - startTime) * 1000L);
            }
        }
    }


    /**
     * 异构数据库执行无差异，比对多个数据库执行结果的diff输出目录comparison_diff。
     *
     * @param directoryPath 源数据库目录路径
     */
    public void comparisonDiff(String directoryPath) {
        // 确定comparison_expected、comparison_out、comparison_diff
        File sourceDbDirectories = new File(directoryPath);
        // sourceDbName is this directory's own name, for example mysql. Files in
        // comparison_out/<sourceDbName> serve as the expected side for every other target.
        String sourceDbName = sourceDbDirectories.getName();
        String comparisonExpectedPath = String.join(File.separator,
                sourceDbDirectories.getAbsolutePath(), "comparison_expected");
        String comparisonOutPath = String.join(File.separator,
                sourceDbDirectories.getAbsolutePath(), "comparison_out");
        File comparisonOutDir = new File(comparisonOutPath);
        String sourceDbComparisonOutPath = String.join(File.separator, comparisonOutPath, sourceDbDirectories.getName());
        File sourceDbComparisonOutDir = new File(sourceDbComparisonOutPath);
        String diffParentFilePath = String.join(File.separator,
                sourceDbDirectories.getAbsolutePath(), "comparison_diff");
        // The pairwise diffs below and the executeDiffs call at the end record results under this
        // same key, so printDiffResults reports them together.
        String diffType = String.format("%s%s%s", sourceDbName, "$$", "comparison_diff");

        if (!sourceDbComparisonOutDir.isDirectory()) {
            log.error("{}目录下无目标库忽略", sourceDbComparisonOutDir.getPath());
            return;
        }

        File[] targetDbDirectory = comparisonOutDir.listFiles();
        for (File sourceExecFile : sourceDbComparisonOutDir.listFiles()) {
            String filename = sourceExecFile.getName();
            if (!filename.endsWith("out")) {
                continue;
            }
            for (File targetDbDir : targetDbDirectory) {
                File targetFile = new File(String.join(File.separator, targetDbDir.getAbsolutePath(), filename));
                String targetDbName = targetFile.getParentFile().getName();
                // A target is compared only when it has a file of the same name and is not the
                // source directory itself. With targets dm and mysql under source mysql, only dm's
                // case1.out is diffed against mysql's.
                if (targetFile.exists() && !targetDbName.equals(sourceDbName)) {
                    long time = -1;
                    // The time is looked up by the target file's absolute path; a key that is
                    // absent is stored as 0 and reported as such.
                    time = executeTime.computeIfAbsent(targetFile.getAbsolutePath(), k -> 0L);
                    if (time == 0) {
                        log.warn("获取文件执行耗时失败，[{},{}]，可能原因[{}]", targetDbDir.getName(), targetFile.getAbsolutePath(),
                                String.format("目录 expected/%s 无文件 %s ", targetDbDir.getName(), filename));
                    }
                    // The diff name is the file name with its extension removed, plus .diff,
                    // placed under comparison_diff/<target>.
                    String diffOutFilePath = String.join(File.separator, diffParentFilePath, targetDbName,
                            String.format("%s.%s", CommonUtils.removeFileExtension(filename), "diff"));
                    String diffRegressionPath = String.join(File.separator, diffParentFilePath, targetDbName,
                            String.format("%s.%s", "regression", "diff"));

                    // 源库的执行结果与目标库的执行结果逐文件对比
                    executeDiffFiles(diffType, filename, sourceExecFile.getAbsolutePath(),
                            targetFile.getAbsolutePath(),
                            diffOutFilePath,
                            diffRegressionPath,
                            sourceDbName,
                            targetDbName,
                            time);
                }
            }
        }
        String dataDiffPath = String.join(File.separator, sourceDbDirectories.getAbsolutePath(), "comparison_diff");
        // After the pairwise checks, each target's results are also diffed against
        // comparison_expected/<target>. As in the data_diff phase, the source name is taken from
        // the grandparent directory.
        executeDiffs(comparisonExpectedPath, comparisonOutPath, dataDiffPath, diffType);
    }

    /* 请求目标库执行SQL，拿到结果集写入文件，ID值，各自注释和日志输出目录dataOutFilePath
     * @param execSqlFilePath        测试用例文件绝对路径
     * @param dataOutFilePath        执行的目标输出文件path
     * @param sourceDbType           源库类型
     * @param targetDialect          目标库方言
     * */
    public void execSqlWriteFile(String execSqlFilePath, String dataOutFilePath, DbType sourceDbType, DbDialect targetDialect) {
        // 解析执行sql文件
        File execSqlFilePathFile = new File(execSqlFilePath);
        List<String> sqlFileExecResult = new ArrayList<>();
        boolean newFile = false;
        // The parser and output style depend on the file name. Names beginning with new use the
        // EXEC BEGIN/EXEC END block format and get a header line; all others use the older
        // comment-then-SQL format.
        String fileName = execSqlFilePathFile.getName();
        ArrayList<CompareMessageEntity> sqlMessageEntity;
        // 新的测试用例集：文件名称以new开头，解析EXEC BEGIN与EXEC END之间的内容为1条sql语句
        if (fileName.startsWith("new")) {
            sqlMessageEntity = parserNewSqlFile(execSqlFilePath);
            newFile = true;
        } else { // 老的测试用例集
            sqlMessageEntity = parserOldSqlFile(execSqlFilePath);
        }
        if (newFile) {
            sqlFileExecResult.add("-- 从expected目录中逐行读取文件，将EXEC BEGIN到EXEC END之间的内容视为一个完整SQL语句，其中第一行为SQLID，可执行部分包含一个或多个SQL语句，统一提交JDBC执行。\n"
                    + "-- 输出文件存放在comparison_out对应目标库下，依次打印SQLID、注释和执行结果：DDL/DML成功输出SUCCESS，DQL查询结果每行列数据以逗号加空格（, ）分隔。\n"
                    + "-- 反例和可忽略SQL仅输出SQLID\n"
            );
        }
        // These prefixes are compared with the sqlID of a new-format block, which is its EXEC
        // BEGIN line, so marked counter-example and ignorable blocks are recognised and not
        // executed.
        String newFileAbnormalIdent = "-- EXEC BEGIN 【反例";
        String newFileIgnoreIdent = "-- EXEC BEGIN 【可忽略";
        // 循环执行文件中解析的每条sql的的结果写入到 dataOutFilePath
        // 获取目标库链接
        try (Connection connection = DataSourceConnectPool.getConnection(targetDialect,
                executeDbConfig.getDataBaseCredentials(targetDialect))) {
            // Statements run on the connection returned by UnisqlConnection.getRawConnection,
            // while try-with-resources closes the pooled connection.
            Connection rawConnect = UnisqlConnection.getRawConnection(connection);
            for (CompareMessageEntity curSqlMessage : sqlMessageEntity) {
                curSqlMessage.setSourceDbType(sourceDbType);
                curSqlMessage.setTargetDbDialect(targetDialect);
                curSqlMessage.setFilename(fileName);
                boolean isComment = newFile
                        ? executeSqlInNewFile(curSqlMessage, sqlFileExecResult, newFileAbnormalIdent, execSqlFilePathFile, newFileIgnoreIdent, rawConnect)
                        : executeSqlInOldFile(curSqlMessage, sqlFileExecResult, rawConnect);
                // Entries that are skipped bypass the batch check, and their lines stay buffered
                // until a later write.
                if (isComment) {
                    continue;
                }
                // 当累计的执行结果超过writeBatchSize时,进行持久化
                if (sqlFileExecResult.size() > writeBatchSize) {
                    if (! writeData(sqlFileExecResult, dataOutFilePath)) {
                        log.error("文件{}持久化失败，可能磁盘空间不足、无权限等", dataOutFilePath);
                    }
                    sqlFileExecResult.clear();// 释放内存空间
                }
            }

        } catch (Exception e) {
            // A failure to obtain the connection ends this file's execution with only a log entry.
            // Errors from single statements are caught inside the execute helpers and recorded as
            // FAIL lines instead.
            log.error("数据库{}执行文件失败{}，错误原因{}", targetDialect, execSqlFilePath, e);
        } finally {
            // The remaining lines are written even when connecting or executing threw, so partial
            // results reach the file.
            if (sqlFileExecResult.size() != 0) {
                // 循环结束之后，将结果写入文件
                if (! writeData(sqlFileExecResult, dataOutFilePath)) {
                    log.error("文件{}持久化失败，可能磁盘空间不足、无权限等", dataOutFilePath);
                }
                sqlFileExecResult.clear();
            }
        }
    }

    private boolean executeSqlInOldFile(CompareMessageEntity curSqlMessage, List<String> sqlFileExecResult, Connection rawConnect) throws Exception {
        String exeSqlID = curSqlMessage.getExecSqlId();
        String comment = curSqlMessage.getCommentInfo();
        String execSql = curSqlMessage.getTargetSql();
        // Returns true for entries skipped entirely, which add nothing to the output. Otherwise it
        // appends the ID, the comment and either the statement's result or FAIL with the exception
        // text, then returns false.
        DbDialect dbDialect = curSqlMessage.getTargetDbDialect();
        // 反例sql和可忽略sql不执行
        if (StringUtils.isNotBlank(exeSqlID) && exeSqlID.startsWith("-- 反例")) {
            return true;
        }
        if (StringUtils.isNotBlank(exeSqlID) && exeSqlID.startsWith("-- 可忽略")) {
            return true;
        }
        if (StringUtils.isNotBlank(exeSqlID)) {
            sqlFileExecResult.add(exeSqlID);
        }
        if (StringUtils.isNotBlank(comment)) {
            sqlFileExecResult.add(comment);
        }
        if (StringUtils.isBlank(execSql)) {
            return false; //正常执行
        }
        // In the old format the final semicolon is always removed before execution, whatever the
        // target, so select 1; runs as select 1.
        if (execSql.endsWith(";")) {
            execSql = execSql.substring(0, execSql.length() - 1);//去除最后一个分号
        }
        try {
            String executeResult = executeSql(rawConnect, execSql, dbDialect, false);
            // An empty result, such as a query returning no rows, adds no line.
            if (!executeResult.isEmpty()) {
                sqlFileExecResult.add(executeResult);
            }
        } catch (Exception e) {
            sqlFileExecResult.add("FAIL\n" + e);
        }
        return false;
    }

    private boolean executeSqlInNewFile(
            CompareMessageEntity curSqlMessage, List<String> sqlFileExecResult, String newFileAbnormalIdent,
            File execSqlFilePathFile, String newFileIgnoreIdent, Connection rawConnect) throws Exception {
        String exeSqlID = curSqlMessage.getExecSqlId();
        String comment = curSqlMessage.getCommentInfo();
        String execSql = curSqlMessage.getTargetSql();
        DbDialect dbDialect = curSqlMessage.getTargetDbDialect();
        // Every block that has an ID writes it first. Counter-example and ignorable blocks then
        // get an explanatory note and the -- EXEC END trailer, and return true without executing.
        DbType dbType = dbDialect.getType();
        // 标记反例sql和可忽略sql,不执行,记入out
        if (StringUtils.isNotBlank(exeSqlID)) {
            sqlFileExecResult.add(exeSqlID);
            if (exeSqlID.startsWith(newFileAbnormalIdent)) {
                sqlFileExecResult.add(String.format("-- 反例SQL不执行，如需查看SQL的执行结果，请到[date_expected目录下对应目标库文件%s]查看", execSqlFilePathFile.getName()));
                sqlFileExecResult.add("-- EXEC END");
                sqlFileExecResult.add("");
                return true;
            }
            if (exeSqlID.startsWith(newFileIgnoreIdent)) {
                sqlFileExecResult.add(String.format("-- 可忽略SQL不执行，如需查看SQL的执行结果，请到[date_expected目录下对应目标库文件%s]查看", execSqlFilePathFile.getName()));
                sqlFileExecResult.add("-- EXEC END");
                sqlFileExecResult.add("");
                return true;
            }
        }
        if (StringUtils.isNotBlank(comment)) {
            sqlFileExecResult.add(comment);
        }
        // Only ORACLE and ORACLE_19C drop a trailing semicolon, and not for blocks that
        // Utils.isPlsqlBlock identifies as PL/SQL, where the terminating semicolon belongs to the
        // block.
        if (StringUtils.isNotBlank(execSql)) {
            // oracle执行时需要去除末尾分号
            if ((dbType.equals(DbType.ORACLE) || dbType.equals(DbType.ORACLE_19C)) && ! Utils.isPlsqlBlock(execSql)) { // oracle类型的pl不准做修改
                if (execSql.endsWith(";")) {
                    execSql = execSql.substring(0, execSql.length() - 1);//去除最后一个分号
                }
            }
            try {
                String executeResult = executeSql(rawConnect, execSql, dbDialect, true);
                if (! executeResult.isEmpty()) {
                    sqlFileExecResult.add(executeResult);
                }
                // Each executed block also records a spec result, success or failure;
                // writeSpecResult writes it only for new-format blocks with a SPEC value.
                writeSpecResult(curSqlMessage, executeResult, null);
            } catch (Exception e) {
                // The failure text is the exception's toString after a FAIL line, so the error
                // class and message become part of the compared output.
                sqlFileExecResult.add("FAIL\n" + e);
                writeSpecResult(curSqlMessage, "", e);
            }
        }
        sqlFileExecResult.add("-- EXEC END"); // 执行结果和下一个ExecSql ID之间空一行
        sqlFileExecResult.add("");
        return false;
    }

    private void writeSpecResult(CompareMessageEntity compareMessage, String executeResult, Exception e) {
        if (! compareMessage.isNewTestFile()) {
            return; // 老文件格式的话，没有spec编号
        }
        if (StringUtils.isBlank(compareMessage.getSpec())) {
            return; // 如果spec为空，不写入spec结果
        }
        SpecResultEntity specResult = new SpecResultEntity();
        specResult.setType("execute");
        specResult.setSpec(compareMessage.getSpec());
        specResult.setSourceDbType(compareMessage.getSourceDbType().name());
        specResult.setTargetDbType(compareMessage.getTargetDbDialect().getType().name());
        specResult.setSourceSql("");
        specResult.setTargetSql(compareMessage.getTargetSql());
        if (e != null) {
            specResult.setResult(e.getMessage());
            specResult.setSuccess(false);
        } else {
            specResult.setResult(executeResult);
            specResult.setSuccess(true);
        }
        // 获取specResult的最终存放路径
        String localUnisqlSentencePath = CommonUtils.getTestCasesDirectory();
        String filename = compareMessage.getFilename();
        String specResultFilePath = CommonUtils.getFullFilePath(localUnisqlSentencePath,
                compareMessage.getSourceDbType(), compareMessage.getTargetDbDialect(),
                "comparison_out", filename, "json");
        File specResultFile = CommonUtils.createNewFileNoExists(specResultFilePath);
        // The file is opened for append and each record is one JSON line, so results from every
        // block of the file collect in the same place.
        try (BufferedWriter specResultWriter = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(specResultFile, true), StandardCharsets.UTF_8))) {
            specResultWriter.write(specResult.toJson());
            specResultWriter.newLine();
        } catch (IOException ex) {
            log.error("写入业务规格结果到文件失败", ex);
        }
    }

    private static SpecResultEntity getSpecResultEntity(CompareMessageEntity compareMessage, ReturnParameter ret) {
        SpecResultEntity specResult = new SpecResultEntity();
        specResult.setType("convert");
        specResult.setSpec(compareMessage.getSpec());
        specResult.setSourceDbType(compareMessage.getSourceDbType().name());
        specResult.setTargetDbType(compareMessage.getTargetDbDialect().getType().name());
        specResult.setSourceSql(compareMessage.getSourceSql());
        // Success is decided by comparing the return state with SqlState.SUCCESS's state value. On
        // success the target SQL is kept and the result left empty; otherwise the message is
        // stored and the target SQL is blanked.
        if (ret.getState().equals(SqlState.SUCCESS.getState())) {
            specResult.setTargetSql(compareMessage.getTargetSql());
            specResult.setResult("");
            specResult.setSuccess(true);
        } else {
            specResult.setTargetSql("");
            specResult.setResult(ret.getMessage());
            specResult.setSuccess(false);
        }
        return specResult;
    }

    /*
     * 执行SQL，非查询语句返回SUCCESS，查询语句返回结果集内容
     */
    public String executeSql(Connection connection, String querySelect, DbDialect dbDialect, boolean newFile) throws Exception {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            // A forward-only, read-only statement is enough because the result set is read once,
            // in order.
            preparedStatement = connection.prepareStatement(querySelect, ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            boolean executeResult = preparedStatement.execute();
            // execute returns false when there is no result set (an update count or nothing),
            // which is reported as SUCCESS. A query returning zero rows still yields a result set
            // and so returns an empty string.
            if (! executeResult) {
                return "SUCCESS";
            }
            resultSet = preparedStatement.getResultSet();
            return doQuery(resultSet, querySelect, dbDialect, newFile);
        } finally {
            JdbcUtils.close(resultSet);
            JdbcUtils.close(preparedStatement);
        }
    }

    public String doQuery(ResultSet resultSet, String querySelect, DbDialect targetDBDialect,
                          boolean newFile) throws Exception {

        try {
            StringBuilder resultBuilder = new StringBuilder();

            ResultSetMetaData metaData = resultSet.getMetaData();
            int columnCount = metaData.getColumnCount();

            while (resultSet.next()) {
                List<Object> rowList = new ArrayList<>();
                for (int i = 1; i <= columnCount; i++) {
                    // Column and table names are lower-cased before rule matching, so rules see
                    // the same names whatever case the driver reports.
                    String columnName = metaData.getColumnName(i).toLowerCase();
                    String tableName = metaData.getTableName(i).toLowerCase();
                    int columnType = DbTypeSerializeUtil.getColumnType(metaData, i);
                    Object object = DbTypeSerializeUtil.getResultSetValueBySqlTypeName(null, querySelect, resultSet, metaData, i,
                            targetDBDialect.getType());
                    // 按对比规则处理列值
                    String tenantName = MultiProperties.getMultiTenantName();
                    // Each raw value is wrapped with the tenant, table, column and type so the
                    // compare rules can rewrite it. The rules' output value, not the raw value, is
                    // what gets printed.
                    CompareRule.SourceValue input = new CompareRule.SourceValue(tenantName, tableName, columnName, columnType, object);
                    COMPARE_RULE_MANAGER.applyCompareRules(input);
                    rowList.add(input.getOutputValue());
                }
                if (newFile) {
                    // New files join values with a comma and space and print null as empty; old
                    // files use List.toString. If the rules leave a row as 1, null, x, the new
                    // output is "1, , x" and the old output is "[1, null, x]".
                    String rowResult = rowList.stream()
                            .map(item -> item == null ? "" : item.toString())
                            .collect(Collectors.joining(", "));
                    resultBuilder.append(rowResult);
                } else {
                    // 旧格式按列表形式输出每行
                    resultBuilder.append(rowList.toString());
                }

                resultBuilder.append('\n'); // 每行结果添加换行符
            }
            if (resultBuilder.length() > 0) {
                // The newline after the last row is removed, so the result is the rows joined by
                // newlines, and zero rows give an empty string.
                resultBuilder.deleteCharAt(resultBuilder.length() - 1);
            }
            return resultBuilder.toString();
        } finally {
            JdbcUtils.close(resultSet);
        }
    }

    public Boolean writeData(List<String> data, String dataOutFilePath) {
        dataOutFilePath = String.format(dataOutFilePath + "%s", FilenameUtils.getName(""));
        // Opens the file for append as UTF-8 and writes one line per entry. Any exception is
        // logged and reported as false, not thrown.
        try (BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(dataOutFilePath, true), StandardCharsets.UTF_8))) {
            for (String row : data) {
                writer.write(row);
                writer.newLine();
            }
            writer.flush();
        } catch (Exception e) {
            log.error("文件{}持久化失败，可能磁盘空间不足、无权限等", dataOutFilePath);
            return false;
        }
        return true;
    }

    /**
     * 解析旧格式的测试用例文件
     */
    public ArrayList<CompareMessageEntity> parserOldSqlFile(String filePath) {
        // 用来存储sql和注释
        ArrayList<CompareMessageEntity> sqlMessageEntity = new ArrayList<>();
        boolean execSqlEnd;
        // 使用try-with-resources语句自动关闭BufferedReader
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
            ArrayList<String> sqlID = new ArrayList<>();
            ArrayList<String> comment = new ArrayList<>();
            ArrayList<String> execSqlBuf = new ArrayList<>();
            execSqlEnd = true;
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, and blank lines and lone / lines are dropped before they are
                // classified.
                line = line.trim();
                if (StringUtils.isBlank(line) || line.equals("/")) {
                    continue;
                }
                // 识别注释，当多个注释在，将注释做拼接
                if (line.startsWith("-- ")) {
                    //当ExecSql执行结束。上一条ExecSql的注释出现
                    if (! execSqlBuf.isEmpty() && execSqlEnd) {
                        //将数据填充到对象中
                        CompareMessageEntity compareMessage = new CompareMessageEntity();
                        // An entry is closed only at a comment that follows SQL whose last line
                        // ended in a semicolon. The lines -- a, -- note, select 1;, -- b, select
                        // 2; give (-- a, -- note, select 1;) and (-- b, empty, select 2;).
                        compareMessage.setTargetSql(String.join("\n", execSqlBuf));
                        compareMessage.setExecSqlId(String.join("\n", sqlID));
                        compareMessage.setCommentInfo(String.join("\n", comment));
                        compareMessage.setNewTestFile(false);
                        sqlMessageEntity.add(compareMessage);
                        comment.clear();
                        execSqlBuf.clear();
                        sqlID.clear();
                    }
                    // 当是sql_id值的注释
                    if (sqlID.isEmpty()) {
                        // The first comment of an entry becomes its ID, and every later comment is
                        // added to its comment text.
                        sqlID.add(line);
                    } else {
                        comment.add(line);
                    }
                } else {
                    // 不是以"-- "开头的行被视为SQL语句的一部分，记录该行是否以分号结尾
                    execSqlEnd = line.endsWith(";");
                    // execSqlEnd tracks only the latest SQL line, so a comment inside a multi-line
                    // statement without a semicolon is added to the current entry's comments
                    // instead of splitting the entry.
                    execSqlBuf.add(line);
                }
            }
            // Content left at the end of the file becomes a final entry. If reading fails partway,
            // the entries parsed so far are still returned.
            if (! sqlID.isEmpty() || ! execSqlBuf.isEmpty() || ! comment.isEmpty()) {
                //将数据填充到对象中
                CompareMessageEntity compareMessage = new CompareMessageEntity();
                compareMessage.setTargetSql(String.join("\n", execSqlBuf));
                compareMessage.setExecSqlId(String.join("\n", sqlID));
                compareMessage.setCommentInfo(String.join("\n", comment));
                compareMessage.setNewTestFile(false);
                sqlMessageEntity.add(compareMessage);
            }

        } catch (Exception e) {
            log.error("文件{}解析失败，错误原因{}", filePath, e);
        }
        return sqlMessageEntity;
    }

    /* 解析新的测试用例集--EXEC BEGIN  EXEC END标识之间的文段内容
     *
     * @param filePath
     * */
    public ArrayList<CompareMessageEntity> parserNewSqlFile(String filePath) {
        // 用来存储sql和注释
        ArrayList<CompareMessageEntity> sqlMessageEntity = new ArrayList<>();

        // 使用try-with-resources语句自动关闭BufferedReader
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
            ArrayList<String> sqlID = new ArrayList<>();
            ArrayList<String> comment = new ArrayList<>();
            ArrayList<String> execSqlBuf = new ArrayList<>();
            String spec = "";
            String sqlBegin = "-- EXEC BEGIN ";
            String sqlEnd = "-- EXEC END";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (StringUtils.isBlank(line) || line.equals("/")) {
                    continue;
                }
                // 新的EXEC开始时清空上一条的内容
                if (line.startsWith(sqlBegin)) {
                    // The BEGIN line clears all buffers. Because it also starts with "-- ", it
                    // then reaches the comment branch, so the BEGIN line itself becomes the
                    // block's sqlID.
                    comment.clear();
                    execSqlBuf.clear();
                    sqlID.clear();
                    spec = ""; // 默认spec为空
                }

                // 记录spec编号
                if (line.startsWith("-- SPEC=")) {
                    // The SPEC check comes before the generic comment test, so a -- SPEC=S1 line
                    // sets spec to S1 and is not stored as a comment.
                    spec = line.substring("-- SPEC=".length());
                } else
                // 当ExecSql执行结束
                if (line.startsWith(sqlEnd)) {
                    //将数据填充到对象中
                    CompareMessageEntity compareMessage = new CompareMessageEntity();
                    // An entity is emitted only at EXEC END, so content after the last END is
                    // discarded. For example, -- EXEC BEGIN 1, -- SPEC=S1, -- note, select 1, --
                    // EXEC END gives ID -- EXEC BEGIN 1, comment -- note, SQL select 1 and spec
                    // S1.
                    compareMessage.setTargetSql(String.join("\n", execSqlBuf));
                    compareMessage.setExecSqlId(String.join("\n", sqlID));
                    compareMessage.setCommentInfo(String.join("\n", comment));
                    compareMessage.setNewTestFile(true);
                    compareMessage.setSpec(spec);
                    sqlMessageEntity.add(compareMessage);
                } else
                // 识别注释，当多个注释在，将注释做拼接
                if (line.startsWith("-- ")) {
                    // 当是sql_id值的注释
                    if (sqlID.isEmpty()) {
                        sqlID.add(line);
                    } else {
                        comment.add(line);
                    }
                } else {
                    // 其余行视为可执行的SQL内容
                    execSqlBuf.add(line);
                }
            }
        } catch (Exception e) {
            log.error("文件{}解析失败，错误原因{}", filePath, e);
        }
        return sqlMessageEntity;
    }

    public String getRunCaseSrc() {
        return runCaseSrc;
    }

    public void setRunCaseSrc(String runCaseSrc) {
        this.runCaseSrc = runCaseSrc;
    }

    public static void clearReportData() {
        // Empties every group so the next run starts with no results; the map object itself is
        // kept and stays shared.
        automatedTestingResults.clear();
    }

    /**
     * String格式转换为HashMap格式
     */
    public static Map<String, List<String>> parseSupportTargetDbList(String str) {
        HashMap<String, List<String>> map = new HashMap<>();
        if (str == null || str.trim().isEmpty()) {
            return map;
        }

        // Groups are separated by ; and each group needs a colon. A:B, C; D: ;E gives A -> [B, C]
        // and D -> [], and skips E. Blank values are dropped, and a repeated key keeps its last
        // group.
        String[] groups = str.split(";");
        for (String group : groups) {
            if (group.trim().isEmpty()) {
                continue;
            }
            int colonIndex = group.indexOf(':');
            if (colonIndex == -1) {
                continue;
            }
            String key = group.substring(0, colonIndex).trim();
            String valuesPart = group.substring(colonIndex + 1).trim();

            List<String> valueList = new ArrayList<>();
            if (!valuesPart.isEmpty()) {
                String[] values = valuesPart.split(",");
                for (String v : values) {
                    String trimmed = v.trim();
                    if (!trimmed.isEmpty()) {
                        valueList.add(trimmed);
                    }
                }
            }
            map.put(key, valueList);
        }

        return map;
    }
}
