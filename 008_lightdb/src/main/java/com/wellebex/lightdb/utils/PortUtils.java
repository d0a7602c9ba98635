/*
 * Checks port strings: checkPortFormat validates the 0-65535 range as text, and
 * checkRemotePortDuplicate logs in over SSH through SftpUtils and counts netstat LISTEN lines that
 * mention the port.
 */
package com.wellebex.lightdb.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortUtils {
    private static final Logger log = LoggerFactory.getLogger(PortUtils.class);

    private static final Logger logger = LoggerFactory.getLogger(PortUtils.class);
    private static final String ERROR = "error";

    public static boolean checkPortFormat(String port) {
        // Leading zeros are not allowed: "0", "5432" and "65535" match, "65536" and "080" do not;
        // a null port throws.
        Pattern pattern = Pattern.compile("^([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])$");
        Matcher matcher = pattern.matcher(port);
        return matcher.find();
    }

    /**
     * 远程端口是否占用
     */
    public static Boolean checkRemotePortDuplicate(String host, String sshPort,
                                                   String user, String pwd, String port)  {
        // grep -w matches the port as a whole word anywhere on a LISTEN line, and wc -l reduces
        // the output to a single count line.
        String pattern = "netstat -ano | grep -w LISTEN | grep -w %s | wc -l";
        String getPortCmd = String.format(pattern, shellQuote(port));

        List<String> results = null;
        try {
            results = SftpUtils.connectAndExec(host, Integer.valueOf(sshPort), user, pwd, getPortCmd);
            if(CollectionUtils.isNotEmpty(results)){
                 Integer num = Integer.valueOf(results.get(0));
                 return num > 0;
            } else {
                throw new RuntimeException("远程端口查询异常");
            }
        } catch (Exception e) {
            // Every failure, including empty or non-numeric output, a non-numeric sshPort or a
            // connection error, ends in this same RuntimeException message.
            throw new RuntimeException("远程端口查询异常");
        }

    }

    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Runs one real remote check over SSH and logs whether the port is in use.
     */
    public static void main(String[] args) {
        boolean duplicate = checkRemotePortDuplicate("203.0.113.10", "22", "lightdb", "<password>", "5435");
        log.info("check is duplicate:{}", duplicate);

    }

}
