/*
 * Verifies after deployment that each cluster's LightDB instances are up, that keepalived runs on
 * its non-witness servers when the cluster has a virtual IP, and that NTP works when the NTP
 * setting is "2". execute waits for the user, reads the settings shared through
 * CommonMenu.getParms() and submits one background task per check to a thread pool. Each task adds
 * one to totalSuccess only when its whole check passes, then counts down a latch sized by
 * countNeedThreads. Once the latch opens, execute compares the two counts, prints the collected
 * failure lines and, for the first four failed rounds, steps the CmdMenuService back one menu.
 */
package com.wellebex.lightdb.service.cmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.GuiApp;
import com.wellebex.lightdb.dto.ClusterInsideDto;
import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.NtpUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.PrintUtils;
import com.wellebex.lightdb.util.ScriptUtils;
import com.wellebex.lightdb.util.ServerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class CheckServiceMenu extends CmdMenu {
    //记录执行次数
    private static int executeCount = 0;
    /**
     * Number of check tasks that fully passed in the current round. execute resets it, and it is
     * changed only through the synchronized countTotalSuccess, because several pool threads finish
     * at the same time.
     */
    private int totalSuccess = 0;
    /**
     * Counter for thread names. It starts at 1, so threads are named check-service-menu-1,
     * check-service-menu-2 and so on.
     */
    int count[] = {1};
    /**
     * 初始化一个线程工程，定制化线程名
     */
    ThreadFactory threadFactory = (Runnable r) -> {
        Thread thread = new Thread(r);
        thread.setName("check-service-menu-" + count[0]++);
        return thread;
    };
    /**
     * The pool has no core threads and uses a SynchronousQueue, so each submit that finds no idle
     * thread starts a new one and nothing waits in a queue. All checks of a round therefore run in
     * parallel, and idle threads end after 60 seconds.
     */
    private final ExecutorService executorService = new ThreadPoolExecutor(0,
            Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory);

    public CheckServiceMenu(String installMessage, Integer order) {
        super(installMessage, order);
    }

    @Override
    public boolean preProcess() {
        return true;
    }

    @Override
    public boolean execute() throws Exception {
        PrintUtils.print("Please enter any key to continue for checking?");
        Scanner scanner = new Scanner(System.in);
        // Blocks until a line or the end of input is available. The line itself is neither
        // consumed nor used.
        scanner.hasNextLine();
        //构建集群对象
        JSONObject serverJsonObject = JSON.parseObject(CommonMenu.getParms().get(ConfigurationConstantEnum.SERVER.getName()));
        String installMode = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_MODE.getName());
        String distributedMode = CommonMenu.getParms().get(ConfigurationConstantEnum.DISTRIBUTED_MODE.getName());
        String baseLocation = CommonMenu.getParms().get(ConfigurationConstantEnum.BASE_LOCATION.getName());
        String port = CommonMenu.getParms().get(ConfigurationConstantEnum.PORT.getName());
        //ntp管理方式，为2时校验ntp服务
        String ntp = CommonMenu.getParms().get(ConfigurationConstantEnum.NTP_ALLOW_TIP.getName());
        // Holds one entry per cluster, built from the SERVER JSON according to install mode and
        // distributed mode. Each entry carries its servers, a port and an optional virtual IP.
        List<ClusterInsideDto> clusterInsideDtoList = ServerUtils.getAllClusterInsideDtoFromJsonObject(serverJsonObject, installMode, distributedMode);
        // The latch count must equal the number of tasks submitted below, or await returns early
        // or never. Example: two clusters, one with a virtual IP, and ntp "2" give 2 lightdb + 1
        // keepalived + 2 ntp = 5.
        int totalCount = countNeedThreads(clusterInsideDtoList, installMode, ntp);
        // The menu object is reused when the user is sent back and checks again, so the count from
        // an earlier round is cleared here.
        totalSuccess = 0;
        CountDownLatch countDownLatch = new CountDownLatch(totalCount);
        // Failure messages are gathered per check type. They are printed in the order lightdb,
        // keepalived, ntp, whichever task finished first.
        StringBuilder lightdbBuilder = new StringBuilder();
        StringBuilder keepalivedBuilder = new StringBuilder();
        StringBuilder ntpBuilder = new StringBuilder();
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
            //服务器集合
            List<ServerInsideDto> serverInsideDtoSet = clusterInsideDto.getServerInsideDtoList();
            String clusterPort = clusterInsideDto.getPort();
            //检查lightdb是否启动
            executorService.submit(() -> {
                // A cluster counts as passed only when the start script succeeds on every one of
                // its servers. An empty server list passes, because 0 equals size 0.
                int countSuccess = 0;
                try {
                    for (ServerInsideDto serverInsideDto : serverInsideDtoSet) {
                        Boolean success = false;
                        if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                            // Local servers run the validation script directly, and remote ones
                            // run it through ssh as the default user. The port argument is
                            // resolved from the cluster port, the server's own port and the global
                            // port setting.
                            success = ScriptUtils.executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "7_lightdb-validate-start.sh",
                                    PortUtils.getFactPort(clusterPort, serverInsideDto.getPort(), port)));
                        } else {
                            success = ScriptUtils.executeScript(Arrays.asList("ssh", GuiApp.DEFAULT_USER + "@" + serverInsideDto.getIpAddress(),
                                    "sh", LocationUtils.getScriptPath() + "7_lightdb-validate-start.sh", PortUtils.getFactPort(clusterPort, serverInsideDto.getPort(), port)));
                        }
                        if (success) {
                            countSuccess++;
                        } else {
                            lightdbBuilder.append(serverInsideDto.getIpAddress() + " lightdb start failed!" + System.lineSeparator());
                        }
                    }
                } catch (Exception e) {
                    // Any exception fails the whole cluster, even if some servers already passed,
                    // so a cluster whose check throws is not counted as passed.
                    countSuccess = 0;
                    logger.error("", e);
                }
                if (serverInsideDtoSet.size() == countSuccess) {
                    countTotalSuccess();
                }
                // Counted down on both success and failure, so await can return once this task has
                // run.
                countDownLatch.countDown();
            });
            if (StringUtils.isNotEmpty(clusterInsideDto.getVipAddress())) {
                executorService.submit(() -> {
                    int countKeepalived = 0;
                    int countSuccess = 0;
                    for (ServerInsideDto serverInsideDto : serverInsideDtoSet) {
                        Boolean success = false;
                        // Witness servers do not run keepalived, so they are skipped and not
                        // counted. If every server is a witness, the check passes with 0 of 0.
                        if (ServerRoleEnum.WITNESS.getName().equals(serverInsideDto.getRole())) {
                            continue;
                        }
                        countKeepalived++;
                        if (ServerTypeEnum.LOCAL.equals(serverInsideDto.getTypeEnum())) {
                            // The local script receives the base location as its only argument.
                            // Remote servers run the same command through ssh.
                            success = ScriptUtils.executeScript(Arrays.asList("sh", LocationUtils.getScriptPath() + "10_keepalived_validate_start.sh",
                                    baseLocation));
                        } else {
                            success = ScriptUtils.executeScript(Arrays.asList("ssh", GuiApp.DEFAULT_USER + "@" + serverInsideDto.getIpAddress(),
                                    "sh", LocationUtils.getScriptPath() + "10_keepalived_validate_start.sh", baseLocation));
                        }
                        if (success) {
                            countSuccess++;
                        } else {
                            keepalivedBuilder.append(serverInsideDto.getIpAddress() + " keepalived start failed." + System.lineSeparator());
                        }
                    }
                    if (countKeepalived == countSuccess) {
                        countTotalSuccess();
                    }
                    countDownLatch.countDown();
                });
            }
            //校验ntp服务是否正常
            if ("2".equals(ntp)) {
                executorService.submit(() -> {
                    List<String> failedList = new ArrayList<>();
                    String ltHome = CommonMenu.getParms().get(ConfigurationConstantEnum.INSTALL_LOCATION.getName());
                    for (ServerInsideDto serverInsideDto : clusterInsideDto.getServerInsideDtoList()) {
                        // The install location is passed to NtpUtils.checkNtp together with each
                        // server's address and its server type as text.
                        Boolean success = NtpUtils.checkNtp(serverInsideDto.getIpAddress(), ltHome, serverInsideDto.getTypeEnum().toString());
                        if (!success) {
                            ntpBuilder.append(serverInsideDto.getIpAddress() + " ntp service not start or problem!" + System.lineSeparator());
                            failedList.add(serverInsideDto.getIpAddress());
                        }
                    }
                    // Every server of the cluster must pass. A single failed address is enough to
                    // withhold the success count.
                    if (failedList.size() == 0) {
                        countTotalSuccess();
                    }
                    countDownLatch.countDown();
                });
            }
        }
        try {
            // Waits until all totalCount tasks have counted down. An interrupt ends the check with
            // false.
            countDownLatch.await();
        } catch (InterruptedException e) {
            logger.error("检查服务，等待过程中被中断", e);
            return false;
        }
        // Example: 5 tasks and 5 successes means every check passed and the flow moves on.
        if (totalCount == totalSuccess) {
            return true;
        } else {
            StringBuilder builder = new StringBuilder();
            if (StringUtils.isNotEmpty(lightdbBuilder)) {
                builder.append(lightdbBuilder);
            }
            if (StringUtils.isNotEmpty(keepalivedBuilder)) {
                builder.append(keepalivedBuilder);
            }
            if (StringUtils.isNotEmpty(ntpBuilder)) {
                builder.append(ntpBuilder);
            }

            // executeCount is static, so failed rounds are counted across all instances for the
            // life of the process and are never reset here.
            executeCount++;
            PrintUtils.print(builder.toString());
            int five = 5;
            // From the fifth failed round on, the failures are only printed and the installer
            // continues instead of going back. Example: rounds 1 to 4 fail and each steps back;
            // round 5 fails and returns true.
            if (executeCount >= five) {
                return true;
            }
            //返回上一步重新安装
            CmdMenuService cmdMenuService = CmdMenuService.newInstance();
            // previous() itself moves CmdMenuService to the prior menu and throws
            // NoSuchElementException when there is none. execute still returns true afterwards.
            cmdMenuService.setCurrentCmdMenu(cmdMenuService.previous());
        }
        return true;
    }

    /**
     * 获取总的线程数
     */
    private int countNeedThreads(List<ClusterInsideDto> clusterInsideDtoList, String installMode, String ntp) {
        // Mirrors the submission rules in execute: one lightdb task per cluster, one keepalived
        // task per cluster with a non-empty virtual IP, and one NTP task per cluster when ntp is
        // "2". installMode is not used in the count.
        int count = 0;
        for (ClusterInsideDto clusterInsideDto : clusterInsideDtoList) {
            //lightdb
            count++;
            //keepalived
            if (StringUtils.isNotEmpty(clusterInsideDto.getVipAddress())) {
                count++;
            }
            //ntp
            if ("2".equals(ntp)) {
                count++;
            }
        }
        return count;
    }

    //成功线程计数，多个检查线程会同时调用
    private synchronized void countTotalSuccess() {
        // Synchronized on this menu so that concurrent increments from check threads are not lost.
        totalSuccess++;
    }
}
