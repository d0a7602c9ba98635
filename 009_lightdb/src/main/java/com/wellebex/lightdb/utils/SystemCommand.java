/*
 * Runs external programs through Runtime.exec or ProcessBuilder and collects what they print.
 * Results come back either as a boolean, with the text appended to a caller's builder, or as a
 * ResultModel whose code is set to "-1" on a non-zero exit or an exception. Every variant except
 * exec_old reads standard output and standard error at the same time, because a child that fills
 * an unread pipe can block, and waitFor would then never return. The variants differ in argument
 * form (one whitespace-split string or a list), in charset (UTF-8, gbk or platform default) and in
 * whether the two streams end up combined.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.ResultModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemCommand {
    private static  Logger logger = LoggerFactory.getLogger(SystemCommand.class);

    /**
     * 执行cmds命令，将正常日志和错误信息追加打印到sb中
     * @param cmds
     * @param sb
     * @return
     */
    public static boolean exec(List<String> cmds,StringBuilder sb){
        // Both reader threads below append here. StringBuffer's methods are synchronized, but each
        // line and its separator are two separate calls, so lines from stdout and stderr
        // interleave in arrival order.
        final StringBuffer outLog = new StringBuffer();
        try {
            // An empty list yields an empty array, which Runtime.exec rejects with
            // IndexOutOfBoundsException; that case and a null list both end in the catch below and
            // return false.
            String[] cmdArray = cmds.toArray(new String[cmds.size()]);
            // The array is passed as separate arguments with no shell, so pipes, redirections and
            // wildcards in the list are not interpreted.
            Process process = Runtime.getRuntime().exec(cmdArray);
            // 接收输出流日志
            Thread outThread = new Thread() { // 起线程读输出信息
                public void run() {
                    BufferedReader bufNormal = null;
                    try {
                        // Decodes stdout as UTF-8; bytes in another encoding become replacement
                        // characters rather than an exception.
                        bufNormal = new BufferedReader(
                                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                        String data = null;
                        while ((data = bufNormal.readLine()) != null) {
                            outLog.append(data).append(System.lineSeparator());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        try {
                            if (bufNormal != null) {
                                bufNormal.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            outThread.start();
            // 接收错误流日志
            Thread errThread = new Thread() { // 起线程读错误信息
                public void run() {
                    String data = null;
                    BufferedReader bufError = null;
                    try {
                        bufError = new BufferedReader(
                                new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));

                        while ((data = bufError.readLine()) != null) {
                            outLog.append(data).append(System.lineSeparator());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        try {
                            if (bufError != null) {
                                bufError.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            errThread.start();
            // Waits for the exit code first, then joins both readers. The joins guarantee that
            // outLog holds every line, and that the threads' writes are visible, before it is
            // logged and copied.
            int waitFor = process.waitFor();
            outThread.join();
            errThread.join();
            // Exit 0 logs at info, exit 2 logs at warn with the captured output appended when it
            // is not blank, and any other code logs only the number at error.
            if (waitFor == 0){
                if(logger.isInfoEnabled()){
                    logger.info("执行状态："+waitFor);
                }
            }else if(waitFor == 2){
                if(logger.isWarnEnabled()){
                    logger.warn("执行状态："+waitFor +(StringUtils.isBlank(outLog)?"":": "+outLog));
                }
            }else{
                logger.error("执行状态："+waitFor);
            }
            // The output is copied into sb whatever the exit code; if an exception occurs earlier,
            // sb is left untouched.
            sb.append(outLog);
            // Only exit code 0 counts as success; exit 2 is logged more mildly above but still
            // returns false.
            if (waitFor == 0){
                return true;
            }
            return false;
        } catch (Exception e) {
            // Catches failure to start the program and InterruptedException from waitFor or join,
            // logs it and returns false.
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * 执行 cmd 命令，将输出信息保存到 ResultModel.data中，执行异常时错误信息保存到 ResultModel.msg中
     * @param cmd 要执行的命令
     * @return
     */
    public static ResultModel<String> exec(String cmd) {
        BufferedReader inputBufferedReader = null;
        BufferedReader errorBufferedReader = null;
        ResultModel<String> resultModel = new ResultModel<>();
        String line = null;
        String output = "";
        try {
            // Runtime.exec(String) splits the command on whitespace with no shell and no quote
            // handling, so an argument containing a space needs one of the list overloads.
            Process process = Runtime.getRuntime().exec(cmd);
            // Both readers here use the platform default charset.
            inputBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorBufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder errorOutput = new StringBuilder();
            // stderr drains on a readAsync thread while this thread reads stdout to its end, so
            // neither pipe can fill and stall the child.
            Thread errorThread = readAsync(errorBufferedReader, errorOutput);
            //读取信息
            while ((line = inputBufferedReader.readLine()) != null) {
                output += line + System.lineSeparator();
            }
            // The join must come before errorOutput is read: the StringBuilder is unsynchronized,
            // and join both waits for the last line and makes the thread's appends visible.
            errorThread.join();
            // The result is all stdout lines followed by all stderr lines, not interleaved; stdout
            // "a" and stderr "x" give "a" then "x", each followed by a line separator.
            output += errorOutput;

            // data is set before waitFor, so if waitFor is interrupted the caller still receives
            // the output, with code "-1" from the catch.
            resultModel.setData(output);
            int waitFor = process.waitFor();  //很重要，调用这个方法，等待程序执行完毕
            if (waitFor != 0 ){
                resultModel.setCode("-1");
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // On an exception msg gets fixed text and code becomes "-1"; data holds output only if
            // the failure came after setData.
            resultModel.setMsg("执行命令错误");
            resultModel.setCode("-1");
        } finally {
            if (inputBufferedReader != null) {
                try {
                    inputBufferedReader.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return resultModel;
    }

    /**
     * 执行 cmd 命令，全部执行结果保存到 map 中
     * @param cmd 要执行的命令
     * @return
     */
    public static ResultModel<Map<String,String>> execAllResult(String cmd) {
        BufferedReader inputBufferedReader = null;
        BufferedReader errorBufferedReader = null;
        ResultModel<Map<String,String>> resultModel = new ResultModel<>();
        String line = null;
        String outputTrue = "";
        String outputFalse = "";
        Map<String,String> map = new HashMap<>();
        // The map is attached before the try, so even after an exception the caller gets a
        // non-null map, possibly empty or holding only the "true" entry.
        resultModel.setData(map);
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            inputBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorBufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder errorOutput = new StringBuilder();
            Thread errorThread = readAsync(errorBufferedReader, errorOutput);
            //读取信息
            while ((line = inputBufferedReader.readLine()) != null) {
                outputTrue += line + System.lineSeparator();
            }
            // Key "true" holds stdout and key "false" holds stderr, kept apart rather than
            // concatenated as in exec(String).
            map.put("true",outputTrue);
            errorThread.join();
            outputFalse += errorOutput;
            map.put("false",outputFalse);
            resultModel.setData(map);
            int waitFor = process.waitFor();  //很重要，调用这个方法，等待程序执行完毕
            if (waitFor != 0 ){
                resultModel.setCode("-1");
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultModel.setMsg("执行命令错误");
            resultModel.setCode("-1");
        } finally {
            if (inputBufferedReader != null) {
                try {
                    inputBufferedReader.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return resultModel;
    }

    /**
     * Uses the same concurrent draining as the boolean list overload, but decodes both streams as
     * gbk and reports through ResultModel. data receives the combined output, code becomes "-1" on
     * a non-zero exit, and on an exception data is replaced by a fixed message.
     */
    public static ResultModel<String> exec(List<String> cmds) {
        ResultModel<String> resultModel = new ResultModel<>();
        final StringBuffer outLog = new StringBuffer();
        try {
            String[] cmdArray = cmds.toArray(new String[cmds.size()]);
            Process process = Runtime.getRuntime().exec(cmdArray);
            // 接收输出流日志
            Thread outThread = new Thread() { // 起线程读输出信息
                public void run() {
                    BufferedReader bufNormal = null;
                    try {
                        bufNormal = new BufferedReader(
                                new InputStreamReader(process.getInputStream(), "gbk"));
                        String data = null;
                        while ((data = bufNormal.readLine()) != null) {
                            outLog.append(data).append(System.lineSeparator());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        try {
                            if (bufNormal != null) {
                                bufNormal.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            outThread.start();
            // 接收错误流日志
            Thread errThread = new Thread() { // 起线程读错误信息
                public void run() {
                    String data = null;
                    BufferedReader bufError = null;
                    try {
                        bufError = new BufferedReader(
                                new InputStreamReader(process.getErrorStream(), "gbk"));

                        while ((data = bufError.readLine()) != null) {
                            outLog.append(data).append(System.lineSeparator());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        try {
                            if (bufError != null) {
                                bufError.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            errThread.start();
            // As in the boolean variant, waitFor followed by both joins makes outLog complete
            // before it becomes data.
            int waitFor = process.waitFor();
            outThread.join();
            errThread.join();
            if (waitFor != 0){
                resultModel.setCode("-1");
            }
            // data is filled even when the exit code is non-zero, so callers can still show the
            // program's error text.
            resultModel.setData(outLog.toString());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultModel.setCode("-1");
            resultModel.setData("执行命令错误");
        }
        return resultModel;
    }

    /**
     * 执行 cmd 命令，将输出信息保存到 ResultModel.data中
     * @param cmds 要执行的命令
     * @return
     */
    @Deprecated
    public static ResultModel<String> exec_old(List<String> cmds) {
        ResultModel<String> resultModel = new ResultModel<>();
        BufferedReader inputBufferedReader = null;
        try {
            // ProcessBuilder takes the list as separate arguments, and redirectErrorStream merges
            // stderr into stdout, so a single reader on the calling thread suffices.
            ProcessBuilder processBuilder = new ProcessBuilder(cmds);
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            inputBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder();
            // Reads until the child closes its output. No waitFor follows, so the exit status is
            // not consulted and code changes only when an IOException occurs.
            while ((line = inputBufferedReader.readLine()) != null) {
                // Lines are joined with "\n" here, not System.lineSeparator as in the other
                // variants.
                sb.append(line).append("\n");
            }
            resultModel.setData(sb.toString());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            resultModel.setCode("-1");
            resultModel.setData("执行命令错误");
        } finally {
            if (inputBufferedReader != null) {
                try {
                    inputBufferedReader.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return resultModel;
    }

    /**
     * Starts a thread that copies each line from reader into out, followed by the platform line
     * separator, and returns it already running. Callers must join it before reading out. An
     * IOException is logged and ends the copy; the reader is not closed here.
     */
    private static Thread readAsync(final BufferedReader reader, final StringBuilder out) {
        Thread thread = new Thread() {
            public void run() {
                String data;
                try {
                    while ((data = reader.readLine()) != null) {
                        out.append(data).append(System.lineSeparator());
                    }
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        };
        thread.start();
        return thread;
    }

    public static void main(String[] args) {
        ResultModel<String> resultModel;

        // Each result replaces the previous one and both are discarded; the calls only exercise
        // the string overload.
        resultModel = exec("java -version");
        resultModel = exec("ping www.baidu.com");
    }

}
