/*
 * Runs shell commands and deletes files: exec passes a command line to /bin/sh, collects its
 * merged output as text and logs how long it took, while releaseFile removes a file or a whole
 * directory tree and logs each deletion or failure. Neither method throws for command or deletion
 * errors; they are logged and, in exec, returned as text.
 */
package com.wellebex.lightdb.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 命令执行及文件处理工具类
 *
 */
public class ProcessUtils {
    static final Logger log = LoggerFactory.getLogger(ProcessUtils.class);
    /**
     * 指定命令字符串执行命令
     * @param cmd 命令
     * @return 命令执行结果
     */
    public static String exec(String cmd) {
        long startTime = System.currentTimeMillis();
        BufferedReader inputBufferedReader = null;
        BufferedReader errorBufferedReader = null;
        StringBuilder output = new StringBuilder();
        try {
            if (log.isInfoEnabled()){
                log.info("执行命令:{}", cmd.toString());
            }
            // Running through /bin/sh -c lets cmd use pipes, redirection and globbing, and
            // requires a host that has /bin/sh.
            ProcessBuilder processBuilder = new ProcessBuilder("/bin/sh","-c", cmd);
            // stderr is merged into stdout, so the first loop receives both streams in the order
            // the process wrote them.
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            inputBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // With redirection on, getErrorStream yields an empty stream, so the second loop ends
            // at once.
            errorBufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = null;
            // Reads until the process closes its output; the exit code is never read, so a failing
            // command still returns its output normally.
            while ((line = inputBufferedReader.readLine()) != null) {
                output.append(line);
                output.append(System.lineSeparator());
            }
            //返回错误输出
            while ((line = errorBufferedReader.readLine()) != null) {
                output.append(line);
                output.append(System.lineSeparator());
            }
            if (log.isInfoEnabled()){
                log.info(" ProcessUtils cmd {} info {} ", cmd, output);
            }
            return output.toString();
        } catch (Exception e) {
            if (log.isErrorEnabled()){
                log.error(e.getMessage(), e);
            }
            // Failures to start or read the process are returned as a string, so callers have to
            // inspect the text to tell an error from real output.
            return "ProcessUtils Cmd Erroer :" + e.getMessage();
        } finally {
            if (inputBufferedReader != null) {
                try {
                    inputBufferedReader.close();
                } catch (IOException e) {
                    if (log.isErrorEnabled()){
                        log.error(e.getMessage(), e);
                    }
                }
            }
            // The duration is logged in finally, so it also appears for failed runs.
            long endTime = System.currentTimeMillis();
            if (log.isInfoEnabled()){
                log.info("执行命令:{} 耗时:{}", cmd.toString(), (endTime - startTime) + "毫秒");
            }
        }
    }

    /**
     * 删除文件
     * @param file 文件
     */
    public static void releaseFile(File file){
        // Children are deleted first, depth-first, because Files.delete fails on a directory that
        // is not empty.
        if(file.isDirectory()){
            File[] files = file.listFiles();
            for (File f : files) {
                releaseFile(f);
            }
        }
        try {
            Files.delete(file.toPath());
            if(log.isInfoEnabled()){
                log.info("释放文件：{}",file.getPath());
            }
        } catch (IOException e) {
            if(log.isErrorEnabled()){
                log.error("File Delete Error {}",e);
            }
        }
    }
}
