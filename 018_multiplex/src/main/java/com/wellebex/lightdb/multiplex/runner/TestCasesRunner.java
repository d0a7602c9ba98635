/*
 * Runs once after application startup and, only when automated testing is configured, drives the
 * test-case suite. In single mode it runs the suite once and exits the JVM with the suite's
 * status. In loop mode it repeats the suite without end, clearing comparison report data before
 * each pass and sleeping a configured number of seconds between passes. Each pass checks the
 * configured cases directory, parses the exclusion rules, and runs the init scripts with a
 * metadata flag raised. It then loads metadata and hands the directory to TestCaseSqlParser, whose
 * return value becomes the status.
 */
package com.wellebex.lightdb.multiplex.runner;

import com.wellebex.lightdb.dbabrun.util.DataCompareUtils;
import com.wellebex.lightdb.multiplex.service.dbactuator.CommonActuatorStrategy;
import com.wellebex.lightdb.multiplex.service.impl.TestCaseSqlParser;
import com.wellebex.lightdb.multiplex.service.utils.CommonUtils;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.model.MultiProperties;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 用例执行器
 * 应用程序启动后立即执行，仅在启用自动化测试时运行
 *
 */
@Component
@SuppressFBWarnings({"DM_SYSTEM_OUT", "DM_SYSTEM_ERR"})
public class TestCasesRunner implements ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(TestCasesRunner.class);
    // A named logger kept apart from the class logger; progress and summary lines go here, while
    // detail and errors go to log.
    private static final Logger consoleLogger = LoggerFactory.getLogger("ConsoleLogger");

    // Spring calls this once the context has started; the early return leaves the application
    // running with no tests.
    @Override
    public void run(ApplicationArguments args) {

        // 时间格式
        DateTimeFormatter dateFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        // 未启用自动化测试模式
        if (!MultiProperties.autoTest()) {
            log.warn("未启用自动化测试，退出执行 [{}]", MultiProperties.RUN_WHAT);
            return;
        }

        // 否则启用自动测试模式
        log.warn("开始自动化测试，运行模式(支持：统一sql转换、转换+多发比对两种模式)： [{}]", MultiProperties.RUN_WHAT);
        // The label is used only in log lines; because this point is reached only with autoTest
        // true, it always includes the conversion part, so loop plus multiplex gives
        // 循环执行:统一SQL转换+多发.
        StringBuilder runMode = new StringBuilder();
        if (MultiProperties.multLoop()) {
            runMode.append("循环执行:");
        }
        if (MultiProperties.autoTest()) {
            runMode.append("统一SQL转换");
        }
        if (MultiProperties.multiplex()) {
            runMode.append("+多发");
        }

        if (MultiProperties.multLoop()) {
            // 循环测试模式
            long autoTestSleepTimeSeconds = MultiProperties.getMultiAutoSleepTime();
            LocalDateTime startTime = LocalDateTime.now();
            int loopCount = 0;
            // Never ends on its own: a non-zero suite status does not stop it, and only an
            // exception in the body ends the process, with status 1.
            while (true) {
                try {
                    loopCount++;
                    LocalDateTime loopStartTime = LocalDateTime.now();
                    String loopStartTimeStr = dateFmt.format(loopStartTime);
                    log.info("单次开始执行自动化测试，第 {} 次循环", loopCount);
                    consoleLogger.info("运行模式【{}】，循环等待时间【{} 秒】，当前是第 {} 次循环执行，开始时间 {}", runMode, autoTestSleepTimeSeconds, loopCount, loopStartTimeStr);

                    // 清理数据
                    DataCompareUtils.clearReportData();

                    int exitStatus = execAutoTest();

                    LocalDateTime loopEndTime = LocalDateTime.now();
                    String loopEndTimeStr = dateFmt.format(loopEndTime);

                    // 计算耗时
                    long loopDurationSeconds = ChronoUnit.SECONDS.between(loopStartTime, loopEndTime);
                    // ChronoUnit truncates both durations to whole seconds, and the total counts
                    // from before the first pass, so it includes the sleeps. For example, two
                    // 30-second passes with a 60-second wait give a total of 120 seconds at the
                    // end of pass two.
                    long totalDurationSeconds = ChronoUnit.SECONDS.between(startTime, loopEndTime);
                    log.info("单次执行自动化测试结束，执行状态码为 {}，本次循环耗时 {} 秒，总循环耗时 {} 秒，开始进入等待 {} 秒", exitStatus, loopDurationSeconds, totalDurationSeconds, autoTestSleepTimeSeconds);
                    consoleLogger.info("======== 测试用例单次执行完毕，执行状态码为 {}，开始时间 {} ，结束时间 {} ，本次循环耗时 {} 秒，总循环耗时 {} 秒，程序等待 {} 秒后继续执行 =======\n", exitStatus, loopStartTimeStr, loopEndTimeStr, loopDurationSeconds, totalDurationSeconds, autoTestSleepTimeSeconds);

                    // 等待间隔进入下次执行
                    Thread.sleep(1000L * autoTestSleepTimeSeconds);
                } catch (Exception e) {
                    consoleLogger.error("执行 run.what=5 自动化测试异常，报错信息 {}", ExceptionUtils.getStackTrace(e));
                    // The interrupt flag is set for any caught exception, not only an interrupted
                    // sleep, and System.exit(1) then ends the process.
                    Thread.currentThread().interrupt();
                    System.exit(1);
                }
            }
        } else if (MultiProperties.autoTest()) {
            consoleLogger.info("运行模式【{}】", runMode);
            int exitStatus = execAutoTest();
            consoleLogger.info("======== 测试用例执行完毕，程序将退出 =======");
            // The suite status becomes the process exit code, so whatever launched the application
            // can see whether the cases passed.
            System.exit(exitStatus);
        }
    }

    // Returns 1 for a blank, missing or non-directory cases path or for any exception, and
    // otherwise whatever the parser returns; exceptions never escape, so a failed pass does not
    // end the loop in run.
    private int execAutoTest() {
        long start = System.nanoTime();

        try {

            // 验证测试用例路径是否正确
            String casesDir = CommonUtils.getTestCasesDirectory();
            // A null path is treated as blank and ends the pass with status 1.
            if (StringUtils.isBlank(casesDir)) {
                consoleLogger.error("unisql.testcases.path 测试用例根路径未配置");
                consoleLogger.error("程序退出");
                return 1;
            }

            // 校验测试用例根目录
            String formatFilePath = String.format(casesDir + "%s", FilenameUtils.getName(""));
            File rootCaseDir = new File(formatFilePath);
            // The configured path must already exist and be a directory; nothing here creates it.
            if (!rootCaseDir.exists() || !rootCaseDir.isDirectory()) {
                consoleLogger.error("unisql.testcases.path 系统配置指定的测试用例根路径不存在或不是目录 [{}]", rootCaseDir.getAbsolutePath());
                consoleLogger.error("程序退出");
                return 1;
            }

            // 解析排除规则文件
            CommonUtils.parseExcludeRuleFile();

            // 数据源初始化
            consoleLogger.info("执行初始化sql脚本cases/init/mysql_init.sql oracle_init.sql");
            // The flag is true only while the init scripts run, and metadata is loaded only after
            // those scripts have run.
            MultiProperties.autoTestInitMetaData = true;
            CommonUtils.executeInit(rootCaseDir);
            MultiProperties.autoTestInitMetaData = false;

            // 加载元数据
            CommonUtils.loadMetadata();

            // 数据库配置个数
            List<String> configDatabaseDialects = CommonActuatorStrategy.getMultiplexJdbcConfig().getConfigDatabaseDialects();
            // The dialect count and names are used only for the log line below.
            int databaseNums = configDatabaseDialects.size();
            String databaseNames = String.join(",", configDatabaseDialects);
            log.info(String.format("总共配置库数量:%-1s: %-45s%n", databaseNums, databaseNames));

            consoleLogger.info("开始进行统一SQL转换结果的比对(通过diff命令比对)，当运行多发时预编译文件在第一步转换执行数据生成data_out文件");
            // 测试用例解析
            TestCaseSqlParser localTestCaseParse = TestCaseSqlParser.getInstance(CommonActuatorStrategy.getMultiplexJdbcConfig());
            int exitStatus = localTestCaseParse.parseSqlFile(rootCaseDir);

            consoleLogger.info("详细日志路径为 {}", CommonUtils.getLogPath());
            // 日志打印
            log.info("自动化测试运行总耗时 [{}]秒。如未所有测试用例通过，可查看unisql/cases/mysql(或oracle)/diff目录下的错误对比文件", TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - start));
            // Elapsed time comes from nanoTime and is truncated to whole seconds.
            consoleLogger.info("自动化测试运行总耗时 [{}]秒", TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - start));
            consoleLogger.info("========测试用例执行完毕，程序将退出=======");
            log.info("========System.exit({})=======", exitStatus);
            return exitStatus;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                // Uses the project's own ExceptionUtils, not the commons-lang3 one imported above,
                // to log the full stack trace before returning 1.
                log.error("自动化执行异常，[{}]", com.wellebex.lightdb.dbabrun.util.ExceptionUtils.getStackTrace(e));
            }
            if (log.isDebugEnabled()) {
                log.debug("runWhat值 {}", MultiProperties.RUN_WHAT);
            }
            return 1;
        }
    }
}
