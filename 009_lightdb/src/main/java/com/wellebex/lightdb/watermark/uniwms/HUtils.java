/*
 * File and host helpers: the directory of a file, this host's address, and writing bytes to a
 * path.
 */
package com.wellebex.lightdb.watermark.uniwms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * File and host helpers of the watermark client.
 */
public class HUtils {

    private HUtils() {
    }

    public static String getFileDir(File file) {
        // Made absolute first, so a bare name like "a.txt" still has a parent, the working
        // directory.
        return file.getAbsoluteFile().getParent();
    }

    public static String getLocalIP() {
        try {
            // The address behind the local host name, or an empty text when that name cannot be
            // resolved.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    public static void writeFileByBytes(String path, byte[] bytes, boolean append) throws IOException {
        // With append false an existing file is truncated; the stream is closed even when the
        // write fails.
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(bytes);
        }
    }
}
