/*
 * Runs a command-line upgrade of database scripts. It parses and checks the arguments, verifies
 * the database connection, and reads the package version from a VERSION file one level above the
 * working directory. It then either runs a single full script for the source-to-target pair, or
 * runs each patch script whose version directory lies between the stored database version and the
 * target version, in ascending order. Finally it creates, updates or inserts the version row. The
 * static version fields link these steps, so getVersionOfFile must run before traverseVersion,
 * executeIncrement, executeAll and updateUniSqlVersion read them.
 */
package com.wellebex.lightdb.unisql.upgrade;

import com.wellebex.jrescloud.common.boot.CloudApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.cli.ParseException;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UniSQL脚本升级程序
 **/
@CloudApplication
public class UniSqlUpgradeApplication {

    private static final Logger log = LoggerFactory.getLogger(UniSqlUpgradeApplication.class);

    /**
     * Name of the file, under the parent of the working directory, whose first line holds the
     * package version.
     */
    private static final String VERSION = "VERSION";

    private static final String USER_DIR = "user.dir";
    private static final String PARENT_DIR = "..";
    private static final String ALL_SQL_DIR = "all";
    /**
     * The directory name fills the placeholder: "6.9.2" gives unisql-patch-6.9.2.sql, and the
     * full-script mode gives unisql-patch-all.sql.
     */
    private static final String UNISQL_PATCH_SQL_FORMAT_NAME = "unisql-patch-%s.sql";
    /**
     * Joins the lower-cased source and target into the subdirectory name, e.g. source "SRC" and
     * target "Dst" give "src2dst".
     */
    private static final String TO = "2";

    private static final String UNISQL_SCHEMA = "unisql";

    private static final String REGEX_POINT = "\\.";
    private static final String UNISQL_VERSION_FORMAT = "%02d%02d%02d%03d";
    public static final int MIN_VERSION_LENGTH = 2;
    public static final int VERSION_THREE_SEGMENT = 3;
    private static final int MAX_VERSION_LENGTH = 4;

    public static final int VERSION_THREE_SEGMENT_MAX = 99;
    public static final int VERSION_FOUR_SEGMENT_MAX = 999;
    /**
     * A last segment starting with this prefix is dropped before the numbers are parsed, so
     * "6.9.2.beta1" compares equal to "6.9.2".
     */
    public static final String BETA = "beta";

    /**
     * Target version as text. It is set from the VERSION file, may be replaced by the version
     * argument, and is the value written to the database.
     */
    static String versionNowString;
    /**
     * Database version as text, used only in log messages.
     */
    static String versionOldString;
    /**
     * Numeric form of versionNowString, produced by formatVersionToFourSegments.
     */
    static int versionNow;
    /**
     * Numeric form of the database version, which is the lower, exclusive bound for patch
     * directories.
     */
    static int versionOld;


    /**
     * 入口方法
     *
     * @param args args
     */
    public static void main(String[] args) throws Exception {
        run(args);
    }

    /**
     * 程序执行
     *
     * @param args args
     */
    public static void run(String... args) throws Exception {
        // 参数解析
        CommandParser parser = null;
        try {
            // A parse failure exits with status 1 before any database work.
            parser = new CommandParser(args);
        } catch (ParseException e) {
            System.exit(1);
        }

        // 入参校验+help
        check(parser);

        // 构建sqlExecutor
        SqlExecutor executor = new SqlExecutor(parser.getSource(), parser.getTarget(), parser.getHost(), parser.getPort(), parser.getDatabase(), parser.getSchema(), parser.getUsername(), parser.getPassword());

        // 数据库连接校验
        if (!executor.isDatabaseConnectionValid()) {
            // Exits before any script runs if the connection check fails.
            System.exit(1);
        }

        // 获取当前安装包目录
        String currentDir = System.getProperty(USER_DIR);
        if (log.isInfoEnabled()) {
            log.info("当前目录: {}", currentDir);
        }
        // 获取当前安装包版本号，并赋值全局变量 versionNow
        if (!getVersionOfFile(currentDir)) {
            // Both branches below read versionNow or versionNowString, so a missing or bad VERSION
            // file stops the run here.
            System.exit(1);
        }

        // Maps a version label to the script path. Keys sort as strings, which only affects the
        // order of the final log lines.
        Map<String, String> executedScripts = new TreeMap<>();
        String source2target = parser.getSource().toLowerCase() + TO + parser.getTarget().toLowerCase();
        // Full mode reads no database version, makes no downgrade check and ignores the version
        // argument.
        if (parser.hasAllOption()) {
            // 执行全量脚本
            executeAll(currentDir, source2target, parser, executor, executedScripts);
        } else {
            // 读取版本号
            traverseVersion(executor, parser, currentDir, source2target, executedScripts);
        }
        // 结果打印
        updateUniSqlVersion(executedScripts, executor);
    }

    /**
     * 结果打印
     *
     * @param executedScripts 已执行过的脚本
     * @param executor        sqlExecutor
     */
    private static void updateUniSqlVersion(Map<String, String> executedScripts, SqlExecutor executor) {
        // Non-empty means at least one script ran. Otherwise nothing is written to the version
        // table.
        if (!executedScripts.isEmpty()) {
            try {
                // A true result is handled as the table being absent: the create statement runs
                // first and then a row is inserted. traverseVersion treats true the same way.
                if (executor.tableIsExists()) {
                    Map<String, String> sqlMap = new LinkedHashMap<>();
                    // The map carries a single statement. The LinkedHashMap keeps entries in
                    // insertion order for executeCommand.
                    sqlMap.put("1", executor.targetUniSqlVersion.getCreateUniSqlVersionSql());
                    executor.executeCommand(sqlMap);

                    executor.updateOrInsertVersion(executor.targetUniSqlVersion.getInsertUniSqlVersionSql(), versionNowString);
                } else if (executor.getVersion() != null) {
                    // An existing version value is overwritten. With no value, a row is inserted
                    // instead.
                    executor.updateOrInsertVersion(executor.targetUniSqlVersion.getUpdateUniSqlVersionSql(), versionNowString);
                } else {
                    executor.updateOrInsertVersion(executor.targetUniSqlVersion.getInsertUniSqlVersionSql(), versionNowString);
                }
            } catch (Exception e) {
                // Scripts have already been applied at this point, so a failure here leaves them
                // in place with the old version recorded.
                System.exit(1);
            }
            // 更新数据库中版本号信息
            if (log.isInfoEnabled()) {
                log.info("更新数据库中版本号成功！当前版本号：{}", versionNowString);
            }
            for (Map.Entry<String, String> entry : executedScripts.entrySet()) {
                if (log.isInfoEnabled()) {
                    log.info("执行过的脚本版本号：{},脚本路径：{}", entry.getKey(), entry.getValue());
                }
            }
            if (log.isInfoEnabled()) {
                log.info("脚本执行完成！");
                log.info("程序正常退出！");
            }
            System.exit(0);
        } else {
            if (log.isWarnEnabled()) {
                log.warn("未执行任何脚本！程序正常退出！");
            }
            System.exit(0);
        }
    }

    /**
     * 遍历版本信息
     *
     * @param executor      sqlExecutor
     * @param parser        参数解析
     * @param currentDir    当前目录
     * @param source2target 源端到目标端
     * @param executedScripts 已执行过的脚本
     */
    private static void traverseVersion(SqlExecutor executor, CommandParser parser, String currentDir, String source2target, Map<String, String> executedScripts) {
        String version = null;
        try {
            // A true result is reported as the table not being found, so incremental mode needs an
            // existing version table.
            if (executor.tableIsExists()) {
                // 当版本号信息表不存在时，整个程序异常
                if (log.isErrorEnabled()) {
                    log.error("unisql_version版本号信息表未查到，请确认用户对[{}]schema或数据库具有访问和执行的权限，并且需要维护版本号信息表！", parser.getSchema());
                }
                System.exit(1);
            }
            version = executor.getVersion();
        } catch (Exception e) {
            System.exit(1);
        }
        // Covers both null and whitespace-only values read from the version row.
        if (StringUtils.isBlank(version)) {
            if (log.isErrorEnabled()) {
                log.error("unisql_version表中id=1数据不正确，请先维护版本号信息！");
            }
            System.exit(1);
        }
        try {
            // 版本号转换为四段式数值进行比较，beta等后缀忽略。当数值相等时程序直接退出。
            versionOld = Integer.parseInt(formatVersionToFourSegments(version.trim()));
            versionOldString = version.trim();
        } catch (NumberFormatException e) {
            if (log.isErrorEnabled()) {
                log.error("数据库中版本号不正确: {}", version);
            }
            System.exit(1);
        }
        if (log.isInfoEnabled()) {
            log.info("数据库中版本号：{}", version);
        }

        // 程序入参中当前版本号校验。传入版本号不能大于当前版本号。
        if (StringUtils.isNotBlank(parser.getVersion())) {
            try {
                String versionNewString = parser.getVersion();
                int versionNew = Integer.parseInt(formatVersionToFourSegments(versionNewString));
                if (versionNew > versionNow) {
                    // 当输入的版本号大于当前版本号时，程序退出
                    if (log.isErrorEnabled()) {
                        log.error("输入的版本号[{}]不能大于当前安装包版本号[{}]！", versionNewString, versionNowString);
                    }
                    System.exit(1);
                }
                // Replacing the target limits which directories qualify and sets the version that
                // is later written.
                versionNow = versionNew;
                versionNowString = versionNewString;
            } catch (NumberFormatException e) {
                if (log.isErrorEnabled()) {
                    log.error("输入的版本号不正确: {}", parser.getVersion());
                }
                System.exit(1);
            }
        }
        if (log.isInfoEnabled()) {
            log.info("升级到版本号：{}", versionNowString);
        }

        // Compares the fixed-width ints, so 6.10.0 (61000000) counts as higher than 6.9.2
        // (60902000).
        if (versionOld > versionNow) {
            // 当数据库版本号大于当前版本号时，程序退出
            if (log.isErrorEnabled()) {
                log.error("不支持从高版本[{}]升级到低版本[{}]！", versionOldString, versionNowString);
            }
            System.exit(1);
        } else if (versionOld == versionNow) {
            // 当数据库版本号与当前版本号相同时，不执行任何脚本
            if (log.isInfoEnabled()) {
                log.info("数据库中读取到的版本号[{}]，跟当前版本号[{}]相同，无需执行！", versionOldString, versionNowString);
                log.info("程序正常退出！");
            }
            // Equal versions end the run with status 0 without touching the version table.
            System.exit(0);
        }

        // 执行增量脚本
        executeIncrement(executor, parser, currentDir, source2target, executedScripts);
    }

    /**
     * 执行增量脚本
     *
     * @param executor      sqlExecutor
     * @param parser        参数解析
     * @param currentDir    当前目录
     * @param source2target 源端到目标端
     * @param executedScripts 已执行过的脚本
     */
    private static void executeIncrement(SqlExecutor executor, CommandParser parser, String currentDir, String source2target, Map<String, String> executedScripts) {
        // traverseVersion has already exited on equal or higher database versions, so this holds
        // whenever it calls here.
        if (versionOld < versionNow) {
            currentDir = String.format(currentDir + "%s", FilenameUtils.getName(""));

            // 查找当前安装包目录下所有文件夹
            File[] files = new File(currentDir).listFiles();
            // listFiles returns null when the path is not a readable directory.
            if (files == null) {
                if (log.isErrorEnabled()) {
                    log.error("当前目录下没有文件！{}", currentDir);
                }
                System.exit(1);
            }
            // 使用treemap按数值大小升序排序
            TreeMap<Integer, String> map = new TreeMap<>();
            // Plain files are ignored. Only directories named as versions can hold patches.
            for (File file : files) {
                if (file.isDirectory()) {
                    // 确保版本号为数字类型或beta等类型
                    String dirName = file.getName();
                    int dirNum;
                    // Catching Exception covers both the NumberFormatException and the
                    // IllegalArgumentException from the formatter, so any non-version name is
                    // skipped.
                    try {
                        // 名字为数字类型，正常处理
                        dirNum = Integer.parseInt(formatVersionToFourSegments(dirName));
                    } catch (Exception e) {
                        // 当名字不为版本号时，直接忽略
                        continue;
                    }
                    // Half-open range (old, now]. With database 6.9.0 and target 6.9.2,
                    // directories 6.9.1 and 6.9.2 qualify and 6.9.0 does not.
                    if (dirNum > versionOld && dirNum <= versionNow) {
                        // Names that format to the same number, such as "6.9.2" and "6.9.2.beta",
                        // share one key, so only the last one put is kept.
                        map.put(dirNum, dirName);
                    }
                }
            }
            // No qualifying directory means nothing to run. The program exits 0 and leaves the
            // stored version as it is.
            if (map.isEmpty()) {
                if (log.isInfoEnabled()) {
                    log.info("没有找到需要升级的脚本，无需执行！");
                    log.info("程序正常退出！");
                }
                System.exit(0);
            }
            // TreeMap iteration is in ascending numeric order, so patches apply from oldest to
            // newest.
            for (Map.Entry<Integer, String> entry : map.entrySet()) {
                // 当前版本号目录下唯一的unisql-patch-*.sql文件
                String dirName = entry.getValue();
                String dirPath = currentDir + File.separator + dirName;
                if (log.isInfoEnabled()) {
                    log.info("进入增量版本目录：{}", dirPath);
                }
                // 找到当前增量版本从源端到目标端的升级脚本
                String path = dirPath + File.separator + source2target;
                path = String.format(path + "%s", FilenameUtils.getName(""));
                File pathSource2target = new File(path);
                // A version directory without the subfolder for this source-target pair is
                // skipped, not treated as an error.
                if (pathSource2target.exists() && pathSource2target.isDirectory()) {
                    // 找到源端到目标端当前版本的升级脚本，按版本号正序执行
                    path = path + File.separator + String.format(UNISQL_PATCH_SQL_FORMAT_NAME, dirName);
                    path = String.format(path + "%s", FilenameUtils.getName(""));
                    File pathSource2targetSql = new File(path);
                    // The script name must repeat the directory name exactly, e.g.
                    // 6.9.2/src2dst/unisql-patch-6.9.2.sql.
                    if (pathSource2targetSql.exists() && pathSource2targetSql.isFile()) {
                        // 找到唯一unisql-patch-*.sql文件
                        Map<String, String> sqlMap = null;
                        try {
                            sqlMap = SqlExecutor.parseSqlFile(path);
                            if (log.isInfoEnabled()) {
                                log.info("执行增量脚本：" + path);
                            }
                            // The comparison ignores case, so "UNISQL" also skips the replacement.
                            if (!UNISQL_SCHEMA.equalsIgnoreCase(parser.getSchema())) {
                                // 如果当前模式为非unisql，则需要替换模式
                                if (log.isWarnEnabled()) {
                                    log.warn("当前输入模式为[{}]，非unisql模式，将替换为[{}]", parser.getSchema(), parser.getSchema());
                                }
                                SqlExecutor.replaceSchema(sqlMap, parser.getSchema());
                            }
                            executor.executeCommand(sqlMap);
                        } catch (Exception e) {
                            // Patches applied earlier in this loop stay applied, and the version
                            // table is not updated because updateUniSqlVersion is never reached.
                            System.exit(1);
                        }
                        if (log.isInfoEnabled()) {
                            log.info("执行增量脚本成功！：{}", path);
                        }
                        // 记录已执行过的脚本
                        executedScripts.put(dirName, path);
                    } else {
                        // 未找到当前版本下源端到目标端的升级脚本，不执行
                        if (log.isInfoEnabled()) {
                            // A missing script file for this version is logged and skipped. The
                            // loop moves on to the next version.
                            log.info("[{}]版本下,源端到目标端[{}]没有找到需要升级的脚本[{}]，无需执行，跳过！", dirName, source2target, path);
                        }
                    }
                } else {
                    if (log.isInfoEnabled()) {
                        log.info("[{}]版本下，源端到目标端[{}]没有找到需要升级的脚本[{}]，无需执行，跳过！", dirName, source2target, path);
                    }
                }
            }
        }
    }


    /**
     * 执行全量脚本
     *
     * @param currentDir      当前目录
     * @param source2target   源端到目标端
     * @param parser          参数解析
     * @param executor        数据库执行
     * @param executedScripts 已执行过的脚本
     */
    private static void executeAll(String currentDir, String source2target, CommandParser parser, SqlExecutor executor, Map<String, String> executedScripts) {
        // 找到源端到目标端的全量升级文件
        String path = currentDir + File.separator + ALL_SQL_DIR + File.separator + source2target;
        path = String.format(path + "%s", FilenameUtils.getName(""));
        File pathSource2target = new File(path);
        // Layout expected: <working dir>/all/<source2target>/unisql-patch-all.sql.
        if (pathSource2target.exists() && pathSource2target.isDirectory()) {
            // unisql-patch-all.sql
            path = path + File.separator + String.format(UNISQL_PATCH_SQL_FORMAT_NAME, ALL_SQL_DIR);
            path = String.format(path + "%s", FilenameUtils.getName(""));
            File pathSource2targetSql = new File(path);
            if (pathSource2targetSql.exists() && pathSource2targetSql.isFile()) {
                // 找到了全量脚本文件，执行全量升级脚本！
                Map<String, String> sqlMap = null;
                try {
                    sqlMap = SqlExecutor.parseSqlFile(path);
                    if (log.isInfoEnabled()) {
                        log.info("执行全量脚本：{}", path);
                    }
                    if (!UNISQL_SCHEMA.equalsIgnoreCase(parser.getSchema())) {
                        // 如果当前模式为非unisql，则需要替换模式
                        if (log.isWarnEnabled()) {
                            log.warn("当前输入模式为[{}]，非unisql模式，将替换为[{}]", parser.getSchema(), parser.getSchema());
                        }
                        SqlExecutor.replaceSchema(sqlMap, parser.getSchema());
                    }
                    executor.executeCommand(sqlMap);
                } catch (Exception e) {
                    System.exit(1);
                }
                if (log.isInfoEnabled()) {
                    log.info("执行全量脚本成功！：{}", path);
                }
                // 记录已执行过的脚本
                executedScripts.put(versionNowString, path);
            } else {
                // 未找到源端到目标端的全量脚本，不执行。程序退出。
                if (log.isInfoEnabled()) {
                    log.info("源端到目标端[{}]的全量脚本[{}]不存在，无需执行！", source2target, path);
                    log.info("程序正常退出！");
                }
                // A missing full script ends the run with status 0, and the version table is not
                // touched.
                System.exit(0);
            }
        } else {
            // 未找到源端到目标端的全量脚本目录，不执行。程序退出。
            if (log.isInfoEnabled()) {
                log.info("源端到目标端[{}]的全量脚本目录[{}]不存在，无需执行！", source2target, path);
                log.info("程序正常退出！");
            }
            // Likewise, a missing pair directory exits 0 without running anything.
            System.exit(0);
        }
    }

    /**
     * 入参校验+help
     *
     * @param parser parser
     */
    private static void check(CommandParser parser) {
        // 参数校验
        if (parser.hasHelpOption()) {
            // Help takes precedence: it prints and exits 0 even if other options are missing.
            CommandParser.printHelp();
            System.exit(0);
        }
        // 判断必填选项
        if (!parser.validateRequiredOptions()) {
            // The hint is logged at info level, but the exit status is still 1.
            if (log.isInfoEnabled()) {
                log.info("缺少入参信息。请通过 java -jar unisql-upgrade-<version>.jar –help 查看使用明细。");
            }
            System.exit(1);
        }

        // checkParameters runs only after the required options are confirmed present.
        if (!parser.checkParameters()) {
            System.exit(1);
        }
        if (log.isInfoEnabled()) {
            // A blank version argument is logged as an empty string. The password is always
            // masked.
            String version = StringUtils.isBlank(parser.getVersion()) ? "" : parser.getVersion();
            log.info("参数值：source[{}],target[{}],host[{}],port[{}],username[{}],password[{}],dbname[{}],schema[{}],all[{}],version[{}]",
                    parser.getSource(), parser.getTarget(), parser.getHost(), parser.getPort(), parser.getUsername(), "******", parser.getDatabase(), parser.getSchema(), parser.hasAllOption(), version);
        }

    }

    /**
     * 获取当前安装包版本号
     *
     * @param currentDir currentDir
     * @return boolean
     */
    private static boolean getVersionOfFile(String currentDir) {
        // Resolves to <user.dir>/../VERSION, so the path depends on the working directory the
        // program is started from.
        String versionDir = currentDir + File.separator + PARENT_DIR + File.separator + VERSION;
        versionDir = String.format(versionDir + "%s", FilenameUtils.getName(""));
        File versionFile = new File(versionDir);

        if (versionFile.exists() && versionFile.isFile()) {
            // 读取文件
            try (BufferedReader reader = new BufferedReader(new FileReader(versionFile))) {
                // Only the first line is read. Any further lines are ignored.
                String firstLine = reader.readLine() ;
                if (firstLine == null || firstLine.trim().isEmpty()) {
                    if (log.isErrorEnabled()) {
                        log.error("VERSION文件[{}]中版本号为空！请检查！", versionFile.getPath());
                    }
                    return false;
                } else {
                    try {
                        // The value is trimmed before parsing and before it is stored, so
                        // surrounding spaces never reach the database.
                        versionNow = Integer.parseInt(formatVersionToFourSegments(firstLine.trim()));
                        versionNowString = firstLine.trim();
                    } catch (NumberFormatException e) {
                        if (log.isInfoEnabled()) {
                            log.error("VERSION文件[{}]中版本号不正确:{} ", versionFile.getPath(), firstLine.trim());
                        }
                        // Any false return makes run exit with status 1.
                        return false;
                    }
                    if (log.isInfoEnabled()) {
                        log.info("VERSION文件中版本号[{}]", firstLine.trim());
                    }
                }
            } catch (IOException e) {
                if (log.isErrorEnabled()) {
                    log.error("读取VERSION文件[{}]失败:{} ", versionFile.getPath(), e.getMessage());
                }
                return false;
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("VERSION文件[{}]未找到！", versionFile.getPath());
            }
            return false;
        }
        return true;
    }

    /**
     * 将版本号始终格式为四段式，6.9.2-> 060902000
     *
     * @param input 输入
     * @return 四段式
     */
    public static String formatVersionToFourSegments(String input) {
        // split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so "6."
        // yields one segment.
        String[] segments = input.split(REGEX_POINT);
        int length = segments.length;

        String lastSegment = segments[length - 1];
        // Only the last segment is checked for the prefix. A "beta" in the middle is parsed and
        // fails as non-numeric.
        if (lastSegment.startsWith(BETA)) {
            length = length - 1;
        }

        // 验证分段数量是否在 2 到 4 之间
        if (length > MAX_VERSION_LENGTH || length < MIN_VERSION_LENGTH) {
            // Counted after any dropped prefix segment: "6.beta" leaves one segment and is
            // rejected, as is a bare "6".
            throw new IllegalArgumentException("输入的版本号不正确！");
        } else if (length == MIN_VERSION_LENGTH ) {
            // A two-part value needs a non-blank second part. Otherwise this throws
            // IllegalArgumentException before parsing is tried.
            if (StringUtils.isBlank(segments[1])) {
                throw new IllegalArgumentException("输入的版本号不正确！");
            }
        }
        // Segments not given stay 0: "6.9" becomes 06,09,00,000, which is "060900000".
        int[] formattedParts = new int[MAX_VERSION_LENGTH];
        for (int i = 0; i < length; i++) {
            try {
                // An empty part such as in "6..2" fails here and is rethrown as
                // NumberFormatException.
                formattedParts[i] = Integer.parseInt(segments[i]);
            } catch (NumberFormatException e) {
                throw new NumberFormatException("版本号格式错误：包含非数字内容");
            }
        }

        // 检查前三段是否在 0 到 99 范围内
        for (int i = 0; i < VERSION_THREE_SEGMENT; i++) {
            // Negative parts like "-1" parse without error but fail this range check.
            if (formattedParts[i] < 0 || formattedParts[i] > VERSION_THREE_SEGMENT_MAX) {
                throw new IllegalArgumentException("版本号格式错误：前三段必须在 0 到 " + VERSION_THREE_SEGMENT_MAX + " 范围内");
            }
        }

        // 检查第四段是否在 0 到 999 范围内
        if (formattedParts[3] < 0 || formattedParts[3] > VERSION_FOUR_SEGMENT_MAX) {
            // The fourth segment is checked even when absent, since its default of 0 always
            // passes.
            throw new IllegalArgumentException("版本号格式错误：第四段必须在 0 到 " + VERSION_FOUR_SEGMENT_MAX + " 范围内");
        }

        return String.format(UNISQL_VERSION_FORMAT, formattedParts[0], formattedParts[1],
                formattedParts[2], formattedParts[3]);
    }
}
