/*
 * Finds the current process ID and tests whether a given process ID is alive, choosing the method
 * by the OS that jnr-ffi reports. getCurrentPid tries the JVM runtime name first and falls back to
 * reading /proc/self only on Linux; both routes return 0 on failure. isProcessRunning runs an
 * external shell command, kill -0 on non-Windows systems or tasklist on Windows, and answers true
 * whenever the check itself cannot be completed.
 */
package com.wellebex.lightdb.unisql.golang;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import jnr.ffi.Platform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 进程工具类，支持跨平台操作
 */
public class ProcessUtils {
    
    /**
     * Used with matches(), so the whole string must be digits: "12345" passes, while "" or "12a"
     * fails.
     */
    private static final Pattern PID_PATTERN = Pattern.compile("\\d+");
    private static final Logger log = LoggerFactory.getLogger(ProcessUtils.class);

    /**
     * 获取当前进程 ID
     * 优先通过 JVM 名称获取，其次通过 /proc/self（仅 Linux）
     * @return 当前进程 ID，失败返回 0
     */
    public static long getCurrentPid() {
        // 首先通过 JVM 名称获取（跨平台）
        long pid = getCurrentPidByJvmName();
        // Zero means the JVM name lookup failed; any positive value is returned as it is.
        if (pid > 0) {
            return pid;
        }
        
        // 如果失败且是 Linux 系统，尝试通过 /proc/self 获取
        Platform.OS os = Platform.getNativePlatform().getOS();
        if (os == Platform.OS.LINUX) {
            // On other systems a failed JVM lookup leaves pid at 0, and that 0 is returned.
            pid = getCurrentPidByProcSelf();
        }
        
        return pid;
    }

    /**
     * 检查指定进程是否正在运行
     * 支持 Windows 和 Linux 平台
     * 
     * @param pid 进程 ID
     * @return true 表示进程正在运行（或无法判断），false 表示不存在
     */
    public static boolean isProcessRunning(long pid) {
        // Zero and negative IDs, including the 0 a failed getCurrentPid returns, are reported as
        // not running without starting any process.
        if (pid <= 0) {
            return false;
        }

        try {
            Platform.OS os = Platform.getNativePlatform().getOS();
            
            if (os == Platform.OS.WINDOWS) {
                return isProcessRunningWindows(pid);
            } else {
                // 非 Windows 系统使用相同的方式
                return isProcessRunningLinux(pid);
            }
            
        } catch (Exception e) {
            log.error("检查进程 {} 是否运行时出错: {}; 可能导致无法清理临时目录", pid, e.getMessage());
            // A failed check answers true, so an unknown state is treated as still running rather
            // than gone.
            return true;
        }
    }

    /**
     * 通过 /proc/self 获取当前进程 ID
     */
    private static long getCurrentPidByProcSelf() {
        try {
            Path selfLink = Paths.get("/proc/self");
            String target = Files.readSymbolicLink(selfLink).toString();
            // The link target is normally just the PID, e.g. "4321": lastIndexOf gives -1, so +1
            // keeps the whole string, while a path-shaped target keeps only its last segment.
            String pidStr = target.substring(target.lastIndexOf('/') + 1);
            return Long.parseLong(pidStr);
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 通过 JVM 名称获取当前进程 ID
     */
    private static long getCurrentPidByJvmName() {
        String jvmName = ManagementFactory.getRuntimeMXBean().getName();
        if (jvmName == null || jvmName.isEmpty()) {
            log.error("无法获取 JVM 名称");
            return 0;
        }

        // JVM 名称格式: pid@hostname
        int index = jvmName.indexOf('@');
        // For "4321@host" this yields "4321"; a name with no '@' is checked whole.
        String pidStr = index < 0 ? jvmName : jvmName.substring(0, index);
        
        if (!PID_PATTERN.matcher(pidStr).matches()) {
            log.error("无法从 JVM 名称中解析 PID: {}", jvmName);
            return 0;
        }
        
        return Long.parseLong(pidStr);
    }

    /**
     * Linux/Unix/Mac 平台检查进程是否运行
     * 使用 kill -0 命令（不实际发送信号，只检查进程是否存在）
     */
    private static boolean isProcessRunningLinux(long pid) throws InterruptedException, IOException {
        Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", "kill -0 " + pid});
        int exitCode = process.waitFor();
        // Signal 0 only probes the target, so exit 0 means kill could reach the process; any other
        // exit code is reported as not running.
        return exitCode == 0;
    }

    /**
     * Windows 平台检查进程是否运行
     * 使用 tasklist 命令
     */
    private static boolean isProcessRunningWindows(long pid) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(new String[]{"cmd", "/c", "tasklist /FI \"PID eq " + pid + "\""});
        
        int exitCode = process.waitFor();
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        InputStream in = process.getInputStream();
        int n;
        while ((n = in.read(buffer)) != -1) {
            baos.write(buffer, 0, n);
        }
        String output = baos.toString("GBK");
        
        if (exitCode != 0) {
            log.error("无法判断进程号: {} 是否正在运行: ", output);
            return true;
        }
        
        // 检查输出中是否包含进程 PID
        return output.contains(pid + " ");
    }
}
