package com.wellebex.lightdb.utils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public final class TaDirectoryUtils {
    private TaDirectoryUtils() {
    }

    /**
     * <p>判断文件目录是否存在</p>
     * <pre>
     * TaDirectoryUtils.isDirectoryExists("/tmp")    = true
     * </pre>
     * @param fileDir 输入目录的路径
     * @return 该目录若存在则返回true，反之不存在
     */
    public static boolean isDirectoryExists(String fileDir) {
        File dir = new File(fileDir);
        return dir.exists() && dir.isDirectory();

    }

    /**
     * <p>判断文件目录是否已经以斜杠'/'或系统路径分隔符结尾</p>
     * <pre>
     * TaDirectoryUtils.getFullPath("/tmp")    = /tmp/
     * TaDirectoryUtils.getFullPath("/tmp/")    = /tmp/
     * </pre>
     * @param fileDir 输入目录的路径
     * @return 该目录若已经以斜杠'/'结尾则返回原字符串，反之返回拼接上'/'的字符串
     */
    public static String getFullPath(String fileDir) {
        // null and "" are returned unchanged.
        if (StringUtils.isEmpty(fileDir)) {
            return fileDir;
        }
        String lastChar = fileDir.substring(fileDir.length() - 1);
        // A path ending in either "/" or the platform separator is kept. Otherwise "/" is
        // appended, e.g. "/tmp" becomes "/tmp/".
        if (!StringUtils.equals(lastChar, "/") && !StringUtils.equals(lastChar, File.separator)) {
            fileDir += "/";
        }
        return fileDir;
    }

    /**
     * <p>判断文件目录是否存在，不存在则创建</p>
     * <pre>
     * TaDirectoryUtils.forceDirectories("/tmp")    = true
     * </pre>
     * @param fileDir 输入目录的路径
     * @return 该目录若存在则返回true，反之不存在
     */
    public static boolean forceDirectories(String fileDir) {
        File dir = new File(fileDir);
        // If a regular file exists at the path, mkdirs fails and the method returns false.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        // The mkdirs result is not used; this final check decides. It is therefore also true if
        // the directory was created by someone else in the meantime.
        return dir.exists() && dir.isDirectory();

    }

}
