package com.wellebex.lightdb.utils;

import java.util.ArrayList;
import java.util.List;
import org.apache.sshd.client.session.ClientSession;

/**
 * Runs one command on a remote host over SSH.
 */
public class SftpUtils {

    /**
     * Connects with user and password, runs the command and returns its output lines.
     */
    public static List<String> connectAndExec(String host, Integer port, String user, String pwd, String cmd) throws Exception {
        // try-with-resources closes the session even when the command throws.
        try (ClientSession session = ScpUtils.createClientSession(host, String.valueOf(port), user, pwd)) {
            List<String> lines = new ArrayList<>();
            // Splits on LF or CRLF. Blank lines are dropped and the rest trimmed, so "a\r\n\r\n b
            // \n" gives ["a", "b"].
            for (String line : session.executeRemoteCommand(cmd).split("\\r?\\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            return lines;
        }
    }
}
