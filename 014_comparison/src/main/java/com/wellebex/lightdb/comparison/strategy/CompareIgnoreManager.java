/*
 * At startup, loads regular-expression rules from config/comparison-ignore.txt under the working
 * directory, and ignoreSql reports whether a SQL string matches any of them. Spring Boot calls
 * run, which fills compiledRuleList once. ignoreSql only reads that list, so before run it always
 * returns false. A missing file leaves the list empty. A read error or a bad regex is rethrown out
 * of run.
 */
package com.wellebex.lightdb.comparison.strategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 忽略比对文件的管理类
 * <p>
 * 根据工作目录下 config/comparison-ignore.txt 的内容，生产忽略比对的列表。忽略比对的规则为正则匹配的方式。
 */
@Component
public class CompareIgnoreManager implements ApplicationRunner {

    static final private Logger log = LoggerFactory.getLogger(CompareIgnoreManager.class);

    public static final String COMPARISON_IGNORE_TXT = "comparison-ignore.txt";

    public static final String COMMENT_PREFIX = "#";

    /**
     * Rules keep the order of the file lines. The index shown in the debug log is the position
     * among loaded rules, not the file line number, because comment and blank lines are skipped.
     */
    private List<Pattern> compiledRuleList = new LinkedList<>();

    private void parseCompareIgnoreFile() throws IOException {
        String userDir = System.getProperty("user.dir");
        File configDir = new File(userDir, "config");
        File ignoreFile = new File(configDir, COMPARISON_IGNORE_TXT);
        List<String> ruleList = new LinkedList<>();
        if (ignoreFile.exists() && ignoreFile.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(ignoreFile))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // 忽略注释和空行
                    if (line.trim().startsWith(COMMENT_PREFIX)) {
                        continue;
                    }
                    else if (line.trim().isEmpty()) {
                        continue;
                    }
                    // Rules are stored trimmed, so leading or trailing spaces meant as part of a
                    // regex are lost.
                    ruleList.add(line.trim());
                }
            }
            catch (IOException e) {
                log.warn("读取忽略比对语法文件{}时发生错误: ", ignoreFile.getAbsolutePath(), e);
                // 如果读取文件出错，则抛出异常
                throw e;
            }
        } else if (!ignoreFile.exists()) {
            log.info("忽略比对语法文件不存在: {}", ignoreFile.getAbsolutePath());
        } else {
            // The path exists but is not a regular file, for example a directory; this only warns
            // and loads no rules.
            log.warn("非预期的忽略比对语法文件: {}", ignoreFile.getAbsolutePath());
        }
        try {
            for (String rule : ruleList) {
                // Pattern.compile throws PatternSyntaxException on an invalid rule; rules compiled
                // before it stay in the list.
                compiledRuleList.add(Pattern.compile(rule));
            }
            log.info("加载忽略比对语法文件[{}]完毕，加载规则[{}]条", ignoreFile.getAbsolutePath(), compiledRuleList.size());
        }
        catch (Exception e) {
            log.info("解析忽略比对语法文件异常: {}", ignoreFile.getAbsolutePath(), e);
            // 如果解析文件出错，则抛出异常
            throw e;
        }
    }

    /**
     * 判断传入的sql是否需要忽略比对
     * <p>
     *
     * @param sql 源端sql
     * @return boolean true 忽略比对;false 不忽略比对
     */
    public boolean ignoreSql(String sql) {
        // 根据sql适配规则
        long startTime = System.nanoTime();// 记录开始时间

        for (int i = 0; i < compiledRuleList.size(); i++) {
            Pattern pattern = compiledRuleList.get(i);
            Matcher matcher = pattern.matcher(sql);
            // find() matches anywhere in the SQL, not the whole string, and the first matching
            // rule wins; e.g. rule "pg_sleep" matches "select pg_sleep(1)".
            if (matcher.find()) {
                if (log.isDebugEnabled()) {
                    long nanoTime = System.nanoTime();
                    long elapsedTime = nanoTime - startTime;
                    log.debug("忽略SQL匹配成功，规则序号: {}, 规则配置: {}, 用时: {} ns", i, pattern.pattern(), elapsedTime);
                }
                return true;
            }
        }

        if (log.isDebugEnabled()) {
            long nanoTime = System.nanoTime();
            long elapsedTime = nanoTime - startTime;
            log.debug("未命中任何忽略比对语法，用时: {} ns", elapsedTime);
        }

        return false;
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        parseCompareIgnoreFile();
    }
}
