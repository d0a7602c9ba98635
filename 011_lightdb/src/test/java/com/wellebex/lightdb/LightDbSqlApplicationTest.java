/*
 * Calls LightDbSqlApplication.main in-process with connection options for the local database and
 * checks the console output captured by OutputCaptureExtension. Each test feeds statements a
 * different way: -c for one command, -f for a script file, or standard input when neither is
 * given. The last two tests cover a failing statement in a script and usage errors, which come out
 * as messages, except an unknown option, which escapes as an exception.
 */
package com.wellebex.lightdb;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.cli.UnrecognizedOptionException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Drives ltsql through its main against the local PostgreSQL; results and messages come out through
 * the INFO log, which the logging config sends to the console.
 */
@ExtendWith(OutputCaptureExtension.class)
class LightDbSqlApplicationTest {

    /**
     * Holds the script files; missing.sql is never created, so the last test sees a file that does
     * not exist.
     */
    @TempDir
    Path tmp;

    /**
     * Host, port, database, user and password options come first, then the test's own options are
     * appended.
     */
    private static String[] args(String... extra) {
        List<String> args = new ArrayList<>(Arrays.asList(
                "-h", "127.0.0.1", "-p", "5432", "-d", "lightdb", "-U", "lightdb", "-W", "lightdb"));
        args.addAll(Arrays.asList(extra));
        return args.toArray(new String[0]);
    }

    @Test
    void commandRunsOneStatementAndPrintsItsResult(CapturedOutput out) throws Exception {
        // The server computes 40 + 2, so seeing 42 in the output proves a real round trip.
        LightDbSqlApplication.main(args("-c", "select 40 + 2 as answer"));

        assertThat(out.getOut()).contains("answer").contains("42");
    }

    @Test
    void fileRunsEachStatementAndEchoesPrompts(CapturedOutput out) throws Exception {
        // The script mixes a comment line, a prompt command, an insert split over two lines, and a
        // final select ended by a slash line instead of a semicolon.
        Path script = Files.write(tmp.resolve("demo.sql"), String.join("\n",
                "-- demo script",
                "prompt creating the demo table",
                "create temp table ltsql_demo (id int, name varchar(20));",
                "insert into ltsql_demo values (1, 'first'),",
                "  (2, 'second');",
                "select name from ltsql_demo order by id",
                "/").getBytes(StandardCharsets.UTF_8));

        LightDbSqlApplication.main(args("-f", script.toString()));

        // 2 rows affected comes from the two-row insert, and the names must appear in id order.
        assertThat(out.getOut())
                .contains("prompt creating the demo table")
                .contains("2 rows affected.")
                .containsSubsequence("first", "second");
    }

    @Test
    @Timeout(60)
    void stdinRunsStatementsUntilInputEnds(CapturedOutput out) throws Exception {
        // With neither -c nor -f, main reads System.in; the original stream is restored in finally
        // so later tests are not affected.
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream("select 7 as seven;\nprompt between\nselect 8 as eight;\n"
                .getBytes(StandardCharsets.UTF_8)));
        try {
            LightDbSqlApplication.main(args());
        } finally {
            System.setIn(stdin);
        }

        assertThat(out.getOut()).containsSubsequence("seven", "7", "prompt between", "eight", "8");
    }

    @Test
    void failingStatementStopsTheFileRunAndReportsItsLine(CapturedOutput out) throws Exception {
        Path script = Files.write(tmp.resolve("bad.sql"), String.join("\n",
                "select 1 as before_error;",
                "",
                "select * from ltsql_no_such_table;",
                "select 3 as after_error;").getBytes(StandardCharsets.UTF_8));

        LightDbSqlApplication.main(args("-f", script.toString()));

        // after_error is absent, so nothing runs once a statement fails.
        assertThat(out.getOut()).contains("before_error").contains("LtsqlError 3 ").doesNotContain("after_error");
    }

    @Test
    void usageErrorsRunNothing(CapturedOutput out) throws Exception {
        LightDbSqlApplication.main(new String[] {"--help"});
        assertThat(out.getOut()).contains("Usage:");

        // -c without the connection options is reported in the output, not thrown.
        LightDbSqlApplication.main(new String[] {"-c", "select 1"});
        assertThat(out.getOut()).contains("Required parameters are missing");

        // An unknown option, by contrast, escapes main as the parser's exception.
        assertThatThrownBy(() -> LightDbSqlApplication.main(args("-x")))
                .isInstanceOf(UnrecognizedOptionException.class);

        // A script that does not exist fails while it is parsed, before any statement is executed.
        LightDbSqlApplication.main(args("-f", tmp.resolve("missing.sql").toString()));
        assertThat(out.getOut()).contains("parse sql file error").doesNotContain("executing sql");
    }
}
