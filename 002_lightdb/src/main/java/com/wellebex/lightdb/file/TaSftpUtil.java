package com.wellebex.lightdb.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

/**
 * SFTP over JSch: connect with a password, upload a local file, disconnect.
 */
public final class TaSftpUtil {

    private TaSftpUtil() {
    }

    /**
     * Returns a connected SFTP channel. Pass it to disconnect afterwards, which also closes its
     * session.
     */
    public static ChannelSftp connect(String host, int port, String username, String password) {
        try {
            JSch jsch = new JSch();
            // Host keys are checked against the known_hosts file in the user's home directory.
            jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
            Session session = jsch.getSession(username, host, port);
            session.setPassword(password);
            // A host met for the first time is accepted (and recorded where known_hosts exists); a host
            // whose key differs from the recorded one is refused.
            session.setUserInfo(new UserInfo() {
                public String getPassphrase() { return null; }
                public String getPassword() { return null; }
                public boolean promptPassword(String message) { return false; }
                public boolean promptPassphrase(String message) { return false; }
                public boolean promptYesNo(String message) { return message.startsWith("The authenticity of host"); }
                public void showMessage(String message) { }
            });
            Properties config = new Properties();
            // With "ask", JSch calls promptYesNo for an unknown host instead of refusing it
            // outright.
            config.put("StrictHostKeyChecking", "ask");
            session.setConfig(config);
            // Both the session and the channel give up after 30000 ms.
            session.connect(30000);
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(30000);
            return sftp;
        } catch (JSchException e) {
            // Wraps the checked JSch failure; the message carries the host and port.
            throw new IllegalStateException("SFTP connection to " + host + ":" + port + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * Uploads the local file fileName (relative to the working directory) into the remote
     * directory, under the same name.
     */
    public static void upload(String directory, String fileName, ChannelSftp sftp) throws Exception {
        File file = new File(fileName);
        // Changing directory first makes the bare file name below land in that remote directory.
        // put overwrites a remote file of the same name by default.
        sftp.cd(directory);
        try (InputStream in = new FileInputStream(file)) {
            sftp.put(in, file.getName());
        }
    }

    /**
     * A null channel is ignored. The session is taken before the channel is closed, so both can be
     * closed; if that fails, only the channel is closed.
     */
    public static void disconnect(ChannelSftp sftp) {
        if (sftp == null) {
            return;
        }
        try {
            Session session = sftp.getSession();
            sftp.disconnect();
            if (session != null) {
                session.disconnect();
            }
        } catch (Exception e) {
            sftp.disconnect();
        }
    }
}
