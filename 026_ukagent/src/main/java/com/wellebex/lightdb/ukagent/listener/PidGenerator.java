/*
 * Writes the JVM's process id to a file named application.pid in the working directory once Spring
 * Boot reports the application ready. It also registers a shutdown hook that deletes that file
 * when the JVM exits.
 */
package com.wellebex.lightdb.ukagent.listener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class PidGenerator implements ApplicationListener<ApplicationReadyEvent> {
    // 日志记录器
    private static final Logger LOG = LoggerFactory.getLogger(PidGenerator.class);
 // PID文件的存储路径
    private static final String PID_FILE_PATH = "application.pid";

    // 监听应用启动完成事件
    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        generatePidFile();
    }

    // 生成PID文件
    public void generatePidFile() {
       try {
            String pid = getProcessId();
            File pidFile = new File(PID_FILE_PATH);
            // FileWriter truncates an existing file, so a PID left from an earlier run is replaced
            // rather than appended to.
            try (FileWriter writer = new FileWriter(pidFile)) {
                writer.write(pid);
                LOG.info("PID文件已生成: " + pidFile.getAbsolutePath() + ", PID: " + pid);
            }
            // Reached only after a successful write; on IOException the failure is logged and no
            // hook is added.
            registerShutdownHook(pidFile);
        } catch (IOException e) {
            LOG.info("生成PID文件失败: " + e.getMessage());
        }
    }

    // 获取当前进程的PID
    public String getProcessId() {
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        String processName = runtime.getName();
        // The runtime name is taken as pid@host, e.g. "12345@db01" gives "12345"; a name without @
        // is returned whole.
        return processName.split("@")[0];
    }

    // 注册关闭钩子，用于删除PID文件
    private void registerShutdownHook(final File pidFile) {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (pidFile != null && pidFile.exists()) {
                if (pidFile.delete()) {
                    LOG.info("PID文件已删除: " + pidFile.getAbsolutePath());
                }
            }
        }));
    }
}
