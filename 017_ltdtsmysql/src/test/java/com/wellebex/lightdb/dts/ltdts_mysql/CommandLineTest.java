/*
 * Checks the launcher's command-line handling: a `--help` run in a child JVM must exit with 0 and
 * list every option, and calls of `main` with a missing or malformed option must throw before the
 * application starts. `InitializeSystemParam` holds the parsed options in static fields, so each
 * negative case clears them first.
 */
package com.wellebex.lightdb.dts.ltdts_mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.dts.ltdts_mysql.init.InitializeSystemParam;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class CommandLineTest {

    @Test
    void helpPrintsUsageAndExits() throws Exception {
        // Launches the application in a separate JVM with this JVM's java binary and class path,
        // so the exit code can be checked from the outside.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), LtdtsMysqlApplication.class.getName(), "--help")
                .redirectErrorStream(true).start();
        // stderr is merged into stdout, and the output is read to its end before `waitFor`, so a
        // full pipe cannot stall the child.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The captured output is the failure message, so a failed run shows what the child
        // printed.
        assertEquals(0, process.waitFor(), out);
        assertTrue(out.contains("Ltdts_mysql is used for synchronize data"), out);
        // Each option name must appear in the usage text, and the failing option becomes the
        // assertion message.
        for (String option : new String[]{"--zk", "--kafka", "--db", "--lh", "--lu", "--lp", "--bl"}) {
            assertTrue(out.contains(option), option);
        }
    }

    /** A missing or malformed option stops the program before Spring starts. */
    @Test
    void badOptionsStopBeforeSpring() {
        // Starting from cleared fields keeps a value left by the previous call of `main` from
        // satisfying the check this case expects to fail.
        clearOptions();
        // With `--zk` absent, the thrown exception wraps a cause whose message names the missing
        // option.
        RuntimeException e = assertThrows(RuntimeException.class, () -> LtdtsMysqlApplication.main(
                new String[]{"--kafka=127.0.0.1:9092", "--lh=127.0.0.1:5432/lightdb", "--lu=lightdb", "--lp=lightdb"}));
        assertTrue(e.getCause().getMessage().contains("--zk"), e.getCause().getMessage());

        clearOptions();
        // The same check for `--lu`, this time with `--zk` present.
        e = assertThrows(RuntimeException.class, () -> LtdtsMysqlApplication.main(
                new String[]{"--zk=127.0.0.1:2181", "--kafka=127.0.0.1:9092", "--lh=127.0.0.1:5432/lightdb", "--lp=lightdb"}));
        assertTrue(e.getCause().getMessage().contains("--lu"), e.getCause().getMessage());

        clearOptions();
        // Values are joined to their names by "=", not given as the next argument.
        e = assertThrows(RuntimeException.class, () -> LtdtsMysqlApplication.main(new String[]{"--zk", "127.0.0.1:2181"}));
        // In this form the top-level exception carries the fixed startup message itself, not a
        // cause naming an option.
        assertEquals("系统启动参数异常", e.getMessage());
    }

    /** The options are kept in static fields, which outlive a call of main. */
    static void clearOptions() {
        InitializeSystemParam.ZK_SERVERS = null;
        InitializeSystemParam.KAFKA_SERVERS = null;
        InitializeSystemParam.LIGHTDB_URL = null;
        InitializeSystemParam.LIGHTDB_USER = null;
        InitializeSystemParam.LIGHTDB_PWD = null;
    }
}
