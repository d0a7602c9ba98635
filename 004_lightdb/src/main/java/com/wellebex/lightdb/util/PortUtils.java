/*
 * Validates port strings and asks shell scripts under LocationUtils.getScriptPath() whether a port
 * is already in use, choosing the script by install mode. It also wraps two HA scripts, one
 * copying a package and one generating pg_hba, and picks the effective port from several
 * candidates. Every script call builds an "sh" command list and hands it to BaseUtils.check. The
 * duplicate-port checks return the negation of that result, while the package and pg_hba helpers
 * return it unchanged.
 */
package com.wellebex.lightdb.util;

import com.wellebex.lightdb.enumeration.InstallModeEnum;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortUtils {
    private static final Logger logger = LoggerFactory.getLogger(PortUtils.class);

    public static boolean checkPortFormat(String port){
        // Accepts decimal 0 to 65535 with no leading zeros: "65535" matches the last branch,
        // "65536" matches none, and "080" fails because a zero is only allowed as the single digit
        // "0".
        Pattern pattern = Pattern.compile("^([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])$");
        Matcher matcher = pattern.matcher(port);
        // The ^ and $ anchors make find() behave as a whole-string match, so "80a" is rejected.
        return matcher.find();
    }

    public static boolean checkDuplicatePort(String port){
        List<String> commands = Arrays.asList("sh", LocationUtils.getScriptPath() + "0.1_check-port.sh", port);
        // Negates BaseUtils.check, so a false check is reported as a duplicate port.
        return !BaseUtils.check(commands);
    }

    public static boolean checkDuplicatePort(String role, String ip, int id, String status, String type, String port){
        // The numeric id is turned into text because every process argument must be a String; the
        // arguments are passed positionally in this order.
        List<String> commands = Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/0.1_check-port.sh", role, ip, Integer.toString(id), status, type, port);
        return !BaseUtils.check(commands);
    }

    /**
     * 根据安装模式检测端口是否冲突
     * @param role 角色
     * @param ip ip
     * @param id id
     * @param status 状态
     * @param type 类型
     * @param mode 安装模式
     * @param port 端口
     * @return 是否冲突
     * @throws Exception 异常
     */
    public static boolean checkDuplicatePort(String role, String ip, int id, String status, String type, String mode, String port) throws Exception {
        // Modes are compared with the enum's toString(); HIGH_AVAILABLE and DISTRIBUTED_CLUSTER
        // share the HA script, and a null or unknown mode reaches the exception.
        if(InstallModeEnum.SINGLE.toString().equals(mode)){
            return checkDuplicatePort(port);
        }else if(InstallModeEnum.HIGH_AVAILABLE.toString().equals(mode)){
            return checkDuplicatePort(role, ip, id, status, type, port);
        }else if(InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(mode)){
            return checkDuplicatePort(role, ip, id, status, type, port);
        }else {
            throw new Exception("安装模式不正确：" + mode);
        }
    }

    public static boolean checkDuplicatePort(String ip, String port, String type){
        // The port comes before the ip here, unlike the parameter order of this overload.
        List<String> commands = Arrays.asList("sh", LocationUtils.getScriptPath() + "0.0.1_check_port.sh", port, ip, type);
        return !BaseUtils.check(commands);
    }

    public static boolean scpPackage(String role, String ip, int id, String status, String basePackage){
        List<String> commands = Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/0.0.6_scp_package.sh", role, ip, Integer.toString(id), status, basePackage);
        return BaseUtils.check(commands);
    }

    public static boolean generatePgHba(String basePackage, String ips, String vips){
        // The version from LocationUtils is always appended as the last script argument.
        List<String> commands = Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/0.0.3_generate_pg_hba.sh", basePackage,  ips, vips, LocationUtils.getVersion());
        return BaseUtils.check(commands);
    }

    /**
     * Precedence is clusterPort, then serverPort, then port: ("", "5432", "1") gives "5432". Null
     * and "" are skipped, but a blank " " counts as set.
     */
    public static String getFactPort(String clusterPort, String serverPort, String port) {
        if(StringUtils.isNotEmpty(clusterPort)){
            return clusterPort;
        }
        if(StringUtils.isNotEmpty(serverPort)){
            return serverPort;
        }
        return port;
    }
}
