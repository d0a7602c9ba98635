/*
 * Runs shell commands on remote hosts over SSH through Apache SSHD sessions that
 * ScpUtils.createClientSession opens, and collects the output in several shapes. Each method
 * except the first opens its own session and closes it in a finally block. Command lists are
 * joined with single spaces into one command line. The variants differ in how they judge failure:
 * the thrown exception, "ERROR:" text in the output, blankness of the output, or an exit status
 * returned inside an SshResponse. The String constants are command templates whose %s slots are
 * filled by callers.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.tabase.license.model.SshResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.channel.ClientChannelEvent;
import org.apache.sshd.client.session.ClientSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 远程服务器脚本执行工具类
 */
public class RemoteScriptExecuteUtils {

    private static final Logger log = LoggerFactory.getLogger(RemoteScriptExecuteUtils.class);

    /**
     * Fills the install directory and the data directory, then keeps only the text after the colon
     * of the "Database cluster state" line, with its leading spaces.
     */
    public static final String INSTANCE_STATUS = "%s/bin/lt_controldata -D %s | grep 'Database cluster state' | cut -d ':' -f 2";
    public static final String INSTANCE_STARTORSTOP = "%s/bin/lightdb_service.py -c %s";
    /**
     * The V231 form takes one more trailing argument than INSTANCE_ROLESWITCHING; both run
     * switchover.sh from the install directory.
     */
    public static final String INSTANCE_ROLESWITCHING = "sh %s/bin/switchover.sh %s";
    public static final String INSTANCE_ROLESWITCHINGV231 = "sh %s/bin/switchover.sh %s %s";
    /**
     * Prints 1 when the given file contains 'clusterInsideDtoList' and 0 otherwise, so callers
     * read a single digit.
     */
    public static final String NORMAL_MODE = "if cat %s | grep 'clusterInsideDtoList' > /dev/null; then echo 1; else echo 0; fi";
    public static final String CHECK_LTCLUSTER = "sh %s/scripts/check_ltcluster.sh %s";
    /**
     * Reads the Role line of the ltcluster node status, using the config under the given install
     * directory, and keeps the text after the colon.
     */
    public static final String GET_NODEROLE = "ltcluster -f %s/etc/ltcluster/ltcluster.conf node status | grep Role | cut -d ':' -f 2";
    public static final String GET_CURRENTDATETIME = "date +%Y%m%d%H%M%S";
    /**
     * Takes the second line of free -m, which is the memory row, and prints its fourth column, the
     * free memory in MiB.
     */
    public static final String FREE_MEMORY = "free -m | head -2 | tail -1 | awk '{printf(\"%s\\n\",$4)}'";
    /**
     * Marks a failed backup command when it appears in stderr; see
     * execRemoteScriptResultForProbackup.
     */
    public static final String PROBACKUP_ERROR_FLAG = "ERROR:";
    /**
     * Five slots: target directory, then the archive name four times. It unzips, finds top-level
     * directory entries in the zip listing (awk skips the three header lines), moves their
     * contents up into the target directory, deletes those directories and then the archive.
     */
    public static final String UNZIP_AGENT_PACKAGE_COMMAND = "cd %s;unzip %s;mv $(unzip -l %s | awk 'NR>3 && /^[^/]*\\/[^/]*$/ {print $NF}' | sort -u)* ./;"
        + "rm -rf $(unzip -l %s | awk 'NR>3 && /^[^/]*\\/[^/]*$/ {print $NF}' | sort -u);"
        + "rm -f %s;";

    /**
     * Runs the joined commands on a session the caller supplies and returns stdout. The session is
     * closed afterwards even on success, so a caller cannot reuse it.
     */
    public static String executeScriptResult(ClientSession clientSession, List<String> commands) throws Exception {
        String result = null;
        if (clientSession == null) {
            throw new Exception("连接会话为空");
        }
        try {
            result = clientSession.executeRemoteCommand(StringUtils.join(commands, " "));
        } catch (Exception ex) {
            log.error("执行命令:{}, 异常:{}", commands.get(0), ex.getMessage());
            // The rethrown exception carries only the message of the original; its type and stack
            // trace are not kept.
            throw new Exception(ex.getMessage());
        } finally {
            if (Objects.nonNull(clientSession)) {
                clientSession.close();
            }
        }
        log.info("执行结果：" + result);
        return result;
    }

    /**
     * Same as the session overload, but opens its own session; a connection failure and a command
     * failure are logged separately.
     */
    public static String executeScriptResult(List<String> commands, String hostIp, String hostPort, String hostUser, String hostPwd)
        throws Exception {
        String result = null;
        ClientSession clientSession = null;
        try {
            clientSession = ScpUtils.createClientSession(hostIp, hostPort, hostUser, hostPwd);
        } catch (Exception ex) {
            log.error("连接异常:{}, 异常:{}", commands.get(0), ex.getMessage());
            throw new Exception(ex.getMessage());
        }
        try {
            result = clientSession.executeRemoteCommand(StringUtils.join(commands, " "));
        } catch (Exception ex) {
            log.error("执行命令:{}, 异常:{}", commands.get(0), ex.getMessage());
            throw new Exception(ex.getMessage());
        } finally {
            if (Objects.nonNull(clientSession)) {
                clientSession.close();
            }
        }
        log.info("执行结果：" + result);
        return result;
    }

    /**
     * Unlike executeScriptResult, the original exception is rethrown unchanged. Logs show at most
     * the first two list elements.
     */
    public static String executeRemoteScriptResult(List<String> commands, String hostIp, String hostPort, String hostUser, String hostPwd)
        throws Exception {
        String result = "";
        ClientSession clientSession = null;
        try {
            clientSession = ScpUtils.createClientSession(hostIp, hostPort, hostUser, hostPwd);
            result = clientSession.executeRemoteCommand(StringUtils.join(commands, " "));
        } catch (Exception e) {
            log.error("{}命令执行异常{}", commands.get(0) + " " + (commands.size() > 1 ? commands.get(1) : ""), e.getMessage());
            throw e;
        } finally {
            if (Objects.nonNull(clientSession)) {
                clientSession.close();
            }
        }
        log.info("结束执行：" + commands.get(0) + " " + (commands.size() > 1 ? commands.get(1) : ""));
        return result;
    }

    /**
     * Takes one prebuilt command string and rejects a null session with the SSH connect error
     * text.
     */
    public static String execRemoteScriptResult(String cmd, String hostIp, String hostPort, String hostUser, String hostPwd)
        throws Exception {
        String stdout = "";
        ClientSession clientSession = null;
        try {
            clientSession = ScpUtils.createClientSession(hostIp, hostPort, hostUser, hostPwd);
            if (clientSession == null) {
                throw new Exception(ErrorEnums.errorEnumsFormat(ErrorEnums.RESTORE_ERROR_CONNECT_SSH));
            }
            stdout = clientSession.executeRemoteCommand(cmd);
        } catch (Exception e) {
            log.error("执行命令: {}，异常: {}", cmd, e.getMessage());
            throw e;
        } finally {
            if (Objects.nonNull(clientSession)) {
                clientSession.close();
            }
        }
        log.debug("执行命令:{}， 返回结果：{}", cmd, stdout);
        return stdout;
    }

    /**
     * Captures stderr apart from stdout and decodes both as US-ASCII. A failure is signalled by
     * the text "ERROR:" in stderr, and that stderr text becomes the exception message.
     */
    public static String execRemoteScriptResultForProbackup(String cmd, String hostIp, String hostPort, String hostUser, String hostPwd)
        throws Exception {
        String stdout = "";
        ClientSession clientSession = null;
        ByteArrayOutputStream stderrStream = new ByteArrayOutputStream(127);
        try {
            clientSession = ScpUtils.createClientSession(hostIp, hostPort, hostUser, hostPwd);
            if (clientSession == null) {
                throw new Exception(ErrorEnums.errorEnumsFormat(ErrorEnums.RESTORE_ERROR_CONNECT_SSH));
            }
            stdout = clientSession.executeRemoteCommand(cmd, stderrStream, StandardCharsets.US_ASCII);
            String stderr = stderrStream.toString(StandardCharsets.US_ASCII.name());
            // Checked before the blank-stdout fallback, so an error in stderr is never returned as
            // a normal result.
            if (stderr.contains(PROBACKUP_ERROR_FLAG)) {
                throw new Exception(stderr);
            }
            // Commands that write only to stderr still yield their output; for example, empty
            // stdout with stderr "done" returns "done".
            if (StringUtils.isBlank(stdout)) {
                stdout = stderr;
            }
        } catch (Exception e) {
            log.error("执行命令: {}，异常: {}", cmd, e.getMessage());
            // When the remote call itself throws, any stderr gathered so far replaces the
            // exception if it holds the error flag; otherwise the original exception propagates.
            String stderr = stderrStream.toString(StandardCharsets.US_ASCII.name());
            if (StringUtils.isNotBlank(stderr) && stderr.contains(PROBACKUP_ERROR_FLAG)) {
                log.error("stderr:{}", stderr);
                throw new Exception(stderr);
            }
            throw e;
        } finally {
            if (Objects.nonNull(stderrStream)) {
                stderrStream.close();
            }
            if (Objects.nonNull(clientSession)) {
                clientSession.close();
            }

        }
        log.debug("执行命令:{}， 返回结果：{}", cmd, stdout);
        return stdout;
    }


    /**
     * Runs the joined commands and throws when the output contains "ERROR:" or "error:". Entries
     * of encryptions only change what is logged; the unmasked commands are still sent.
     */
    public static void executeRemoteScript(List<String> commands, List<String> encryptions, String hostIp, String hostPort, String hostUser,
        String hostPwd) throws Exception {
        if (CollectionUtils.isNotEmpty(encryptions)) {
            List<String> commandsCopy = new ArrayList<>();
            for (int i = 0; i < commands.size(); i++) {
                // Masks by exact match of a whole list element, so a secret embedded inside a
                // longer element is logged as is.
                if (encryptions.contains(commands.get(i))) {
                    commandsCopy.add("***********");
                } else {
                    commandsCopy.add(commands.get(i));
                }
            }
            if (log.isInfoEnabled()) {
                log.info(commandsCopy.toString());
            }

        } else {
            if (log.isInfoEnabled()) {
                log.info(commands.toString());
            }

        }
        // The match is case-sensitive: output containing "Error:" or "ERROR " passes as success.
        List<String> errorArr = Arrays.asList("ERROR:", "error:");
        boolean success = true;
        ClientSession clientSession = null;
        String result = "";
        try {
            clientSession = ScpUtils.createClientSession(hostIp, hostPort, hostUser, hostPwd);
            result = clientSession.executeRemoteCommand(StringUtils.join(commands, " "));
            if (StringUtils.isNotEmpty(result)) {
                for (String error : errorArr) {
                    if (result.contains(error)) {
                        success = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            log.error("{}命令执行异常", commands.get(0) + " " + (commands.size() > 1 ? commands.get(1) : ""), e);
            // The message joins the first two elements without a space between them.
            throw new Exception(commands.get(0) + (commands.size() > 1 ? commands.get(1) : "") + "execute failed!" + e.getMessage());
        } finally {
            if (Objects.nonNull(clientSession)) {
                clientSession.close();
            }
        }
        log.info("结束执行：" + commands.get(0) + " " + (commands.size() > 1 ? commands.get(1) : ""));
        if (!success) {
            log.error(commands.get(0) + (commands.size() > 1 ? commands.get(1) : "") + "execute failed!" + result);
            throw new Exception(commands.get(0) + (commands.size() > 1 ? commands.get(1) : "") + "execute failed!" + result);
        }

    }

    /**
     * 执行远程 shell命令
     *
     * @param commands 命令
     * @param hostIp 服务器ip
     * @param hostPort ssh 服务器端口
     * @param hostUser ssh 服务器用户
     * @param hostPwd ssh 服务器密码
     * @param errorEnums 异常提示信息
     * @param isEmptyResultOk 是否允许结果为空
     * @return 执行结果
     */
    public static ResultModel<String> executeRemoteCommand(List<String> commands, String hostIp, String hostPort, String hostUser,
        String hostPwd, ErrorEnums errorEnums, boolean isEmptyResultOk) {
        ResultModel errorResultModel = ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REMOTE_COMMAND_EXECUTE);
        try {
            String scriptResult = executeRemoteScriptResult(commands, hostIp, hostPort, hostUser, hostPwd);
            // With isEmptyResultOk, blank output is success with no data and any output is the
            // given error; otherwise blank output is the given error and output is returned as
            // data. Thrown exceptions give the general remote-command error instead.
            if (isEmptyResultOk) {
                if (StringUtils.isBlank(scriptResult)) {
                    return ResultModelFactory.create();
                } else {
                    return ResultModelFactory.create(errorEnums);
                }

            } else {
                if (StringUtils.isBlank(scriptResult)) {
                    return ResultModelFactory.create(errorEnums);
                } else {
                    return ResultModelFactory.create(scriptResult);
                }
            }
        } catch (Exception e) {
            log.error("在远程服务器执行命令出错", e);
            return errorResultModel;
        }
    }

    /**
     * Reads a local file fully as UTF-8 through an okio Buffer and returns its text, or null when
     * it cannot be read.
     */
    public static String shToString(String fileString) {
        String logDirPath = String.format(fileString + "%s", FilenameUtils.getName(""));
        log.info("logDirPath is:{}", logDirPath);
        File file = new File(logDirPath);
        try (FileInputStream inputStream = new FileInputStream(file)) {
            Buffer buffer = new Buffer().readFrom(inputStream);
            return buffer.readUtf8();
        } catch (IOException e) {
            log.error("无法读取shell文件内容", e);
            return null;
        }
    }

    /**
     * Runs the command on an exec channel, capturing stdout and stderr separately, and returns
     * both with the exit status so the caller can judge success. It waits for the channel to close
     * for at most GlobalCons.SESSION_TIMEOUT seconds.
     */
    public static SshResponse runCommand(List<String> commands, String hostIp, String hostPort, String hostUser,
        String hostPwd) throws Exception {
        log.info("开始执行脚本:{}", StringUtils.join(commands, " "));
        ClientSession clientSession = null;
        ChannelExec ce = null;
        try {
            clientSession = ScpUtils.createClientSession(hostIp, hostPort, hostUser, hostPwd);
            ce = clientSession.createExecChannel(StringUtils.join(commands, " "));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            ce.setOut(out);
            ce.setErr(err);
            ce.open();
            // The wait returns the events that are set; TIMEOUT among them means the limit passed
            // before CLOSED.
            Set<ClientChannelEvent> events = ce
                .waitFor(EnumSet.of(ClientChannelEvent.CLOSED), TimeUnit.SECONDS.toMillis(GlobalCons.SESSION_TIMEOUT));
            // A graceful close is requested here; the finally block closes the channel and session
            // again on every path.
            clientSession.close(false);
            if (events.contains(ClientChannelEvent.TIMEOUT)) {
                throw new RuntimeException(
                    StringUtils.join(commands, " ") + " 命令执行超时,超时时间 " + GlobalCons.SESSION_TIMEOUT);
            }
            // getExitStatus can be null when no status was received, which PythonVersionUtils
            // treats as failure.
            return new SshResponse(out.toString(), err.toString(), ce.getExitStatus());
        } catch (Exception e) {
            log.error("{} 命令执行异常 {}", StringUtils.join(commands, " "), e.getMessage());
            throw e;
        } finally {
            if (Objects.nonNull(ce)) {
                ce.close();
            }
            if (Objects.nonNull(clientSession)) {
                clientSession.close();
            }
        }
    }

    /**
     * Same as runCommand, but with no time limit; it does not look at the exit status, so the
     * caller must check it in the returned SshResponse.
     */
    public static SshResponse runCommandWaitUntilSuccess(List<String> commands, String hostIp, String hostPort, String hostUser,
        String hostPwd) throws Exception {
        log.info("开始执行脚本:{}", StringUtils.join(commands, " "));
        ClientSession clientSession = null;
        ChannelExec ce = null;
        try {
            clientSession = ScpUtils.createClientSession(hostIp, hostPort, hostUser, hostPwd);
            ce = clientSession.createExecChannel(StringUtils.join(commands, " "));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            ce.setOut(out);
            ce.setErr(err);
            ce.open();
            // A non-positive timeout makes SSHD wait without limit until the channel closes.
            Set<ClientChannelEvent> events = ce.waitFor(EnumSet.of(ClientChannelEvent.CLOSED), -1L);
            clientSession.close(false);
            if (events.contains(ClientChannelEvent.TIMEOUT)) {
                throw new RuntimeException(
                    StringUtils.join(commands, " ") + " 命令执行超时,超时时间 " + GlobalCons.SESSION_TIMEOUT);
            }
            return new SshResponse(out.toString(), err.toString(), ce.getExitStatus());
        } catch (Exception e) {
            log.error("{} 命令执行异常 {}", StringUtils.join(commands, " "), e.getMessage());
            throw e;
        } finally {
            if (Objects.nonNull(ce)) {
                ce.close();
            }
            if (Objects.nonNull(clientSession)) {
                clientSession.close();
            }
        }
    }

    /**
     * Runs only the restore-validation check against a fixed host.
     */
    public static void main(String[] args) throws Exception {
        testRestore();
    }

    private static void testNtpq() {
        String ntpCmds = "ntpq -p | sed -e \"1,2d\"";
        try {
            String backupServerResult = execRemoteScriptResult(ntpCmds, "10.20.31.206", "22", "lightdb",
                "<password>");
            log.info("backupServerResult==={}," + backupServerResult);
            // Drops the two ntpq header lines, takes the first space-separated token of the
            // remaining output and strips the first '*', which ntpq puts before the selected peer.
            String backupNtp =
                StringUtils.isBlank(backupServerResult) ? null : backupServerResult.split(" ")[0].replaceFirst("\\*", "");
            log.info("=====backupNt is:{} ===", backupNtp);
        } catch (Exception ex) {
            log.error("====err is:{}====", ex.getMessage());
            ex.printStackTrace();
        }

    }

    private static void testNtp() {
        String ntpCmds = "ntpstat";
        try {
            String backupServerResult = execRemoteScriptResult(ntpCmds, "10.20.31.206", "22", "lightdb",
                "<password>");
            log.info("backupServerResult is:{}", backupServerResult);
            // When ntpstat mentions "local", the queried host is taken as its own time source;
            // otherwise the text between the first "(" and ")" is used.
            String backupNtp = backupServerResult.contains("local") ? "10.20.31.206" : backupServerResult
                .substring(backupServerResult.indexOf("(") + 1, backupServerResult.indexOf(")"));
            log.info("=====backupNtp is:{}=====", backupNtp);
        } catch (Exception ex) {
            log.error("err is:{}", ex.getMessage());
            ex.printStackTrace();
        }

    }

    private static void testBackupRemove() {
        List<String> cmdArgs = new ArrayList<>();
        cmdArgs.add("2");
        cmdArgs.add("/home/lightdb/ltdb/lightdb-x/13.3-22.2/");
        cmdArgs.add("/data1/backup");
        cmdArgs.add("10.20.31.206_5432");
        cmdArgs.add("1");
        cmdArgs.add("true");
        // Builds the backup record removal script call from six positional arguments joined by
        // spaces.
        String cmd =
            "/home/lightdb/ltdb/lightdb-x/13.3-22.2/backup_scripts/backup/backup_record_remove.sh " + StringUtils.join(cmdArgs, " ");
        log.info("cmd is:{}", cmd);
        try {
            String backupServerResult = execRemoteScriptResultForProbackup(cmd, "10.20.30.218", "22", "lightdb",
                "<password>");
            log.info("result is:{}", backupServerResult);
        } catch (Exception ex) {
            log.error("===err is:{}===", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Uses the probackup variant so that "ERROR:" in the script's stderr surfaces as the exception
     * message.
     */
    private static void testRestore() {
        String cmd =
            "/home/lightdb/lightdb-autotest-no-delete/lightdb-x/13.3-22.2/backup_scripts/backup/backup_restore_validate.sh /home/lightdb/lightdb-autotest-no-delete/lightdb-x/13.3-22.2 /home/lightdb/demo/bk instance_10.19.69.193_7000  10.19.69.192 22 /home/lightdb/lightdb-autotest-no-delete/lightdb-x/13.3-22.2 10.19.69.193 22 3 2 '<secret>'";
        log.info("cmd is:{}", cmd);
        try {
            String backupServerResult = execRemoteScriptResultForProbackup(cmd, "10.19.69.193", "22", "lightdb", "<password>");
            log.info("backupServerResult is:{}" + backupServerResult);
        } catch (Exception ex) {
            log.error("err is:{}", ex.getMessage());
            ex.printStackTrace();
        }
    }


}
