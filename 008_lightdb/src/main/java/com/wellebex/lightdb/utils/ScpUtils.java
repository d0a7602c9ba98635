package com.wellebex.lightdb.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.keyverifier.DefaultKnownHostsServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;

/**
 * SSH sessions to the managed hosts, opened with user and password through one shared client.
 */
public class ScpUtils {

    /**
     * Applied to the connect and to the auth separately, so one call can wait up to 20 seconds.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    private static SshClient client;

    /**
     * Synchronized so concurrent first calls create and start only one client; this class never
     * stops it.
     */
    private static synchronized SshClient client() {
        if (client == null) {
            client = SshClient.setUpDefaultClient();
            // A host met for the first time is accepted and recorded in ~/.ssh/known_hosts; a host
            // whose key differs from the recorded one is refused.
            client.setServerKeyVerifier(new DefaultKnownHostsServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE));
            client.start();
        }
        return client;
    }

    /**
     * Opens a session to ip:port and authenticates it with the user's password; the caller closes it.
     */
    public static ClientSession createClientSession(String ip, String port, String user, String pwd) throws IOException {
        // A port that is not numeric throws NumberFormatException here, before any connection is
        // made.
        ClientSession session = client().connect(user, ip, Integer.parseInt(port))
            .verify(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS).getSession();
        // If auth fails, the session is closed before rethrowing; the caller owns it only on
        // success.
        try {
            session.addPasswordIdentity(pwd);
            session.auth().verify(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return session;
        } catch (IOException | RuntimeException e) {
            session.close();
            throw e;
        }
    }
}
