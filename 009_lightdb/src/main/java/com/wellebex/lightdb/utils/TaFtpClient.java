/*
 * Uploads an input stream to an FTP server with Apache Commons Net and reports success as a
 * boolean, logging rather than throwing on IO errors. The steps run in order: connect, set UTF-8
 * control encoding and stream mode, log in, set timeouts and binary type, check the last reply,
 * change directory, store, logout. The finally block disconnects whenever the client is still
 * connected, including after the early returns. main uploads one local file as a demonstration.
 */
package com.wellebex.lightdb.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FTP 工具类
 * 
 */
@Deprecated
public class TaFtpClient {

    /** 日志 */
    private static final Logger LOGGER = LoggerFactory.getLogger(TaFtpClient.class);

    /**
     * 上传文件
     * 
     * @param url--FTP服务器hostname
     * @param port--FTP服务器端口
     * @param username--FTP登录账号
     * @param password--FTP登录密码
     * @param path--FTP服务器保存目录
     * @param filename--上传到FTP服务器上的文件名
     * @param input--输入流
     * @return 成功返回true，否则返回false
     */
    public static boolean uploadFile(String url, int port, String username, String password, String path,
        String filename, InputStream input) {
        // Returns true only if no IOException occurred and both changeWorkingDirectory and
        // storeFile succeeded.
        boolean success = false;
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(url, port);// 连接FTP服务器
            ftp.setControlEncoding("utf-8");
            // 流模式传输
            ftp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
            // A rejected login returns false at once; the finally block still closes the
            // connection.
            if (!ftp.login(username, password)) {// 登录
                LOGGER.error("用户名或密码不正确!");
                return false;
            }
            ftp.setDataTimeout(60000); // 设置传输超时时间为60秒
            ftp.setConnectTimeout(60000); // 连接超时为60秒
            // binary传输
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            int reply = ftp.getReplyCode();
            // Checks the reply to the most recent command, the binary file type request.
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                return success;
            }
            // Short-circuits: storeFile is not attempted when the directory change fails.
            boolean stored = ftp.changeWorkingDirectory(path) && ftp.storeFile(filename, input);

            // The stream is closed only on this path; early returns and exceptions leave closing
            // it to the caller.
            input.close();
            ftp.logout();
            success = stored;
        } catch (IOException e) {
            LOGGER.error("ftp上传失败", e);
        } finally {
            if (ftp.isConnected()) {
                try {
                    // Errors while disconnecting are ignored so they cannot replace the computed
                    // result.
                    ftp.disconnect();
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

    /**
     * A missing local file is only printed; the upload is never attempted then.
     */
    public static void main(String[] args) {

        try {
            FileInputStream in = new FileInputStream(new File("D:/imgs/2fc13c7ce9615ff6f6a4209d5e8ead65.jpg"));
            uploadFile("192.168.230.128", 21, "demo_user", "<FTP_PASSWORD>", "/file",
                "2fc13c7ce9615ff6f6a4209d5e8ead65_32377372772.jpg", in);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
