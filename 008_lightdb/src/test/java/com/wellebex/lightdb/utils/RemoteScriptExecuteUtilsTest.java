/*
 * Exercises RemoteScriptExecuteUtils and PortUtils against a real SSH server whose host, port,
 * user and password come from system properties, with no Spring context. It covers output capture,
 * exit status and stderr, and a command slower than a few seconds. It also covers a wrong
 * password, a backup command judged by its stderr, remote port checks and the port format rules.
 */
package com.wellebex.lightdb.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.tabase.license.model.SshResponse;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import org.junit.jupiter.api.Test;

/**
 * The SSH helpers against the local sshd of scripts/services.sh (settings lem.test.ssh.*).
 */
class RemoteScriptExecuteUtilsTest {

    static final String HOST = System.getProperty("lem.test.ssh.host", "127.0.0.1");
    static final String PORT = System.getProperty("lem.test.ssh.port", "2222");
    static final String USER = System.getProperty("lem.test.ssh.user", "lemtest");
    static final String PWD = System.getProperty("lem.test.ssh.password", "lemtest");

    @Test
    void runsCommandsOnTheHost() throws Exception {
        // The list elements run as one command line, and echo's trailing newline is kept in the
        // returned text.
        assertEquals("hello lem\n",
            RemoteScriptExecuteUtils.executeScriptResult(Arrays.asList("echo", "hello", "lem"), HOST, PORT, USER, PWD));

        // A command longer than a second or two must not hit the session timeout.
        SshResponse slow = RemoteScriptExecuteUtils.runCommand(Collections.singletonList("sleep 3; echo done"), HOST, PORT, USER, PWD);
        assertEquals("done\n", slow.getOut());
        // A successful command reports exit status 0.
        assertEquals(0, slow.getStatus());

        SshResponse failed = RemoteScriptExecuteUtils.runCommand(Collections.singletonList("ls /no/such/dir"), HOST, PORT, USER, PWD);
        // A failing command reports a nonzero status, and its message is captured in stderr.
        assertNotEquals(0, failed.getStatus());
        assertTrue(failed.getErr().contains("/no/such/dir"));
    }

    @Test
    void runsAScriptOfOneCommand() throws Exception {
        // A one-element command list runs and ends without an error of its own.
        RemoteScriptExecuteUtils.executeRemoteScript(Collections.singletonList("true"), null, HOST, PORT, USER, PWD);
    }

    @Test
    void reportsConnectionAndToolErrors() {
        // A wrong password surfaces as an exception, not as an empty result.
        assertThrows(Exception.class,
            () -> RemoteScriptExecuteUtils.executeScriptResult(Collections.singletonList("true"), HOST, PORT, USER, PWD + "-wrong"));

        // "ERROR:" on stderr fails a backup command even when it exits 0.
        Exception e = assertThrows(Exception.class,
            () -> RemoteScriptExecuteUtils.execRemoteScriptResultForProbackup("echo 'ERROR: no backup' >&2", HOST, PORT, USER, PWD));
        // The thrown message carries the stderr text that triggered the failure.
        assertTrue(e.getMessage().contains("ERROR: no backup"));
    }

    @Test
    void checksRemotePorts() throws Exception {
        // The SSH port itself is in use on the host, so it counts as a duplicate.
        assertTrue(PortUtils.checkRemotePortDuplicate(HOST, PORT, USER, PWD, PORT));
        int free;
        // Binding port 0 lets the OS pick a free local port; the socket closes before the check,
        // so with HOST on this machine the port shows as unused.
        try (ServerSocket socket = new ServerSocket(0)) {
            free = socket.getLocalPort();
        }
        assertFalse(PortUtils.checkRemotePortDuplicate(HOST, PORT, USER, PWD, String.valueOf(free)));
        // A failed login in the port check is thrown as a RuntimeException.
        assertThrows(RuntimeException.class, () -> PortUtils.checkRemotePortDuplicate(HOST, PORT, USER, PWD + "-wrong", PORT));

        // 0 and 65535 are the accepted bounds, 65536 is out of range, and a leading zero as in
        // 0080 is refused.
        assertTrue(PortUtils.checkPortFormat("0"));
        assertTrue(PortUtils.checkPortFormat("65535"));
        assertFalse(PortUtils.checkPortFormat("65536"));
        assertFalse(PortUtils.checkPortFormat("0080"));
    }
}
