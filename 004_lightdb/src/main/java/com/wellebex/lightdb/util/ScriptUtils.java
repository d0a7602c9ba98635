/*
 * Runs shell command lists through SystemCommand.exec, gathering output into a StringBuilder. A
 * run counts as failed when exec returns false, when it throws, or when the upper-cased output
 * contains "ERROR:" or "FATAL:". One entry point only logs and returns the outcome. The other
 * echoes the command and its output into a JavaFX TextArea through Platform.runLater and throws on
 * failure. Both expect at least two elements in the list, because failure messages read indexes 0
 * and 1.
 */
package com.wellebex.lightdb.util;

import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.TextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptUtils {
    private static final Logger logger = LoggerFactory.getLogger(ScriptUtils.class);
    /**
     * Markers are upper case because they are searched in upper-cased output, so "error:" in any
     * case also marks failure.
     */
    private static final List<String> errorArr = Arrays.asList("ERROR:", "FATAL:");

    public static boolean executeScript(List<String> commands) {
        if(logger.isInfoEnabled()){
            logger.info("执行脚本：" + commands.toString());
        }
        StringBuilder stringBuilder = new StringBuilder();
        Boolean success = doExecuteScript(commands, stringBuilder);
        if(!success){
            // Reads commands.get(1), so a list with fewer than two elements fails here with an
            // IndexOutOfBoundsException.
            logger.error("脚本命令执行异常：" + commands.get(0) + "_" + commands.get(1) + ":" + stringBuilder);
        }
        logger.info("脚本结束：" + commands.toString());
        return success;
    }

    public static void executeScript(List<String> commands, TextArea deployInfo) throws Exception {
        if(logger.isInfoEnabled()){
            logger.info("脚本开始：" + commands.toString());
        }
        // TextArea changes are queued on the JavaFX application thread, because this method may
        // run on another thread.
        Platform.runLater(() -> deployInfo.appendText(commands + System.lineSeparator()));
        StringBuilder stringBuilder = new StringBuilder();
        Boolean success = doExecuteScript(commands, stringBuilder);
        // The output is copied to a String so the queued lambda appends exactly this text.
        String result = stringBuilder.toString();
        Platform.runLater(() -> deployInfo.appendText(result + System.lineSeparator()));
        if(!success){
            // The output is queued before this throws, so the user sees what the script printed
            // even when it fails.
            throw new Exception(commands.get(0) + " " + commands.get(1) + " :execute failed!");
        }
    }

    private static Boolean doExecuteScript(List<String> commands, StringBuilder standardBuilder){
        boolean success = false;
        try {
            // exec appends the command's output into standardBuilder, which the marker scan below
            // reads.
            success = SystemCommand.exec(commands, standardBuilder);
            for (String error : errorArr) {
                // Example: exec returns true but the output contains "fatal: x"; upper-casing
                // yields "FATAL:", so success becomes false.
                if(standardBuilder.toString().toUpperCase().contains(error)){
                    success = false;
                    break;
                }
            }
        } catch (Exception e) {
            // On an exception the builder keeps whatever output had been appended before it, and
            // that partial text is logged below.
            success = false;
        }

        if(success){
            if(logger.isInfoEnabled()){
                logger.info(standardBuilder.toString());
            }
        }else{
            logger.error(standardBuilder.toString());
        }

        return success;
    }
}
