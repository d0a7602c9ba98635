/*
 * Runs deployment shell commands on the local machine or on a remote host over ssh, and turns each
 * run into pass or fail. Each executeScript overload logs the command, calls the
 * beforeExecuteScript hook, then hands off to a doExecuteScript overload and throws
 * RuntimeException when that returns false. doExecuteScript picks local or ssh execution, passes
 * the captured output to inExecuteScript, and treats output containing "ERROR:" or "FATAL:" as a
 * failure. Subclasses watch progress by overriding the empty hooks, printProgress among them. The
 * static ipList decides which plain address strings count as local.
 */
package com.wellebex.lightdb.service.deploy;

import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.util.IpAddressUtils;
import com.wellebex.lightdb.util.SystemCommand;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCommandExecuteService {

    private final static Logger logger = LoggerFactory.getLogger(AbstractCommandExecuteService.class);

    /**
     * Addresses of this machine, filled once when the class loads; doExecuteScript(String, List)
     * runs a command locally only when its ip is in this list. The field is public, static and not
     * final, so any change to it affects every instance.
     */
    public static List<String> ipList = null;

    static {
        try {
            ipList = IpAddressUtils.getLocalAddressList();
        } catch (SocketException e) {
            // If the lookup fails the list stays empty, so every string-addressed command is then
            // sent through ssh.
            logger.error("获取本地ip地址失败", e);
            ipList = new ArrayList<String>();
        }
    }

    protected void executeScript(String ip, List<String> commands) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("开始执行：" + commands.toString());
        }
        // The hook gets the real command list and a null message.
        beforeExecuteScript(commands, null);
        if (!doExecuteScript(ip, commands)) {
            throw new RuntimeException("Install failed!");
        }
    }

    protected void executeScript(ServerInsideDto serverInsideDto, List<String> commands) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("开始执行：" + commands.toString());
        }
        beforeExecuteScript(commands, null);
        if (!doExecuteScript(serverInsideDto, commands)) {
            throw new RuntimeException("Install failed!");
        }
    }

    /**
     * Any element equal to encryption is replaced with asterisks in a copy, and only that copy is
     * logged and given to beforeExecuteScript. For example ["sh","x.sh","pw"] with encryption "pw"
     * is logged as [sh, x.sh, ***********]. Every matching element is masked, and a null
     * encryption masks nothing because equals(null) is false.
     */
    protected void executeScript(ServerInsideDto serverInsideDto, List<String> commands, String encryption)
        throws Exception {
        List<String> commandsCopy = new ArrayList<String>();
        for (int i = 0; i < commands.size(); i++) {
            if (commands.get(i).equals(encryption)) {
                commandsCopy.add("***********");
            } else {
                commandsCopy.add(commands.get(i));
            }
        }
        if (logger.isInfoEnabled()) {
            logger.info("开始执行：" + commandsCopy);
        }
        beforeExecuteScript(commandsCopy, null);
        // Execution uses the unmasked list, so the script still receives the real value.
        if (!doExecuteScript(serverInsideDto, commands)) {
            throw new RuntimeException("Install failed!");
        }
    }

    protected void executeScript(List<String> commands, String encryption) throws Exception {
        List<String> commandsCopy = new ArrayList<String>();
        for (int i = 0; i < commands.size(); i++) {
            if (commands.get(i).equals(encryption)) {
                commandsCopy.add("***********");
            } else {
                commandsCopy.add(commands.get(i));
            }
        }
        if (logger.isInfoEnabled()) {
            logger.info("开始执行：" + commandsCopy);
        }
        beforeExecuteScript(commandsCopy, null);
        if (!doExecuteScript(commands)) {
            throw new RuntimeException("Install failed!");
        }
    }

    protected void executeScript(List<String> commands) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("开始执行：" + commands.toString());
        }
        beforeExecuteScript(commands, null);
        if (!doExecuteScript(commands)) {
            throw new RuntimeException("Install failed!");
        }
    }

    protected Boolean doExecuteScript(ServerInsideDto serverInsideDto, List<String> commands) {
        Boolean success = true;
        StringBuilder standardBuilder = null;
        try {
            List<String> errorArr = Arrays.asList("ERROR:", "FATAL:");
            standardBuilder = new StringBuilder();

            if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                success = SystemCommand.exec(commands, standardBuilder);
            } else {
                List<String> commandList = new ArrayList<String>(Arrays.asList("ssh", serverInsideDto.getIpAddress()));
                commandList.addAll(commands);
                success = SystemCommand.exec(commandList, standardBuilder);
            }
            // The hook gets the caller's list without the ssh prefix, and unmasked.
            inExecuteScript(commands, standardBuilder.toString());

            for (String error : errorArr) {
                // The output is upper-cased before the search, so "error:" also matches; a marker
                // overrides a run that SystemCommand.exec reported as successful.
                if (standardBuilder.toString().toUpperCase().contains(error)) {
                    success = false;
                    break;
                }
            }
        } catch (Exception e) {
            // An exception from exec or from the inExecuteScript hook is turned into a false
            // result and does not propagate.
            success = false;
        }
        if (success) {
            // This logging is outside the try and reads elements 0 and 1, so the command list
            // needs at least two elements; a shorter list throws IndexOutOfBoundsException here.
            logger.info(commands.get(0) + " " + commands.get(1) + standardBuilder);
        } else {
            logger.error("脚本命令执行异常：" + commands.get(0) + " " + commands.get(1) + " :" + standardBuilder);
        }
        return success;
    }

    /**
     * Same flow, but "local" means the ip appears in ipList rather than depending on a server
     * type.
     */
    protected Boolean doExecuteScript(String ip, List<String> commands) {
        Boolean success = true;
        StringBuilder standardBuilder = null;
        try {
            List<String> errorArr = Arrays.asList("ERROR:", "FATAL:");
            standardBuilder = new StringBuilder();

            if (ipList.contains(ip)) {
                success = SystemCommand.exec(commands, standardBuilder);
            } else {
                List<String> commandList = new ArrayList<String>(Arrays.asList("ssh", ip));
                commandList.addAll(commands);
                success = SystemCommand.exec(commandList, standardBuilder);
            }
            inExecuteScript(commands, standardBuilder.toString());

            for (String error : errorArr) {
                if (standardBuilder.toString().toUpperCase().contains(error)) {
                    success = false;
                    break;
                }
            }
        } catch (Exception e) {
            success = false;
        }
        if (success) {
            logger.info(commands.get(0) + " " + commands.get(1) + standardBuilder);
        } else {
            logger.error("脚本命令执行异常：" + commands.get(0) + " " + commands.get(1) + " :" + standardBuilder);
        }
        return success;
    }

    /**
     * Runs on this machine in every case, with no ssh prefix.
     */
    protected Boolean doExecuteScript(List<String> commands) {
        Boolean success = true;
        StringBuilder standardBuilder = null;
        try {
            List<String> errorArr = Arrays.asList("ERROR:", "FATAL:");
            standardBuilder = new StringBuilder();

            success = SystemCommand.exec(commands, standardBuilder);
            inExecuteScript(commands, standardBuilder.toString());

            for (String error : errorArr) {
                if (standardBuilder.toString().toUpperCase().contains(error)) {
                    success = false;
                    break;
                }
            }
        } catch (Exception e) {
            success = false;
        }
        if (success) {
            logger.info(commands.get(0) + " " + commands.get(1) + standardBuilder);
        } else {
            logger.error("脚本命令执行异常：" + commands.get(0) + " " + commands.get(1) + " :" + standardBuilder);
        }
        return success;
    }

    /**
     * Empty by default; the masked overloads pass it the masked copy, so an override never sees
     * the secret.
     */
    protected void beforeExecuteScript(List<String> commands, String msg) {

    }

    protected void inExecuteScript(List<String> commands, String msg) {

    }

    /**
     * Callers pass a fraction, where 1.00 means finished, together with a short stage label.
     */
    protected void printProgress(double percentage, String message) {
    }

}
