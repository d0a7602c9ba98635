/*
 * Static helpers used around the SQL proxy: two wrappers ask the Transformer to derive or classify
 * SQL between dialects and log failures instead of throwing, alongside small string and stream
 * utilities, a free-port probe, and two methods that run a shell command through /bin/bash. Both
 * command runners hand the child's merged output to readProcessOutput, which copies it on a shared
 * three-thread daemon pool into user.dir/logs/lightdb-etl/<etlLogPath>/etl_subprocess.log while
 * the caller blocks in waitFor.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.SqlState;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.golang.VariableParameter;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLServerSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工具类
 */
@SuppressFBWarnings("COMMAND_INJECTION")
public class UnisqlCommonUtils {
    private static final Logger log = LoggerFactory.getLogger(UnisqlCommonUtils.class);
    /**
     * The pool-size fields are compile-time constants, so they are inlined here despite being
     * declared below. With core equal to max the pool stays at three threads. Once 100 tasks are
     * queued, CallerRunsPolicy runs the reader on the submitting thread, which then copies the
     * whole output before reaching waitFor.
     */
    private static final ExecutorService ETL_OUTPUT_EXECUTOR = new ThreadPoolExecutor(
            UnisqlCommonUtils.CORE_POOL_SIZE, /* 核心线程数 */
            UnisqlCommonUtils.MAX_POOL_SIZE, /* 最大线程数 */
            UnisqlCommonUtils.KEEP_ALIVE_TIME, /* 空闲线程存活时间 */
            TimeUnit.SECONDS,
            new LinkedBlockingQueue(UnisqlCommonUtils.QUEUE_CAPACITY),       /* 队列容量 */
            new EtlOutputThreadFactory(),       /* 自定义线程工厂 */
            new ThreadPoolExecutor.CallerRunsPolicy()  /* 降级策略（调用者线程执行） */
    );
    // 线程池核心参数
    private static final int CORE_POOL_SIZE = 3; // 核心线程数
    private static final int MAX_POOL_SIZE = 3; // 最大线程数
    private static final int QUEUE_CAPACITY = 100; // 队列容量
    private static final long KEEP_ALIVE_TIME = 30; // 空闲线程存活时间（秒）

    /**
     * 自定义线程工厂：给线程命名（方便排查问题），设置为守护线程（避免阻塞JVM退出）
     */
    private static class EtlOutputThreadFactory implements ThreadFactory {
        /**
         * Shared by every thread this factory creates, giving the names etl-output-reader-1, -2
         * and so on in creation order.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // 线程名格式：etl-output-reader-线程序号（如etl-output-reader-1），便于问题排查
            Thread t = new Thread(r);
            t.setName("etl-output-reader-" + threadNumber.getAndIncrement());
            // 设置为守护线程：JVM退出时自动销毁，不阻塞主进程
            t.setDaemon(true);
            return t;
        }

    }


    /**
     * 工具方法：获取转换后的SQL
     *
     * @param sql  sql
     * @param from db
     * @param to   db
     * @return sql(可能为空。)
     */
    public static ReturnParameter getReturnParameter(String sql, DbType from, DbType to) {
        // Stays null if the Transformer throws, so callers must handle a null return as well as a
        // non-success state.
        ReturnParameter returnParameter = null;
        VariableParameter variableParameter = new VariableParameter();
        // 设置输入变量
        variableParameter.setSourceSql(sql);
        // A null from or to throws NullPointerException here, outside the try, so it reaches the
        // caller.
        variableParameter.setSourceDialect(from.name());
        variableParameter.setTargetDialect(to.name());

        try {
            returnParameter = Transformer.getDqlByDml(variableParameter);
            // A non-success state is only logged, and the result is still returned so callers can
            // read its message.
            if (!SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
                if (log.isWarnEnabled()) {
                    log.warn("unisqlDmlDeriveDqlException  error is:{}", returnParameter.getMessage());
                }
            }
        } catch (Exception exception) {
            if (log.isErrorEnabled()) {
                String msg = ErrorMessages.format(ErrorMessages.LTU0008, from.name(), to.name(), sql);
                log.error(msg, exception);
            }
        }

        if (log.isDebugEnabled()) {
            log.info("多发执行前后查询转换完成 traceId [{}] 返回值 [{}]",
                    MultiplexContext.getCurrentTraceId(), JsonUtils.toJson(returnParameter));
        }
        return returnParameter;
    }

    /**
     * 去除尾部分号
     *
     * @param input 输入的字符串
     * @return 去除尾部分号后的字符串
     */
    public static String trimEndsWithSemicolon(String input) {
        // Trims first, then drops a single trailing semicolon without trimming again: " select 1
        // ;; " becomes "select 1 ;".
        if (input == null) {
            return input;
        }
        input = input.trim();
        if (input.endsWith(";")) {
            input = input.substring(0, input.length() - 1);
        }
        return input;
    }

    /**
     * 查询带With的sql
     *
     * @param sql        sql语句
     * @param sourceType 源类型
     * @param targetType 目的类型
     */
    public static ReturnParameter getWithSqlReturnParameter(String sql, String sourceType, String targetType) {
        // Follows the same pattern as getReturnParameter, but takes dialect names as strings and
        // calls IdentifySqlType. It returns null when that call throws.
        ReturnParameter returnParameter = null;
        VariableParameter variableParameter = new VariableParameter();
        // 设置输入变量
        variableParameter.setSourceSql(sql);
        variableParameter.setSourceDialect(sourceType);
        variableParameter.setTargetDialect(targetType);

        try {
            returnParameter = Transformer.IdentifySqlType(variableParameter);
            if (!SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
                if (log.isWarnEnabled()) {
                    log.warn("unisqlDmlDeriveDqlException  error is:{}", returnParameter.getMessage());
                }
            }
        } catch (Exception exception) {
            if (log.isErrorEnabled()) {
                String msg = ErrorMessages.format(ErrorMessages.LTU0008, sourceType, targetType, sql);
                log.error(msg, exception);
            }
        }

        if (log.isDebugEnabled()) {
            log.info("查询带with的sql类型 traceId [{}] 返回值 [{}]",
                    MultiplexContext.getCurrentTraceId(), JsonUtils.toJson(returnParameter));
        }
        return returnParameter;
    }

    /**
     * Binds a server socket to port 0 so the OS assigns a free port, reads the port, then closes
     * the socket, with -1 for any failure. The port is only known to be free at the moment of the
     * check.
     */
    public static int findRandomAvailablePort() {
        ServerSocket serverSocket;
        try {
            serverSocket = SSLServerSocketFactory.getDefault().createServerSocket(0);
        } catch (Exception e) {
            log.error("Failed to find a random available port", e);
            return -1;
        }

        if (serverSocket == null) {
            return -1;
        }

        try {
            return serverSocket.getLocalPort();
        } catch (Exception e) {
            log.error("Failed to find a random available port", e);
            return -1;
        } finally {
            try {
                serverSocket.close();
            } catch (Exception e) {
                log.error("Failed to find a random available port", e);
            }
        }
    }

    /**
     * 执行client_*.sh脚本，进行全表数据
     *
     * @param clientCommand 执行命令
     */
    public static String executeClientCommand(String clientCommand, String etlLogPath) {
        // 检测是否为Linux系统（避免Windows环境下执行Shell命令）
        String envOsName = "os.name";
        String envValue = "win";
        // Any os.name containing "win" skips the command. The returned message is non-null, just
        // like an error result.
        if (System.getProperty(envOsName).toLowerCase().contains(envValue)) {
            String resultMsg = "windows不支持执行客户端命令";
            log.warn(resultMsg);
            return resultMsg;
        }

        // 项目根目录logs/lightdb-etl
        String currentDir = System.getProperty("user.dir");

        try {
            // 用/bin/bash显式执行（避免依赖Shell的source命令）
            // 格式：/bin/bash -c "export 变量; "命令路径" 参数1 参数2..."
            ProcessBuilder processBuilder = new ProcessBuilder("/bin/bash", "-c", clientCommand);
            // 3. 获取子进程的环境变量Map（核心：子进程会继承父进程系统环境变量），并增加环境变量
            Map<String, String> env = processBuilder.environment();
            // The child inherits the parent's environment plus ETL_LOG_PATH, set to the same
            // subdirectory name that readProcessOutput uses for the log file.
            env.put("ETL_LOG_PATH", etlLogPath);
            // 合并标准输出和错误输出
            processBuilder.redirectErrorStream(true);
            // Output must be drained while the child runs, or a full pipe buffer can block the
            // child so that waitFor never returns.
            Process process = processBuilder.start();
            readProcessOutput(process.getInputStream(), etlLogPath);
            // 等待命令执行完成（同步执行）
            process.waitFor();
            // Returns null whatever the exit code, so only a skipped run or an exception produces
            // a message.
            return null;
        } catch (Exception e) {
            log.error("在目录({}/logs/lightdb-etl/{})下执行etl的全表数据迁移命令[{}]出错，出错原因:", currentDir, etlLogPath, clientCommand, e);
            return e.getMessage();
        }
    }

    /**
     * 复制 Reader 内容到 ByteArrayOutputStream
     * <p>
     * 1. 调用后原 Reader 的内容会被读取消费
     * 2. try-with-resources 自动关闭流，避免资源泄漏
     * 3. 适配空 Reader 场景（返回空 Stream）
     *
     * @param value 原始字符输入流（注意：调用后原流会被消费）
     * @return 复制后的 ByteArrayOutputStream
     */

    public static ByteArrayOutputStream copyReaderToByteArrayOutputStream(Reader value) {
        // OutputStreamWriter encodes with the platform default charset. Closing a
        // ByteArrayOutputStream has no effect, so the returned stream stays usable after the try
        // block.
        try {
            // try-with-resources 确保流关闭
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                 Writer writer = new OutputStreamWriter(byteArrayOutputStream)) {

                char[] buffer = new char[1024]; // 固定缓冲区，避免重复创建
                int bytesRead;
                // 读取 Reader 内容并写入 Stream
                while ((bytesRead = value.read(buffer)) != -1) {
                    writer.write(buffer, 0, bytesRead);
                }
                writer.flush(); // 确保所有数据写入

                return byteArrayOutputStream;
            }
        } catch (Exception e) {
            // Any read failure, including a null Reader, is wrapped in IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        // 注意：此处未关闭原 Reader！调用方需自行关闭
    }


    /**
     * 判断给定的SQL字符串是否是INSERT语句
     *
     * @param sql 要判断的SQL字符串
     * @return 如果是INSERT语句返回true，否则返回false
     */
    public static boolean isInsertStmt(String sql) {
        if (sql == null) {
            return false;
        }
        // 先去除注释（/* */块注释）
        sql = sql.replaceAll("(?s)/\\*.*?\\*/", "");
        // 去除首尾空格，并按空白分割
        String[] sqlParts = sql.trim().split("\\s+");
        // An empty string splits to [""], so the length check passes and the comparison returns
        // false.
        return sqlParts.length > 0 && sqlParts[0].equalsIgnoreCase("INSERT");
    }


    /**
     * 执行client_*.sh脚本，进行全表数据
     *
     * @param clientCommand 执行命令
     * @param etlLogPath    etl日志子目录
     */
    public static String executeClientCommandForEtlDataSync(String clientCommand, String etlLogPath) {
        // 检测是否为Linux系统（避免Windows环境下执行Shell命令）
        String envOsName = "os.name";
        String envValue = "win";
        if (System.getProperty(envOsName).toLowerCase().contains(envValue)) {
            String resultMsg = "windows不支持执行客户端命令";
            log.warn(resultMsg);
            return resultMsg;
        }

        Process process = null; // 声明在外部，确保finally中可见
        try {
            // 用/bin/bash显式执行（避免依赖Shell的source命令）
            // 格式：/bin/bash -c "export 变量; "命令路径" 参数1 参数2..."
            // 2. 构建命令执行器，指定命令和参数
            ProcessBuilder processBuilder = new ProcessBuilder("/bin/bash", "-c", clientCommand);
            // 获取子进程的环境变量Map（核心：子进程会继承父进程系统环境变量），并增加环境变量
            Map<String, String> env = processBuilder.environment();
            env.put("ETL_LOG_PATH", etlLogPath);
            // 把错误合并到标准输出，方便读取
            processBuilder.redirectErrorStream(true);

            // 3. 启动子进程（此时子进程会继承当前Java进程的所有环境变量）
            process = processBuilder.start();

            readProcessOutput(process.getInputStream(), etlLogPath);

            // 等待命令执行完成（同步执行）
            int exitCode = process.waitFor();
            // 5. 根据退出码判断结果（关键：退出码非0表示失败）
            if (exitCode != 0) {
                // Unlike executeClientCommand, a non-zero exit code is reported here, pointing at
                // the file that readProcessOutput writes.
                String errorMsg = "子进程执行异常，退出码：" + exitCode +
                        "，详情见日志：" + etlLogPath + "/etl_subprocess.log";
                return errorMsg;
            }
            return null;
        } catch (Exception e) {
            log.error("执行etl命令[{}]出错", clientCommand, e);
            return e.getMessage();
        } finally {
            // 确保子进程被销毁
            if (process != null) {
                // Also runs after a normal exit, where the child has already ended. After an
                // exception or an interrupt during waitFor, it kills a child that may still be
                // running.
                process.destroyForcibly(); // destroyForcibly：强制终止子进程
            }
        }
    }

    /**
     * 读取子进程输出流
     *
     * @param inputStream 子进程输出流
     * @param etlLogPath  etl日志子目录
     */
    private static void readProcessOutput(InputStream inputStream, String etlLogPath) {
        // Returns at once, and the task owns the stream, closing it through the reader. Nothing
        // waits for the task, so lines may still be written after the command method returns.
        ETL_OUTPUT_EXECUTOR.submit(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                String line;
                // 读取工作目录
                String userDir = System.getProperty("user.dir");
                log.info("获取当前工作目录（user.dir）：{}", userDir);
                // 设置etl上一层工作目录
                String etlInitialDir = new File(userDir, "logs/lightdb-etl").getAbsolutePath();
                log.info("获取etl初始目录：{}", etlInitialDir);
                // 实际的工作目录
                String etlWorkPath = String.format("%s/%s", etlInitialDir, etlLogPath);
                log.info("获取etl工作目录：{}", etlWorkPath);
                String logSuffix = "";
                // 统一日志文件命名：etl_subprocess.log
                String formatLogFilePath = String.format(etlWorkPath + "/etl_subprocess.log%s", logSuffix);
                log.info("日志文件路径:{}", formatLogFilePath);
                File logFile = new File(formatLogFilePath);
                // 确保日志父目录存在（parentDir 可能为 null，需判空）
                File parentDir = logFile.getParentFile();
                // A mkdirs failure is not checked here. FileWriter then throws IOException, which
                // the catch below logs.
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                // 3. 追加写入每条输出
                try (FileWriter writer = new FileWriter(logFile, true)) {
                    while ((line = reader.readLine()) != null) {
                        // 写入时添加换行符，每条日志一行
                        writer.write(line + System.lineSeparator());
                        // 同时打印日志
                        log.info("子进程输出: {}", line);
                    }
                }
            } catch (IOException e) {
                log.error("读取子进程输出流失败", e);
            }
        });
    }

}
