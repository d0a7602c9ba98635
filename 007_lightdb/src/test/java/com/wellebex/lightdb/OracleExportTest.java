/*
 * Before each test it creates a schema with two tables of 6 and 4 rows, and drops it after. run
 * starts a JVM with the same classpath, puts the -D settings before the main class, sends all
 * output to out.log in the work dir and keeps its text in out for assertion messages. lines reads
 * a data file sorted, so checks do not depend on row order.
 */
package com.wellebex.lightdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs OracleExport.main in its own JVM (it ends with System.exit and keeps its state in static
 * fields), in a temp working directory. The unloader it runs is the stand-in stubs/bin/sqluldr2_linux64_10204.bin,
 * put on PATH by the surefire configuration, which runs the SQL against the local PostgreSQL database "lightdb".
 */
class OracleExportTest {
    /**
     * Needs a server listening on the local default port that accepts these credentials.
     */
    static final String URL = "jdbc:postgresql://127.0.0.1:5432/lightdb";

    @TempDir
    Path work;
    Path data;
    String out;

    @BeforeEach
    void setUp() throws Exception {
        data = work.resolve("data");
        sql("drop schema if exists exp_test cascade", "create schema exp_test",
                "create table exp_test.big(id int, name text)",
                "insert into exp_test.big select g, 'n' || g from generate_series(1, 6) g",
                "create table exp_test.small(id int, name text)",
                "insert into exp_test.small select g, 'n' || g from generate_series(1, 4) g");
    }

    @AfterEach
    void tearDown() throws Exception {
        sql("drop schema if exists exp_test cascade");
    }

    @Test
    void exportsTablesToShardFiles() throws Exception {
        // The rowCount column, not the table's real size, drives sharding: BIG holds 6 rows but is
        // declared with 50000.
        Files.writeString(work.resolve("notPartTable.txt"), "# name,modColumn,rowCount\nEXP_TEST.BIG,ID,50000\nEXP_TEST.SMALL,ID,10\n");

        // shardCount sets how many pieces a one-shard table is split into, and out becomes the
        // failure message.
        assertEquals(0, run(settings("-DshardCount=2")), out);
        // 50000 rows give 3 shards by mod(ID,3); a one-shard table is exported whole, then split into shardCount pieces
        assertEquals(List.of("3i_mpign3", "6i_mpign6"), lines("EXP_TEST.BIG___0.done"));
        assertEquals(List.of("2i_mpign2", "5i_mpign5"), lines("EXP_TEST.BIG___2.done"));
        // SMALL's 4 rows are split into two pieces of 2, named with the suffixes aa and ab.
        assertEquals(List.of("1i_mpign1", "2i_mpign2"), lines("EXP_TEST.SMALL___aa.done"));
        assertEquals(List.of("3i_mpign3", "4i_mpign4"), lines("EXP_TEST.SMALL___ab.done"));
        assertEquals("4", Files.readString(data.resolve("count")));
        // The HTML report holds a row for each shard, including BIG___1, the shard of IDs 1 and 4.
        assertTrue(Files.readString(work.resolve("import_perf.html")).contains("<td>EXP_TEST.BIG___1</td>"));
    }

    @Test
    void stopsOnUsageErrorsAndCountsAFailedExport() throws Exception {
        // With no settings at all the program prints its usage and exits with 255.
        assertEquals(255, run());
        assertTrue(out.contains("usage:"), out);

        // A data dir alone is still refused, because userInfo is required.
        assertEquals(255, run("-Ddata.dir=" + data));
        assertTrue(out.contains("-DuserInfo必须传递"), out);

        // The listed table does not exist, yet the run still exits 0; no done file is written and
        // the summary counts the one failed export.
        Files.writeString(work.resolve("notPartTable.txt"), "EXP_TEST.MISSING,ID,10\n");
        assertEquals(0, run(settings()), out);
        assertFalse(Files.exists(data.resolve("EXP_TEST.MISSING.done")));
        assertTrue(out.contains("成功:0,失败:1"), out);
    }

    String[] settings(String... more) {
        // userInfo has the form user/password@host:port/database.
        List<String> props = new ArrayList<>(List.of("-Ddata.dir=" + data, "-DuserInfo=lightdb/lightdb@127.0.0.1:5432/lightdb"));
        props.addAll(Arrays.asList(more));
        return props.toArray(new String[0]);
    }

    int run(String... props) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(props));
        cmd.add(OracleExport.class.getName());
        // The work dir is the working directory, so notPartTable.txt and import_perf.html are
        // found there. Writing output to a file means no reader thread is needed and a full pipe
        // cannot stall the child.
        Process process = new ProcessBuilder(cmd).directory(work.toFile()).redirectErrorStream(true)
                .redirectOutput(work.resolve("out.log").toFile()).start();
        int exit = process.waitFor();
        out = Files.readString(work.resolve("out.log"), StandardCharsets.UTF_8);
        return exit;
    }

    List<String> lines(String file) throws Exception {
        // Sorted so that checks do not depend on the order of rows within a shard file.
        return Files.readAllLines(data.resolve(file)).stream().sorted().toList();
    }

    static void sql(String... statements) throws SQLException {
        try (Connection c = DriverManager.getConnection(URL, "lightdb", "lightdb"); Statement s = c.createStatement()) {
            for (String q : statements) {
                s.execute(q);
            }
        }
    }
}
