package com.wellebex.lightdb.unisql.upgrade;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the program's main in its own JVM, as its users start it (every path ends in System.exit),
 * from the patch directory of a copy of the example package in src/test/resources/unisql-upgrade,
 * against the local PostgreSQL. Each test works in its own schema.
 */
class UniSqlUpgradeApplicationTest {

    /**
     * This is the same database the child process reaches through -h, -p and -d in upgrade().
     */
    private static final String URL = "jdbc:postgresql://127.0.0.1:5432/lightdb";
    private static final String USER = "lightdb";
    private static final String PASSWORD = "lightdb";

    @TempDir
    Path tmp;

    private Path pkg;
    private Path patchDir;
    private String schema;

    @BeforeEach
    void copyExamplePackage() throws Exception {
        pkg = tmp.resolve("unisql-upgrade");
        // The package is copied so tests can rewrite VERSION and patch files. new File(URI) needs
        // a file: URI, so the resource must sit in a directory, not a jar.
        FileUtils.copyDirectory(new File(getClass().getResource("/unisql-upgrade").toURI()), pkg.toFile());
        patchDir = pkg.resolve("patch");
        // The name is upg_ plus 12 hex digits, for example upg_3f2a9c0d1b4e. It is lower-case and
        // unquoted, and is new per test, so no test sees another's version table.
        schema = "upg_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    @AfterEach
    void dropSchema() throws SQLException {
        // cascade also removes the tables and functions the upgrade created in the schema.
        sql("drop schema if exists " + schema + " cascade");
    }

    @Test
    void allRunsTheFullScriptAndRecordsThePackageVersion() throws Exception {
        // With -all, the stored version is the one in the package's VERSION file.
        Result r = upgrade(patchDir, "-all");

        assertThat(r.exit).as(r.out).isZero();
        assertThat(storedVersion()).isEqualTo("1.0.2");
        assertThat(patchLog()).containsExactly("all");
    }

    @Test
    void versionedUpgradeRunsEachNewerPatchUpToTheTarget() throws Exception {
        // an older install: the full script of package 1.0.0
        writeVersion("1.0.0");
        // This records 1.0.0 as installed. Rewriting VERSION afterwards makes the package newer
        // than the install.
        assertThat(upgrade(patchDir, "-all").exit).isZero();
        writeVersion("1.0.2");

        // -v stops at an older target than the package
        Result r = upgrade(patchDir, "-v", "1.0.1");
        assertThat(r.exit).as(r.out).isZero();
        assertThat(storedVersion()).isEqualTo("1.0.1");
        assertThat(patchLog()).containsExactly("all", "1.0.1");

        // Without -v, the run goes up to the package version and runs only patches newer than the
        // stored one, so 1.0.1 is not run again.
        r = upgrade(patchDir);
        assertThat(r.exit).as(r.out).isZero();
        assertThat(storedVersion()).isEqualTo("1.0.2");
        assertThat(patchLog()).containsExactly("all", "1.0.1", "1.0.2");
        assertThat(queryOne("select " + schema + ".nvl2('x', 'set', 'unset')")).isEqualTo("set");

        // same version: nothing to run
        r = upgrade(patchDir);
        assertThat(r.exit).isZero();
        assertThat(r.out).contains("无需执行");
        assertThat(patchLog()).hasSize(3);
    }

    @Test
    void failingPatchStopsTheRunWithoutRecordingTheVersion() throws Exception {
        writeVersion("1.0.0");
        assertThat(upgrade(patchDir, "-all").exit).isZero();
        writeVersion("1.0.2");
        // The 1.0.2 patch is replaced by SQL that must fail.
        Files.write(patchDir.resolve("1.0.2/oracle2postgresql/unisql-patch-1.0.2.sql"),
                "-- SQL --\nselect * from no_such_table;\n".getBytes(StandardCharsets.UTF_8));

        Result r = upgrade(patchDir);

        assertThat(r.exit).isEqualTo(1);
        assertThat(r.out).contains("sql执行失败");
        // The 1.0.1 row stays in the patch log, but the version is still 1.0.0. The version is
        // written only after every patch has run.
        assertThat(storedVersion()).isEqualTo("1.0.0");
        assertThat(patchLog()).containsExactly("all", "1.0.1");
    }

    @Test
    void usageAndSetupErrors() throws Exception {
        // These calls use run() directly, so no connection arguments are added.
        Result r = run(patchDir, "-help");
        assertThat(r.exit).isZero();
        assertThat(r.out).contains("Usage:");

        r = run(patchDir, "-S", "ORACLE", "-T", "POSTGRESQL");
        assertThat(r.exit).isEqualTo(1);
        assertThat(r.out).contains("缺少入参信息");

        r = run(patchDir, "-x");
        assertThat(r.exit).isEqualTo(1);
        assertThat(r.out).contains("非法参数");

        r = run(patchDir, "-S", "DB2", "-T", "POSTGRESQL", "-h", "127.0.0.1", "-p", "5432",
                "-U", USER, "-W", PASSWORD, "-d", "lightdb");
        assertThat(r.exit).isEqualTo(1);
        assertThat(r.out).contains("源端数据库类型输入不正确");

        // the VERSION file is read from the parent of the working directory
        r = upgrade(pkg, "-all");
        assertThat(r.exit).isEqualTo(1);
        assertThat(r.out).contains("未找到");

        // a versioned upgrade needs the version table of an earlier install
        r = upgrade(patchDir);
        assertThat(r.exit).isEqualTo(1);
        assertThat(r.out).contains("unisql_version版本号信息表未查到");
    }

    @Test
    void versionsCompareAsFourSegmentNumbers() {
        // The first three segments take two digits each and the fourth takes three: 6.9.2 → 06 09
        // 02 000. Segments after the fourth are ignored, and one segment alone, a non-number or a
        // segment of 100 or more is rejected.
        assertThat(UniSqlUpgradeApplication.formatVersionToFourSegments("6.9.2")).isEqualTo("060902000");
        assertThat(UniSqlUpgradeApplication.formatVersionToFourSegments("25.4.0.12.beta1")).isEqualTo("250400012");
        assertThatThrownBy(() -> UniSqlUpgradeApplication.formatVersionToFourSegments("7"))
                .isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> UniSqlUpgradeApplication.formatVersionToFourSegments("1.x.0"))
                .isInstanceOf(NumberFormatException.class);
        assertThatThrownBy(() -> UniSqlUpgradeApplication.formatVersionToFourSegments("1.100.0"))
                .isInstanceOf(IllegalArgumentException.class);
    }

    private Result upgrade(Path cwd, String... extra) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList("-S", "ORACLE", "-T", "POSTGRESQL", "-h", "127.0.0.1",
                "-p", "5432", "-U", USER, "-W", PASSWORD, "-d", "lightdb", "-s", schema));
        // The extra arguments come after the connection arguments, so -all or -v is always last.
        args.addAll(Arrays.asList(extra));
        return run(cwd, args.toArray(new String[0]));
    }

    private static Result run(Path cwd, String... args) throws Exception {
        // The child uses this JVM's java and class path. file.encoding=UTF-8 makes its messages
        // match the UTF-8 decoding of its output.
        List<String> cmd = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
                UniSqlUpgradeApplication.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout so one read sees every message.
        Process p = new ProcessBuilder(cmd).directory(cwd.toFile()).redirectErrorStream(true).start();
        // The output is read to the end before waitFor; otherwise a child that fills the pipe
        // would block forever.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Result(p.waitFor(), out);
    }

    private void writeVersion(String version) throws IOException {
        Files.write(pkg.resolve("VERSION"), (version + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private String storedVersion() throws SQLException {
        return queryOne("select version from " + schema + ".unisql_version where id = 1");
    }

    private List<String> patchLog() throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD);
             Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("select patch from " + schema + ".unisql_patch_log order by ctid")) {
            while (rs.next()) {
                rows.add(rs.getString(1));
            }
        }
        return rows;
    }

    private static String queryOne(String query) throws SQLException {
        try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD);
             Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(query)) {
            // This gives null when the query returns no row.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static void sql(String statement) throws SQLException {
        try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD);
             Statement st = c.createStatement()) {
            st.execute(statement);
        }
    }

    private static final class Result {
        final int exit;
        final String out;

        Result(int exit, String out) {
            this.exit = exit;
            this.out = out;
        }
    }
}
