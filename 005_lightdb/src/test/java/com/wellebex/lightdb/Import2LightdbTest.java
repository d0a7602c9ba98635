/*
 * Drives Import2Lightdb end to end. Each test prepares the imp_test schema and input files in a
 * fresh temp directory, starts the program in a child JVM, then checks its exit code, the rows and
 * indexes it leaves, the marker files in the data directory and its log. Shard files are named
 * SCHEMA.TABLE___N and pass through suffixes such as .done, .importing, .finished and .indexed,
 * which the tests watch to follow progress. start, finish and run handle the child, while sql and
 * rows query the same database directly.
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
import java.sql.ResultSet;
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
 * Runs Import2Lightdb.main in its own JVM (it ends with System.exit and keeps its state in static
 * fields), in a temp working directory, against the local PostgreSQL database "lightdb".
 * stringtype=unspecified in userInfo lets PostgreSQL take the values the program binds with setString
 * for int columns.
 */
class Import2LightdbTest {
    static final String URL = "jdbc:postgresql://127.0.0.1:5432/lightdb";

    @TempDir
    Path work;
    Path data;
    String out;

    @BeforeEach
    void setUp() throws Exception {
        data = Files.createDirectory(work.resolve("data"));
        sql("drop schema if exists imp_test cascade", "create schema imp_test",
                "create table imp_test.emp(id int, name varchar(20), sal numeric(10,2), born date)");
        Files.writeString(work.resolve("tableInfo.txt"), "# tables to load\nimp_test.emp\n");
    }

    @AfterEach
    void tearDown() throws Exception {
        sql("drop schema if exists imp_test cascade");
    }

    @Test
    void importsShardFilesAndWritesReport() throws Exception {
        Files.writeString(data.resolve("count"), "1");
        // Fields are split on the token i_mpig. Row 2 has an empty name and salary, and the date
        // column drops the zero time part of each timestamp.
        Files.writeString(data.resolve("IMP_TEST.EMP___0.done"),
                "1i_mpigAnni_mpig10.50i_mpig2024-01-02 00:00:00\n2i_mpigi_mpigi_mpig2024-01-03 00:00:00\n");

        assertEquals(0, run(settings()), out);
        assertEquals(List.of("1|Ann|10.50|2024-01-02", "2|||2024-01-03"),
                rows("select format('%s|%s|%s|%s', id, name, sal, born) from imp_test.emp order by id"));
        // The .done file ends as an empty .finished file, and the report lists the shard under its
        // .importing name, the stage it passed through.
        assertEquals(0, Files.size(data.resolve("IMP_TEST.EMP___0.finished")));
        assertTrue(Files.readString(work.resolve("import_perf.html")).contains("IMP_TEST.EMP___0.importing"));
    }

    @Test
    void justIndexIndexesATableOnceAllItsShardsAreLoaded() throws Exception {
        // Each line is schema, table, index name, a Y or N flag and the column. Y gives a unique
        // index, so emp_id_uk reads true and emp_name_idx reads false.
        Files.writeString(work.resolve("indexInfo.txt"), "imp_test emp emp_name_idx N name\nimp_test emp emp_id_uk Y id\n");
        Files.writeString(data.resolve("count"), "2");
        Files.createFile(data.resolve("IMP_TEST.EMP___0.finished"));
        Files.createFile(data.resolve("IMP_TEST.EMP___1.finished"));

        Process process = start(settings("-DjustIndex", "-DshardCount=2"));
        // Polls every 100 ms for up to 300 rounds, about 30 seconds.
        for (int i = 0; i < 300 && !Files.exists(data.resolve("IMP_TEST.EMP___1.indexed")); i++) {
            Thread.sleep(100);
        }
        // finished.done is created only after the markers appear; the test then waits for the
        // child to exit with 0.
        Files.createFile(data.resolve("finished.done"));
        assertEquals(0, finish(process), out);
        assertTrue(Files.exists(data.resolve("IMP_TEST.EMP___0.indexed")));
        assertEquals(List.of("emp_id_uk|true", "emp_name_idx|false"), rows("select c.relname || '|' || i.indisunique from pg_index i"
                + " join pg_class c on c.oid = i.indexrelid where i.indrelid = 'imp_test.emp'::regclass order by 1"));
        assertTrue(Files.readString(work.resolve("create_index_perf.html")).contains("emp_name_idx"));
    }

    @Test
    void justIndexWaitsForShardsStillLoadingAcrossScans() throws Exception {
        Files.writeString(work.resolve("indexInfo.txt"), "imp_test emp emp_name_idx N name\n");
        Files.writeString(data.resolve("count"), "2");
        Files.createFile(data.resolve("IMP_TEST.EMP___0.finished"));
        // Shard 1 is still mid-import and holds a row, so the table is incomplete and shard 0 must
        // not be indexed yet.
        Files.writeString(data.resolve("IMP_TEST.EMP___1.importing"), "1i_mpigAnni_mpig10.50i_mpig2024-01-02 00:00:00\n");

        Process process = start(settings("-DjustIndex", "-DshardCount=2"));
        // Stops once the loaded-shard count line has been logged at least twice, showing more than
        // one scan, or once the all-shards line appears. Two matches split the log into three
        // pieces, hence the check for more than 2.
        for (int i = 0; i < 300 && !(log().split("已导入分片数：1", -1).length > 2 || log().contains("所有分片已导入")); i++) {
            Thread.sleep(100);
        }
        boolean indexedEarly = Files.exists(data.resolve("IMP_TEST.EMP___0.indexed"));
        // the import of shard 1 ends: the importer leaves the file empty
        Files.writeString(data.resolve("IMP_TEST.EMP___1.importing"), "");
        for (int i = 0; i < 300 && !Files.exists(data.resolve("IMP_TEST.EMP___0.indexed")); i++) {
            Thread.sleep(100);
        }
        Files.createFile(data.resolve("finished.done"));
        assertEquals(0, finish(process), out);
        assertFalse(indexedEarly, out);
        assertTrue(Files.exists(data.resolve("IMP_TEST.EMP___0.indexed")), out);
    }

    @Test
    void justIndexIndexesAPartitionOfASchemaTable() throws Exception {
        // The marker file carries the partition suffix after ___ in upper case, P001 for
        // sales$p001.
        sql("create table imp_test.sales(id int, amt int) partition by range (id)",
                "create table imp_test.sales$p001 partition of imp_test.sales for values from (0) to (100)");
        Files.writeString(work.resolve("indexInfo.txt"), "imp_test sales sales_amt_idx N amt\n");
        Files.writeString(data.resolve("count"), "1");
        Files.createFile(data.resolve("IMP_TEST.SALES___P001.finished"));

        assertEquals(0, run(settings("-DjustIndex")), out);
        // The index name puts the partition name in place of the table name, so sales_amt_idx
        // becomes sales$p001_amt_idx. The double space is matched as logged.
        assertTrue(out.contains("完成创建分区索引:create  index IF NOT EXISTS sales$p001_amt_idx on imp_test.sales$p001(amt)"), out);
    }

    @Test
    void forAllIndexIndexesEachPartitionOfTheListedTables() throws Exception {
        sql("create table imp_test.sales(id int, amt int) partition by range (id)",
                "create table imp_test.sales$p1 partition of imp_test.sales for values from (0) to (100)");
        Files.writeString(work.resolve("full_indexInfo.txt"), "imp_test sales sales_amt_idx N amt\n");

        // The mode always ends with System.exit(-1).
        assertEquals(255, run(settings("-DforAllIndex")), out);
        assertEquals(List.of("sales$p1_amt_idx"), rows("select indexname from pg_indexes where schemaname = 'imp_test' and tablename = 'sales$p1'"));
        assertTrue(out.contains("共1个分区"), out);
    }

    @Test
    void stopsOnUsageErrorAndMissingInput() throws Exception {
        // An exit status of -1 is seen as 255, since process exit codes are taken modulo 256.
        assertEquals(255, run());
        assertTrue(out.contains("usage:"), out);

        assertEquals(255, run(settings("-Dconf.dir=missing.txt")));
        assertTrue(out.contains("FileNotFoundException: missing.txt"), out);

        // Valid settings, but the data directory has no count file, so the run stops and names
        // that path.
        assertEquals(255, run(settings()));
        assertTrue(out.contains(data + "/count"), out);
    }

    String[] settings(String... more) {
        // Base properties for every run; tests append mode switches such as -DjustIndex and
        // -DshardCount after them.
        List<String> props = new ArrayList<>(List.of("-Ddata.dir=" + data, "-Dusername=lightdb", "-Dpassword=lightdb",
                "-DuserInfo=127.0.0.1:5432/lightdb?stringtype=unspecified&x=", "-DthreadCount=2"));
        props.addAll(Arrays.asList(more));
        return props.toArray(new String[0]);
    }

    Process start(String... props) throws Exception {
        // The child uses the test's java binary and class path. UTF-8 file encoding lets its
        // non-ASCII log lines match the UTF-8 reads below.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(props));
        // Properties come before the main class, so they become JVM system properties and the
        // program gets no arguments.
        cmd.add(Import2Lightdb.class.getName());
        // The temp directory is the working directory, where the input lists are read and the html
        // reports are written. Standard error joins standard output in out.log.
        return new ProcessBuilder(cmd).directory(work.toFile()).redirectErrorStream(true)
                .redirectOutput(work.resolve("out.log").toFile()).start();
    }

    int finish(Process process) throws Exception {
        int exit = process.waitFor();
        out = Files.readString(work.resolve("out.log"), StandardCharsets.UTF_8);
        return exit;
    }

    String log() throws Exception {
        return Files.readString(work.resolve("out.log"), StandardCharsets.UTF_8);
    }

    int run(String... props) throws Exception {
        return finish(start(props));
    }

    static void sql(String... statements) throws SQLException {
        // Each call opens a fresh connection in auto-commit mode, so every statement is committed
        // at once and visible to the child.
        try (Connection c = DriverManager.getConnection(URL, "lightdb", "lightdb"); Statement s = c.createStatement()) {
            for (String q : statements) {
                s.execute(q);
            }
        }
    }

    static List<String> rows(String query) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(URL, "lightdb", "lightdb");
                ResultSet rs = c.createStatement().executeQuery(query)) {
            while (rs.next()) {
                rows.add(rs.getString(1));
            }
        }
        return rows;
    }
}
