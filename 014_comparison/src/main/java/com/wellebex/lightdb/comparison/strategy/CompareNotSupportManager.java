/*
 * Reads config/comparison-no-support.txt under the working directory when Spring Boot calls run,
 * compiling each trimmed line that is not blank or "#"-prefixed into a Pattern. notSupportSql then
 * returns true as soon as any pattern is found in the SQL. A missing file yields no rules, so
 * every SQL counts as supported, and read or compile failures propagate out of run.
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
 * 不支持比对的类
 * <p>
 * 根据工作目录下 config/comparison-no-support.txt 的内容，生产不支持比对的列表。不支持比对的规则为正则匹配的方式。
 */
@Component
public class CompareNotSupportManager implements ApplicationRunner {

	static final private Logger log = LoggerFactory.getLogger(CompareNotSupportManager.class);

	public static final String COMPARISON_NO_SUPPORT_TXT = "comparison-no-support.txt";

	public static final String COMMENT_PREFIX = "#";

	/**
	 * Written only by parseNotSupportFile; the loop index in notSupportSql is the position in this
	 * list, not the file line.
	 */
	private List<Pattern> compiledRuleList = new LinkedList<>();

	private void parseNotSupportFile() throws IOException {
		String userDir = System.getProperty("user.dir");
		File configDir = new File(userDir, "config");
		File notSupportFile = new File(configDir, COMPARISON_NO_SUPPORT_TXT);
		List<String> ruleList = new LinkedList<>();
		if (notSupportFile.exists() && notSupportFile.isFile()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(notSupportFile))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// 忽略注释和空行
					if (line.trim().startsWith(COMMENT_PREFIX)) {
						continue;
					}
					else if (line.trim().isEmpty()) {
						continue;
					}
					// Trimming here drops any intended leading or trailing whitespace from the
					// regex.
					ruleList.add(line.trim());
				}
			}
			catch (IOException e) {
				log.warn("读取不支持比对语法文件{}时发生错误: ", notSupportFile.getAbsolutePath(), e);
				// 如果读取文件出错，则抛出异常
				throw e;
			}
		} else if (!notSupportFile.exists()) {
			log.info("不支持比对语法文件不存在: {}", notSupportFile.getAbsolutePath());
		} else {
			// The path exists but is not a regular file; this only warns and leaves the rules
			// empty.
			log.warn("非预期的不支持比对语法文件: {}", notSupportFile.getAbsolutePath());
		}

		try {
			for (String rule : ruleList) {
				// An invalid regex throws here; earlier rules remain in compiledRuleList.
				compiledRuleList.add(Pattern.compile(rule));
			}
			log.info("加载不支持比对语法文件[{}]完毕，加载规则[{}]条", notSupportFile.getAbsolutePath(), compiledRuleList.size());
		}
		catch (Exception e) {
			log.info("解析不支持比对语法文件异常: {}", notSupportFile.getAbsolutePath(), e);
			// 如果解析文件出错，则抛出异常
			throw e;
		}
	}

	/**
	 * 判断传入的sql是否不支持比对
	 * <p>
	 *
	 * @param sql 源端sql
	 * @return boolean true 不支持比对;false 支持比对
	 */
	public boolean notSupportSql(String sql) {
		// 根据sql适配规则
		long startTime = System.nanoTime();// 记录开始时间

		for (int i = 0; i < compiledRuleList.size(); i++) {
			Pattern pattern = compiledRuleList.get(i);
			Matcher matcher = pattern.matcher(sql);
			// Partial match via find(): rule "DBLINK" hits "select * from t@DBLINK". Matching is
			// case-sensitive unless the rule itself sets (?i).
			if (matcher.find()) {
				if (log.isDebugEnabled()) {
					long nanoTime = System.nanoTime();
					long elapsedTime = nanoTime - startTime;
					log.debug("不支持SQL匹配成功，规则序号: {}, 规则配置: {}, 用时: {} ns", i, pattern.pattern(), elapsedTime);
				}
				return true;
			}
		}

		if (log.isDebugEnabled()) {
			long nanoTime = System.nanoTime();
			long elapsedTime = nanoTime - startTime;
			log.debug("未命中任何不支持比对语法，用时: {} ns", elapsedTime);
		}

		return false;
	}

	@Override
	public void run(ApplicationArguments args) throws Exception {
		// Runs after the application context starts; notSupportSql called earlier sees no rules.
		parseNotSupportFile();
	}
}
