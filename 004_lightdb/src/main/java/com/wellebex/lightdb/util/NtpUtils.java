package com.wellebex.lightdb.util;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ntp服务配置工具类
 */
public class NtpUtils {
    private static final Logger logger = LoggerFactory.getLogger(NtpUtils.class);

    /**
     * 生成ntp.conf文件(Generate ntp.conf)
     * @param ntpIp ntp服务ip地址
     * @param ip 服务器ip地址
     * @param type 服务器类型
     * @return ntp.conf文件生成成功返回true，否则false
     */
    public static Boolean generateNtpConf(String ntpIp, String ip, String type) {
        // The script receives type, NTP server IP and server IP in that positional order;
        // reordering the list changes the script arguments.
        List<String> commands = Arrays.asList("sh", LocationUtils.getScriptPath() + "10.1_generate_ntp.conf.sh",
                type, ntpIp, ip);
        return BaseUtils.check(commands);
    }

    /**
     * ntp 服务状态检查（Check server ntp service status）
     * @param ip 服务器ip地址
     * @param ltHome lightdb的base路径
     * @param type 服务器类型
     * @return ntp服务状态检查成功返回true，否则false
     */
    public static Boolean checkNtp(String ip, String ltHome, String type) {
        // Here the argument order is ip, ltHome, type, unlike the generate script. Success is
        // decided by checkNoErrorLog rather than by check.
        List<String> commands = Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/10.2_ntp_check.sh", ip,
                ltHome, type);
        return BaseUtils.checkNoErrorLog(commands);
    }
}
