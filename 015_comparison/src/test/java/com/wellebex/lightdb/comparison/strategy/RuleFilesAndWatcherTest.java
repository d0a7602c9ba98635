/*
 * Exercises three start-up readers directly rather than through start-up. Rule caches are filled
 * by pointing two system properties at temporary directories and calling the runner. The ignore
 * list is read by swapping user.dir. Rule-file events are produced by scanning an observer by hand
 * instead of waiting for the monitor's poll. System properties are process-wide, so each one is
 * restored in a finally block. The first test also reruns the runner so the caches go back to the
 * program's own rules for the tests that follow. The watcher test compares the static CURRENT_TASK
 * future before and after each change to tell whether a rebuild was scheduled.
 */
package com.wellebex.lightdb.comparison.strategy;

import static org.assertj.core.api.Assertions.assertThat;

import com.wellebex.lightdb.comparison.ComparisonApplication;
import com.wellebex.lightdb.comparison.bean.CompareCustomDefineRuleCache;
import com.wellebex.lightdb.comparison.bean.CompareDefaultSqlTypeRuleCache;
import com.wellebex.lightdb.comparison.runner.CustomApplicationRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.monitor.FileAlterationObserver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The start-up runners that read rule and ignore files from their directories, and the watcher of
 * {user.dir}/config/compareRules, in the started web program.
 */
@SpringBootTest(classes = ComparisonApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class RuleFilesAndWatcherTest {

    /**
     * Injected from the running context, so the test reads the same caches the runner fills.
     */
    @Autowired
    CustomApplicationRunner customApplicationRunner;

    @Autowired
    CompareCustomDefineRuleCache customRuleCache;

    @Autowired
    CompareDefaultSqlTypeRuleCache defaultRuleCache;

    @Test
    void ruleFilesOfTheConfiguredDirectoriesFillTheRuleCaches(@TempDir Path dir) throws Exception {
        Path defaults = Files.createDirectories(dir.resolve("default"));
        Path custom = Files.createDirectories(dir.resolve("custom"));
        // One JSON object per line; a default rule is keyed by target dialect and column type.
        Files.writeString(defaults.resolve("rules.json"),
                "{\"targetDialect\":\"LIGHTDB_ORACLE\",\"columnType\":\"NUMBER\",\"ruleName\":\"SubPrecisionRule\",\"ruleValue\":2}\n");
        // The second custom line has no tableName, so it must not reach the table-keyed map.
        Files.writeString(custom.resolve("rules.json"),
                "{\"targetDialect\":\"LIGHTDB_ORACLE\",\"tableName\":\"T_USER\",\"ruleName\":\"ForceIgnoreRule\",\"ruleColumns\":[\"a\"]}\n"
                        + "{\"targetDialect\":\"LIGHTDB_ORACLE\",\"ruleName\":\"ForceIgnoreRule\"}\n");
        // Both properties are cleared in the finally block below, even if run throws, so no other
        // test sees the temporary paths.
        System.setProperty("unisql.compare.defaultRule.directory", defaults + File.separator);
        System.setProperty("unisql.compare.customRule.directory", custom + File.separator);
        try {
            customApplicationRunner.run(null);
        } finally {
            System.clearProperty("unisql.compare.defaultRule.directory");
            System.clearProperty("unisql.compare.customRule.directory");
        }
        // Dialect and type are lower-cased in the key, so LIGHTDB_ORACLE and NUMBER appear as
        // lightdb_oracle and number. containsOnlyKeys also proves nothing else is left in the
        // cache.
        assertThat(defaultRuleCache.getDefaultSqlTypeMap()).containsOnlyKeys("lightdb_oracle§¢£§number");
        // the rule without a table is not a table rule
        assertThat(customRuleCache.getRuleMap()).containsOnlyKeys("lightdb_oracle§¢£§t_user");
        assertThat(customRuleCache.getRuleMap().get("lightdb_oracle§¢£§t_user").get(0).getRuleColumns()).isEqualTo(List.of("a"));
        // back to the program's own (unset) directories
        customApplicationRunner.run(null);
    }

    @Test
    void theIgnoreFileOfTheWorkingDirectoryDecidesWhichSqlIsNotCompared(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The comment line and the blank line are expected to be skipped, leaving one anchored
        // pattern that must match the whole statement.
        Files.writeString(dir.resolve("config").resolve(CompareIgnoreManager.COMPARISON_IGNORE_TXT), "# comment\n\n^select .* from dual$\n");
        String userDir = System.getProperty("user.dir");
        // The manager looks for its config directory under user.dir, so the property is pointed at
        // the temporary directory and restored in finally.
        System.setProperty("user.dir", dir.toString());
        // A new instance rather than the bean, so the program's own ignore list is left as it is.
        CompareIgnoreManager ignoreManager = new CompareIgnoreManager();
        try {
            ignoreManager.run(null);
        } finally {
            System.setProperty("user.dir", userDir);
        }
        assertThat(ignoreManager.ignoreSql("select 1 from dual")).isTrue();
        assertThat(ignoreManager.ignoreSql("select 1 from t")).isFalse();
    }

    @Test
    void theRulesWatcherRebuildsReportsOnlyForTheReloadFile(@TempDir Path dir) throws Exception {
        // the observer and listener that CompareRuleManager's 60-second monitor polls
        FileAlterationObserver observer = new FileAlterationObserver(dir.toFile());
        // The program's own listener, attached to an observer on the temporary directory.
        observer.addListener(new CompareRuleManager.RuleFileAlterationListenerAdaptor());
        // initialize records the directory's present contents, so the next checkAndNotify reports
        // only files created after this point.
        observer.initialize();
        // The last scheduled rebuild; comparing by identity shows whether a new one was started.
        Future<?> before = CompareRuleBaseManager.CURRENT_TASK.get();

        Path other = Files.writeString(dir.resolve("rules.json"), "{}");
        observer.checkAndNotify();
        assertThat(other).exists();
        assertThat(CompareRuleBaseManager.CURRENT_TASK.get()).isSameAs(before);

        // compareRules.reload is the trigger file: the listener deletes it and schedules a
        // rebuild, whereas rules.json above caused neither.
        Path reload = Files.writeString(dir.resolve("compareRules.reload"), "");
        observer.checkAndNotify();
        assertThat(reload).doesNotExist();
        Future<?> rebuild = CompareRuleBaseManager.CURRENT_TASK.get();
        assertThat(rebuild).isNotSameAs(before);
        // Waits for the rebuild so it does not run on into other tests; an exception thrown inside
        // it would surface here.
        rebuild.get(60, TimeUnit.SECONDS);
    }
}
