package com.wellebex.lightdb.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Linux 绝对路径工具类
 */
public class LinuxAbsolutePathUtils {

        /**
         * A leading slash, then one or more segments of letters, digits, _, . or -, each
         * optionally followed by one slash; so "/" alone, "//a" and paths with spaces fail.
         */
        private static final String LINUX_ABSOLUTE_PATH_REGEX = "^\\/([A-Za-z0-9_.-]+\\/?)+$";
    private static final String SLASH_STAR = "/*";
    private static final String SLASH = "/";

    /**
     * 判断 linux绝对路径 是否是危险路径，包括如下几种情况
     *                                     1、标记/*                                          危险；
     *                                     2、字符串不是/开头                               危险；
     *                                     3、字符串不符合linux绝对路径规则(正则表达式)       危险；
     * @param linuxPath
     * @return true: 危险路径；false：非危险路径
     */
    public static  boolean dangerLinuxAbsolutePath(String linuxPath){
                // Only this check trims; the later checks see leading or trailing spaces, which
                // the regex rejects.
                if (SLASH_STAR.equals(linuxPath.trim())){
                        return true;
                }
                if (!linuxPath.startsWith(SLASH)){
                        return true;
                }
                // ".." segments pass the regex, so they are checked separately.
                boolean legal = legalLinuxAbsolutePath(linuxPath);
                if (!legal){
                        return true;
                }
                // Example: "/opt/../etc" passes the regex but splits into a ".." segment and is
                // rejected, while a "..." segment is not treated as "..".
                for (String segment : linuxPath.split(SLASH)){
                        if ("..".equals(segment)){
                                return true;
                        }
                }
                return false;
    }

    /**
     * 使用正则表达式 判断 linux绝对路径 是否合法
     * @param linuxAbsolutePath
     * @return true:合法，false:非法；
     */
    private static boolean legalLinuxAbsolutePath(String linuxAbsolutePath){
            Pattern pattern = Pattern.compile(LINUX_ABSOLUTE_PATH_REGEX);
            Matcher matcher = pattern.matcher(linuxAbsolutePath);
            if (matcher.matches()){
                    return true;
            }else {
                    return false;
            }
    }

}
