/*
 * Runs an external command through ProcessBuilder and passes its standard output, wrapped in a
 * BufferedReader, to an IReaderHandler. The handler's Boolean becomes the result; the exit code is
 * never consulted. Standard error is either merged into the output the handler reads or discarded.
 * Any exception during start or reading is logged and turns into false. In every case the process
 * is destroyed once the handler returns.
 */
package com.wellebex.lightdb.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 进程工具类
 */
public class ProcessUtils {
    private static final Logger Logger = LoggerFactory.getLogger(ProcessUtils.class);

    public static Boolean execute(List<String> command, IReaderHandler IReaderHandler, boolean redirectError) {
        Process process = null;
        try {
            ProcessBuilder builder=new ProcessBuilder();
            builder.command(command);
            // 是否合并错误流与标准输出
            builder.redirectErrorStream(redirectError);
            if (!redirectError) {
                // The error stream is never read, so it is discarded rather than left to fill
                // its pipe and block the script.
                builder.redirectError(ProcessBuilder.Redirect.DISCARD);
            }
            process = builder.start();
            // The handler decides success; when it returns, the finally block destroys the process
            // even if it is still running.
            return processReader(process, IReaderHandler);
        } catch (Exception e) {
            Logger.error(command.toString() + "执行失败");
            // This also covers exceptions thrown by the handler itself, which are logged only as a
            // failed command.
            return false;
        } finally {
            if (process != null) {
                // 销毁进程，释放资源
                process.destroy();
            }
        }
    }

    /**
     * process reader handler
     *
     * @param inputStream
     * @param readerHandler
     * @return java.lang.Boolean
     */
    private static Boolean processInputStream(InputStream inputStream, IReaderHandler readerHandler) throws Exception {
        // Works like processReader but takes any stream; the reader is closed after the handler
        // finishes.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            return readerHandler.handler(reader);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * process reader handler
     *
     * @param process
     * @param readerHandler
     * @return java.lang.Boolean
     */
    private static Boolean processReader(Process process, IReaderHandler readerHandler) throws Exception {
        BufferedReader reader = null;
        try {
            // getInputStream is the child's standard output, which also carries stderr when
            // redirectErrorStream was set.
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return readerHandler.handler(reader);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
