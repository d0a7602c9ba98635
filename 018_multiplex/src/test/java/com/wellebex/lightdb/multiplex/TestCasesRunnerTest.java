/*
 * Each run copies the `/cases` resource tree into a per-test temp dir, writes a config there with
 * run mode 3, and starts a child JVM in that dir with `unisql.testcases.path` set. The tests then
 * check the exit code (0 for pass, 1 for failure) and the output, diff and comparison files the
 * run leaves under the case tree. One test calls `readSqlQueriesFromFile` directly and starts no
 * process.
 */
package com.wellebex.lightdb.multiplex;

import static org.assertj.core.api.Assertions.assertThat;

import com.wellebex.lightdb.multiplex.service.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The automated test run (multi.run.what=3: AUTOTEST with MULTIPLEX) of the example case tree,
 * started through Application.main in its own process because the runner ends it with
 * System.exit. It uses the mysql and psql command-line clients.
 */
class TestCasesRunnerTest {

    static {
        // Loading `TestWorkDir` starts the local receiver whose URL becomes the child's compare
        // service.
        TestWorkDir.init();
    }

    @TempDir
    Path work;

    private int runCases(Path cases) throws IOException, InterruptedException {
        // Writes `work/config/jrescloud.properties` with run mode "3" and the receiver's URL; the
        // child finds it because `work` is its working directory.
        TestWorkDir.writeConfig(work, "3", TestWorkDir.RECEIVER_URL);
        // All output goes to `console.txt`, which the tests read after the process ends.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dunisql.testcases.path=" + cases,
                Application.class.getName())
                .directory(work.toFile()).redirectErrorStream(true).redirectOutput(work.resolve("console.txt").toFile()).start();
        // Fails if the child is still running after 3 minutes, before `exitValue` is read.
        assertThat(process.waitFor(3, TimeUnit.MINUTES)).isTrue();
        return process.exitValue();
    }

    private Path exampleCases() throws IOException, URISyntaxException {
        // The resource must be a directory on the file system for `Paths.get` of its URI to work.
        Path source = Paths.get(getClass().getResource("/cases").toURI());
        Path cases = work.resolve("cases");
        try (Stream<Path> files = Files.walk(source)) {
            // `Files.walk` yields the root first, so each directory is copied (created empty)
            // before the files inside it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, cases.resolve(source.relativize(file).toString()));
            }
        }
        return cases;
    }

    @Test
    void exampleCasesPass() throws Exception {
        Path cases = exampleCases();
        // a compare rule of the data compare (016 through the compare-rules library): name 'b' reads as 'B'
        Files.createDirectories(work.resolve("config/compareRules"));
        // A `ForceReplace` rule on column `name` with the value "b:B", so the compared data reads
        // 'B' where a database returns 'b'.
        Files.writeString(work.resolve("config/compareRules/replace.json"), "{\"ruleName\":\"ForceReplace\",\"ruleColumns\":[\"name\"],\"ruleValue\":\"b:B\"}\n");
        // The console text is shown as the description if the exit code is not 0.
        assertThat(runCases(cases)).as(Files.readString(work.resolve("console.txt"))).isZero();
        Path mysql = cases.resolve("mysql");
        // transformed SQL, client output of both databases, and the JDBC data compare between them
        assertThat(mysql.resolve("out/postgresql/demo.out")).hasSameTextualContentAs(mysql.resolve("expected/postgresql/demo.out"));
        assertThat(mysql.resolve("data_out/postgresql/demo.out")).content().contains("(2 rows)");
        // Once the rule is applied, the comparison outputs of mysql and postgresql must be
        // identical.
        assertThat(mysql.resolve("comparison_out/mysql/demo.out")).hasSameTextualContentAs(mysql.resolve("comparison_out/postgresql/demo.out"));
        assertThat(mysql.resolve("comparison_out/postgresql/demo.out")).content().contains("[1, a]", "[2, B]");
        assertThat(mysql.resolve("comparison_diff/regression.out")).content().contains("1 个用例文件比对成功");
        assertThat(work.resolve("logs/multiplex.log")).exists();
    }

    @Test
    void aDifferentExpectedOutputFailsTheRun() throws Exception {
        Path cases = exampleCases();
        Path expected = cases.resolve("mysql/expected/postgresql/demo.out");
        // Changing the expected text makes the real output differ, so the run must exit with 1.
        Files.writeString(expected, Files.readString(expected).replace("order by id", "order by name"));
        assertThat(runCases(cases)).isEqualTo(1);
        // In the diff, the real statement appears as an added line.
        assertThat(cases.resolve("mysql/diff/postgresql/regression.diff")).content().contains("+select id, name from mx_demo order by id;");
    }

    /** A statement of an init or destroy script may span lines; its words stay apart. */
    @Test
    void scriptStatementsSpanLines() throws IOException {
        // A comment line, and one statement broken across two lines, ahead of a second statement.
        Path script = Files.writeString(work.resolve("init.sql"), "-- demo\ninsert into mx_demo\nvalues (3, 'c');\nselect 1;\n");
        // Statements split at ';' with the comment dropped; the line break inside the first
        // becomes a single space.
        assertThat(CommonUtils.readSqlQueriesFromFile(script.toFile())).containsExactly("insert into mx_demo values (3, 'c')", "select 1");
    }

    @Test
    void aMissingCaseDirectoryEndsTheRun() throws Exception {
        // A case path that does not exist ends the run with 1, and the console names the property.
        assertThat(runCases(work.resolve("no-such-cases"))).isEqualTo(1);
        assertThat(work.resolve("console.txt")).content().contains("unisql.testcases.path");
    }
}
