package com.wellebex.lightdb.unisql.constant;

public class Version {
    /**
     * Line numbers are 1-based and follow the line order documented in VersionFile.
     */
    private static final int VERSION_SVN_LINE = 3;
    private static final int VERSION_ITERATOR_LINE = 1;
    private String content;

    public Version(String content) {
        this.content = content;
    }

    private static String getVersionFileLine(String content, int line) {
        // \R splits on any line break, including \r\n. Trailing empty strings are dropped, so a
        // final newline adds no line.
        String[] lines = content.split("\\R");
        // line is 1-based; a value of 0 or less would get past this check and fail at the array
        // index.
        if (lines.length < line) {
            throw new RuntimeException("VERSION文件格式不符合预期，无法获取到指定行: "
                    + line + "，当前文件内容为: " + content);
        } else {
            return lines[line - 1].trim();
        }
    }

    /**
     * 获取svn版本号
     *
     * @return svn版本号
     */
    public String getSvnVersion() {
        return getVersionFileLine(content, VERSION_SVN_LINE);
    }

    /**
     * 获取迭代版本号
     *
     * @return 迭代版本号
     */
    public String getIteratorVersion() {
        return getVersionFileLine(content, VERSION_ITERATOR_LINE);
    }

    /**
     * 静态方法访问svn版本号
     */
    public static String svnVersion() {
        // Each call builds a new instance and splits CONTENT again; nothing is cached.
        return new Version(VersionFile.CONTENT).getSvnVersion();
    }

    /**
     * 静态方法访问迭代版本号
     */
    public static String iteratorVersion() {
        return new Version(VersionFile.CONTENT).getIteratorVersion();
    }
}
