/*
 * Reads single lines of a version text, by default the bundled VersionFile content, using 1-based
 * line numbers.
 */
package com.wellebex.lightdb.tsdb;

/**
 * 解析版本信息内容：
 * 第 1 行：驱动版本号；
 * 第 2 行：基线标签；
 * 第 3 行：SVN 内部版本号；
 * 第 4 行：编译时间。
 */

class Version {

    private static final int VERSION_SVN_LINE = 3;
    private static final int VERSION_ITERATOR_LINE = 1;

    private String content;

    public Version(String content) {
        this.content = content;
    }

    private static String getVersionFileLine(String content, int line) {
        // Splits on any line break (\R), so both \n and \r\n work. split drops trailing empty
        // strings, so a final newline adds no line.
        String[] lines = content.split("\\R");
        if (lines.length < line) {
            throw new RuntimeException("VERSION文件格式不符合预期，无法获取到指定行: " + line + "，当前文件内容为: " + content);
        }
        return lines[line-1].trim();
    }

    public String getSvnVersion() {
        return getVersionFileLine(content, VERSION_SVN_LINE);
    }

    public String getIteratorVersion() {
        return getVersionFileLine(content, VERSION_ITERATOR_LINE);
    }

    public static String svnVersion() {
        return new Version(VersionFile.CONTENT).getSvnVersion();
    }

    public static String iteratorVersion() {
        return new Version(VersionFile.CONTENT).getIteratorVersion();
    }
}
