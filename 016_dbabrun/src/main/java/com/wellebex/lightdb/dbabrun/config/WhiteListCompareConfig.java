/*
 * Loads whitelist files from a rules directory under the test-case directory. It answers whether a
 * given test file is whitelisted for a source-to-target database pair. The constructor reads each
 * entry of that directory once and stores each file's trimmed non-blank lines as a set keyed by
 * the file name. getInstance lazily builds one shared instance with double-checked locking. Rules
 * are never reloaded, so later edits to the files are only seen by a new instance.
 */
package com.wellebex.lightdb.dbabrun.config;

import com.wellebex.lightdb.dbabrun.util.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载文件白名单规则
 */
public class WhiteListCompareConfig {
    private static final Logger log = LoggerFactory.getLogger(WhiteListCompareConfig.class);

    private static String RULES_DIR = "rules";

    private static String WHITE_LIST_PREFIX = "whitelist_";
    private static String WHITE_LIST_SUFFIX = ".txt";

    private Map<String, Set<String>> whiteMap = new HashMap<>();

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly built
     * instance to another thread.
     */
    private static volatile WhiteListCompareConfig instance;

    /**
     * If the constructor throws IOException, instance stays null and the next call tries to load
     * again.
     */
    public static WhiteListCompareConfig getInstance() throws IOException {
        if (instance == null) {
            synchronized (WhiteListCompareConfig.class) {
                if (instance == null) {
                    instance = new WhiteListCompareConfig();
                }
            }
        }

        return instance;
    }

    private void loadRules() throws IOException {
        String rulesDir = getRulesDir();
        String rulesDirNew = String.format(rulesDir + "%s", FilenameUtils.getName(""));

        File dir = new File(rulesDirNew);

        if (dir.exists() && dir.isDirectory()) {
            // listFiles returns null on an I/O error. A null or empty listing only logs a warning
            // and leaves whiteMap empty, so every lookup then returns false.
            File[] files = dir.listFiles();

            if (files == null || files.length == 0) {
                if (log.isWarnEnabled()) {
                    log.warn("白名单目录 {} 下未找到符合条件的白名单文件", rulesDirNew);
                }

                return;
            }

            for (File file : files) {
                loadRule(file);
            }

            return;
        }

        if (log.isWarnEnabled()) {
            log.warn("白名单目录 {} 不存在或不是有效目录: ", rulesDirNew);
        }
    }

    /**
     * Duplicate lines collapse into one set entry. A read failure is logged and rethrown, which
     * stops loadRules and so fails the constructor.
     */
    private void loadRule(File filePath) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            Set<String> whiteSet = new HashSet<>();

            String line;

            while ((line = reader.readLine()) != null) {
                line = line.trim();

                if (!line.isEmpty()) {
                    whiteSet.add(line);
                }
            }

            // The key is the bare file name, such as whitelist_oracle2mysql.txt. No filter on
            // prefix or suffix is applied, so every listed file gets an entry, but fileInWhiteList
            // only looks up names it builds itself.
            String key = filePath.getName();

            whiteMap.put(key, whiteSet);
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("读取白名单规则文件异常： " + filePath, e);
            }

            throw e;
        }
    }

    /**
     * Avoids a doubled separator. With / as separator, both /cases/ and /cases give /cases/rules.
     */
    public static String getRulesDir() {
        String caseDir = CommonUtils.getTestCasesDirectory();

        if (StringUtils.endsWith(caseDir, File.separator)) {
            return caseDir + RULES_DIR;
        }

        return caseDir + File.separator + RULES_DIR;
    }

    public WhiteListCompareConfig() throws IOException {
        loadRules();
    }

    /**
     * Builds the key from lowercased names, so Oracle and MySQL give whitelist_oracle2mysql.txt.
     * filename must equal a trimmed line exactly, with case preserved. The result is never null:
     * it is false when no such file was loaded.
     */
    public Boolean fileInWhiteList(String sourceDbName, String targetDbName, String filename) {
        String key = WHITE_LIST_PREFIX + sourceDbName.toLowerCase() + "2" + targetDbName.toLowerCase() + WHITE_LIST_SUFFIX;

        if (whiteMap.containsKey(key)) {
            Set<String> whiteSet = whiteMap.get(key);

            return whiteSet.contains(filename);
        }

        return false;
    }
}
