package com.wellebex.lightdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.EtlRunner;
import com.wellebex.lightdb.core.FileImporter;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;
import com.wellebex.lightdb.core.transformer.Ora2LightdbOracleTransformer;
import com.wellebex.lightdb.motion.controller.TaskMainController;
import com.wellebex.lightdb.motion.quartzscheduler.DynamicQuartzScheduler;
import com.wellebex.lightdb.utils.CommonUtils;

import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The ETL engine, started as ApplicationBootstrap starts it, on MYSQL -> TDSQL_MYSQL: MariaDB 127.0.0.1:3306/etl_db
 * as the source and a second MariaDB 127.0.0.1:3307/etl_db as the target (scripts/services.sh).
 */
public class EtlEngineTest {

    static final String SOURCE_URL = "jdbc:mysql://127.0.0.1:3306/etl_db";
    static final String TARGET_URL = "jdbc:mysql://127.0.0.1:3307/etl_db";

    static void exec(String url, String... sqls) throws Exception {
        execAs(url, "root", "", sqls);
    }

    static void execAs(String url, String user, String password, String... sqls) throws Exception {
        try (Connection c = DriverManager.getConnection(url, user, password); Statement s = c.createStatement()) {
            for (String sql : sqls) {
                s.execute(sql);
            }
        }
    }

    static List<String> rows(String url, String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url, "root", ""); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                List<String> cols = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    cols.add(rs.getString(i));
                }
                rows.add(String.join("|", cols));
            }
        }
        return rows;
    }

    /**
     * The settings of a MYSQL -> TDSQL_MYSQL run; each of more replaces the setting of its name.
     */
    static String[] engineArgs(String enableFunctions, String... more) {
        List<String> args = new ArrayList<>(Arrays.asList(
                "--etl.global.runModel=1",
                "--etl.global.sourceDatabase=MYSQL",
                "--etl.global.targetDatabase=TDSQL_MYSQL",
                "--etl.global.transferSchemas=etl_db",
                "--etl.global.enableFunctions=" + enableFunctions,
                "--etl.global.pwdEncrypted=false",
                "--etl.global.concurrentThreadCount=2",
                "--etl.global.batchCount=2",
                "--etl.source.jdbc.url=" + SOURCE_URL,
                "--etl.source.jdbc.username=root",
                "--etl.source.jdbc.password=",
                "--etl.target.jdbc.url=" + TARGET_URL,
                "--etl.target.jdbc.username=root",
                "--etl.target.jdbc.password="));
        for (String arg : more) {
            String key = arg.substring(0, arg.indexOf('=') + 1);
            args.removeIf(a -> a.startsWith(key));
            args.add(arg);
        }
        return args.toArray(new String[0]);
    }

    static void runEngine(String... args) {
        try (ConfigurableApplicationContext ignored = new SpringApplicationBuilder(ApplicationBootstrap.class)
                .web(WebApplicationType.NONE).run(args)) {
            // the runner has run the director by the time run returns
        }
    }

    @BeforeEach
    void tables() throws Exception {
        exec(SOURCE_URL, "DROP TABLE IF EXISTS t_user",
                "CREATE TABLE t_user (id INT NOT NULL, name VARCHAR(20) NOT NULL, age INT, score DECIMAL(8,2), visits BIGINT, note TEXT, PRIMARY KEY (id), KEY idx_user_name (name))",
                "INSERT INTO t_user VALUES (1,'ann',30,12.50,9000000000,'x'),(2,'bob',NULL,NULL,1,NULL),(3,'cid',41,0.01,NULL,'long text'),(4,'',7,3,4,'')");
        exec(TARGET_URL, "DROP TABLE IF EXISTS t_user",
                "CREATE TABLE t_user (id INT NOT NULL, name VARCHAR(20) NOT NULL, age INT, score DECIMAL(8,2), visits BIGINT, note TEXT)");
    }

    /**
     * ApplicationBootstrap's engine moves the rows, then compares the tables (table structure report) and their data
     * (report and table_data_compare.info); it holds none of motion's beans.
     */
    @Test
    void transfersTableDataAndComparesIt() throws Exception {
        Path logPath = Paths.get(CommonUtils.getLogPath());
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(ApplicationBootstrap.class)
                .web(WebApplicationType.NONE).run(engineArgs("transfertabledata,tablecompare,tabledatacompare"))) {
            assertTrue(context.getBeansOfType(TaskMainController.class).isEmpty());
        }

        assertEquals(rows(SOURCE_URL, "SELECT * FROM t_user ORDER BY id"), rows(TARGET_URL, "SELECT * FROM t_user ORDER BY id"));
        assertEquals("SUCCESS", new String(Files.readAllBytes(logPath.resolve("result.info")), StandardCharsets.UTF_8));
        assertEquals("SUCCESS", new String(Files.readAllBytes(logPath.resolve("table_data_compare.info")), StandardCharsets.UTF_8));
        try (Stream<Path> html = Files.list(Paths.get(CommonUtils.getAbsoluteHtmlDirPath()))) {
            List<String> names = html.map(p -> p.getFileName().toString()).collect(Collectors.toList());
            assertTrue(names.stream().anyMatch(n -> n.startsWith("table_structure_compare_")), names.toString());
        }
        try (Stream<Path> reports = Stream.concat(Files.list(logPath), Files.list(Paths.get(CommonUtils.getAbsoluteHtmlDirPath())))) {
            assertTrue(reports.anyMatch(p -> p.getFileName().toString().startsWith("table_data_compare_")));
        }
    }

    /**
     * DefaultTransformer (MYSQL -> TDSQL_MYSQL) makes no DDL; a MySQL-family pair whose transformer does, MYSQL_80 ->
     * MITEREL_MYSQL (GoldenDB, reached here through Connector/J), creates the table in the target schema with its
     * primary key and without its secondary keys, then moves the rows.
     */
    @Test
    void mysqlFamilyTransformerCreatesTablesThenMovesData() throws Exception {
        exec(TARGET_URL, "DROP TABLE IF EXISTS t_user");
        runEngine(engineArgs("transfertable,transfertabledata", "--etl.global.sourceDatabase=MYSQL_80",
                "--etl.global.targetDatabase=MITEREL_MYSQL"));
        String ddl = rows(TARGET_URL, "SHOW CREATE TABLE t_user").get(0);
        assertTrue(ddl.contains("PRIMARY KEY (`id`)"), ddl);
        assertFalse(ddl.contains("idx_user_name"), ddl);
        assertEquals(rows(SOURCE_URL, "SELECT * FROM t_user ORDER BY id"), rows(TARGET_URL, "SELECT * FROM t_user ORDER BY id"));
    }

    /**
     * MYSQL_80 -> MITEREL_MYSQL compares the table structures; a column longer on the target is reported as a difference.
     */
    @Test
    void mysqlFamilyTableCompareReportsALongerColumn() throws Exception {
        exec(TARGET_URL, "ALTER TABLE t_user MODIFY name VARCHAR(30) NOT NULL");
        long start = System.currentTimeMillis() / 1000 * 1000;
        runEngine(engineArgs("tablecompare", "--etl.global.sourceDatabase=MYSQL_80",
                "--etl.global.targetDatabase=MITEREL_MYSQL"));
        String text = htmlReportSince("table_structure_compare_", start, StandardCharsets.UTF_8);
        assertTrue(text.contains("字符的长度不同"), text);
    }

    /**
     * MYSQL_80 -> LIGHTDB_MYSQL (PostgreSQL here) counts the objects of each type on both sides; the target's counts come
     * from its importer, and the report lists the table on both sides as one that matches.
     */
    @Test
    void typeCountAgainstLightdbMysqlWritesItsReport() throws Exception {
        exec(SOURCE_URL, "CREATE DATABASE IF NOT EXISTS etl_type_count",
                "CREATE TABLE etl_type_count.t_counted (id INT PRIMARY KEY)");
        String pgUrl = "jdbc:postgresql://127.0.0.1:5432/lightdb";
        execAs(pgUrl, "lightdb", "lightdb", "CREATE SCHEMA IF NOT EXISTS etl_type_count",
                "CREATE TABLE IF NOT EXISTS etl_type_count.t_counted (id INT PRIMARY KEY)");
        long start = System.currentTimeMillis() / 1000 * 1000;
        try {
            runEngine(engineArgs("typecountcompare", "--etl.global.sourceDatabase=MYSQL_80",
                    "--etl.global.targetDatabase=LIGHTDB_MYSQL", "--etl.global.transferSchemas=etl_type_count",
                    "--etl.source.jdbc.url=jdbc:mysql://127.0.0.1:3306/etl_type_count", "--etl.target.jdbc.url=" + pgUrl,
                    "--etl.target.jdbc.username=lightdb", "--etl.target.jdbc.password=lightdb"));
        } finally {
            exec(SOURCE_URL, "DROP DATABASE etl_type_count");
            execAs(pgUrl, "lightdb", "lightdb", "DROP SCHEMA etl_type_count CASCADE");
        }
        String text = htmlReportSince("type_compare_", start, Charset.forName("GBK"));
        assertTrue(text.contains("<tr><td>表</td><td>对比成功1,对比失败0</td></tr>"), text);
    }

    /**
     * The text of the html report whose name starts with prefix, written at or after start (whole seconds, as the
     * report's name has them).
     */
    public static String htmlReportSince(String prefix, long start, Charset charset) throws Exception {
        try (Stream<Path> files = Files.list(Paths.get(CommonUtils.getAbsoluteHtmlDirPath()))) {
            Path report = files.filter(p -> p.getFileName().toString().startsWith(prefix) && p.toFile().lastModified() >= start)
                    .findFirst().orElseThrow(() -> new AssertionError("no " + prefix + " report"));
            return new String(Files.readAllBytes(report), charset);
        }
    }

    /**
     * As the web back end launches it: java -Dspring.config.location=<file> -Dserver.port=<p> ... with runModel=0,
     * ETL_LOG_PATH naming the directory of result.info; the process ends by itself once the job is done.
     */
    @Test
    void runModel0LaunchTransfersAndExits(@TempDir Path dir) throws Exception {
        Path config = dir.resolve("application.properties");
        Files.write(config, Arrays.asList(
                "etl.global.runModel = 0",
                "etl.global.enableFunctions=TransfertableData",
                "etl.global.sourceDatabase=MYSQL",
                "etl.global.targetDatabase=TDSQL_MYSQL",
                "etl.global.transferSchemas=etl_db",
                "etl.global.includeTableRegexp=^t_user$",
                "etl.global.pwdEncrypted=false",
                "etl.source.jdbc.url=" + SOURCE_URL,
                "etl.source.jdbc.username=root",
                "etl.source.jdbc.password=",
                "etl.target.jdbc.url=" + TARGET_URL,
                "etl.target.jdbc.username=root",
                "etl.target.jdbc.password="));
        ProcessBuilder builder = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dspring.config.location=" + config, "-Dserver.port=0",
                "-cp", System.getProperty("java.class.path"), ApplicationBootstrap.class.getName())
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("etl.log").toFile());
        builder.environment().put("ETL_LOG_PATH", "job1");
        Process process = builder.start();
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), "the engine did not exit");
        assertEquals(0, process.exitValue());
        assertEquals("SUCCESS", new String(Files.readAllBytes(dir.resolve("logs/lightdb-etl/job1/result.info")), StandardCharsets.UTF_8));
        assertEquals(rows(SOURCE_URL, "SELECT * FROM t_user ORDER BY id"), rows(TARGET_URL, "SELECT * FROM t_user ORDER BY id"));
    }

    /**
     * ProcedureTransformerApplication starts the same engine; neither engine start holds motion's beans.
     */
    @Test
    void procedureTransformerApplicationRunsTheEngineWithoutMotion() throws Exception {
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(ProcedureTransformerApplication.class)
                .web(WebApplicationType.NONE).run(engineArgs("transfertabledata"))) {
            assertEquals(1, context.getBeansOfType(EtlRunner.class).size());
            assertTrue(context.getBeansOfType(TaskMainController.class).isEmpty());
            assertTrue(context.getBeansOfType(DynamicQuartzScheduler.class).isEmpty());
        }
        assertEquals(rows(SOURCE_URL, "SELECT * FROM t_user ORDER BY id"), rows(TARGET_URL, "SELECT * FROM t_user ORDER BY id"));
    }

    /**
     * Configuration errors stop the start before any data moves: no source database type, a misspelt function, a pair
     * the builder lacks.
     */
    @Test
    void configurationErrorsStopTheEngine() throws Exception {
        String[] withoutSource = Arrays.stream(engineArgs("transfertabledata"))
                .filter(a -> !a.startsWith("--etl.global.sourceDatabase=")).toArray(String[]::new);
        Throwable noSource = assertThrows(Exception.class, () -> runEngine(withoutSource));
        assertTrue(rootCause(noSource) instanceof IllegalArgumentException, rootCause(noSource).toString());
        assertThrows(Exception.class, () -> runEngine(engineArgs("transfertabledatas")));
        Throwable badPair = assertThrows(Exception.class, () -> runEngine(engineArgs("transfertabledata", "--etl.global.targetDatabase=SQLITE")));
        assertTrue(rootCause(badPair) instanceof IllegalStateException, rootCause(badPair).toString());
        assertTrue(rows(TARGET_URL, "SELECT * FROM t_user").isEmpty());
    }

    /** A COPY import whose exported file is missing fails instead of returning as if the table were loaded. */
    @Test
    void fileImportOfAMissingFileFails(@TempDir Path dir) throws Exception {
        TargetImporter target = mock(TargetImporter.class, RETURNS_DEEP_STUBS);
        try (Connection pg = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/lightdb", "lightdb", "lightdb")) {
            when(target.targetJdbcMeta().openConnection()).thenReturn(pg);
            Throwable error = assertThrows(RuntimeException.class,
                    () -> new FileImporter(target, "").copyFile(dir.resolve("t_user.csv").toString(), new TableInfo()));
            assertTrue(rootCause(error) instanceof FileNotFoundException, rootCause(error).toString());
        }
    }

    /**
     * Oracle -> LightDB: the context, its transformer and the director are built; the run stops at the Oracle
     * source, which cannot run here. (A failed run leaves its context on its thread, so it runs on a thread of its own.)
     */
    @Test
    void oracleToLightdbStopsAtTheOracleSource() throws Exception {
        Throwable error = assertThrows(Exception.class, () -> onOwnThread(() -> runEngine(
                "--etl.global.runModel=1", "--etl.global.sourceDatabase=ORACLE", "--etl.global.targetDatabase=LIGHTDB_ORACLE",
                "--etl.global.transferSchemas=scott", "--etl.global.targetSchemas=public",
                "--etl.global.enableFunctions=transfertable", "--etl.global.pwdEncrypted=false",
                "--etl.source.jdbc.url=jdbc:oracle:thin:@127.0.0.1:1/orcl", "--etl.source.jdbc.username=scott",
                "--etl.source.jdbc.password=tiger", "--etl.target.jdbc.url=jdbc:postgresql://127.0.0.1:5432/lightdb",
                "--etl.target.jdbc.username=lightdb", "--etl.target.jdbc.password=lightdb")));
        assertTrue(rootCause(error) instanceof java.net.ConnectException || String.valueOf(rootCause(error).getMessage()).contains("127.0.0.1"),
                rootCause(error).toString());
    }

    /**
     * Oracle -> LightDB: a key constraint on a partitioned table gets the table's partition key columns, also when the
     * table name is schema-qualified with both parts quoted.
     */
    @Test
    void oracleKeyConstraintTakesThePartitionKeyOfAQuotedSchemaTable() throws Exception {
        LightdbTargetJdbcMeta meta = mock(LightdbTargetJdbcMeta.class);
        when(meta.getPartitionIndexName()).thenReturn(Collections.singletonMap("T_ORDER", Collections.singleton("REGION")));
        MotionEtlGlobalCtx.setCtxInheritableThreadLocal(mock(EtlGlobalCtx.class, RETURNS_DEEP_STUBS));
        String ddl;
        try {
            ddl = new Ora2LightdbOracleTransformer(meta).transformPrimaryKeyDdl("ALTER TABLE \"SCOTT\".\"T_ORDER\" ADD CONSTRAINT \"PK_ORDER\" PRIMARY KEY (\"ID\")");
        } finally {
            MotionEtlGlobalCtx.removeEtlGlobalCtx();
        }
        assertTrue(ddl.replaceAll("\\s", "").endsWith("(\"ID\",region)"), ddl);
    }

    static void onOwnThread(Runnable runnable) throws Throwable {
        Throwable[] error = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        thread.start();
        thread.join();
        if (error[0] != null) {
            throw error[0];
        }
    }

    /**
     * With pwdEncrypted (the default) the passwords are AES texts, decrypted with the key given by -DEncryptKey.
     */
    @Test
    void encryptedPasswordsAreDecryptedWithEncryptKey() throws Throwable {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(new byte[0]));
        String[] args = engineArgs("transfertabledata", "--etl.global.pwdEncrypted=true",
                "--etl.source.jdbc.password=" + encrypted, "--etl.target.jdbc.password=" + encrypted);
        try {
            System.setProperty("EncryptKey", "fedcba9876543210");
            assertThrows(Exception.class, () -> onOwnThread(() -> runEngine(args)));
            assertTrue(rows(TARGET_URL, "SELECT * FROM t_user").isEmpty());
            System.setProperty("EncryptKey", "0123456789abcdef");
            runEngine(args);
        } finally {
            System.clearProperty("EncryptKey");
        }
        assertEquals(rows(SOURCE_URL, "SELECT * FROM t_user ORDER BY id"), rows(TARGET_URL, "SELECT * FROM t_user ORDER BY id"));
    }

    /**
     * The loader getConnectionByDbConfig gives a driver jar found beside the program: the jar's classes come from the jar,
     * once, and classes it does not hold (here a JDK class outside the whitelist) from the parent.
     */
    @Test
    void driverLoaderReusesItsClassesAndFallsBackToItsParent() throws Exception {
        URL jar = com.mysql.cj.jdbc.Driver.class.getProtectionDomain().getCodeSource().getLocation();
        try (CustomClassLoader loader = new CustomClassLoader(new URL[]{jar}, getClass().getClassLoader(),
                "java.", "javax.", "jdk.", "sun.", "org.slf4j.")) {
            Class<?> driver = loader.loadClass("com.mysql.cj.jdbc.Driver");
            assertSame(loader, driver.getClassLoader());
            assertSame(driver, loader.loadClass("com.mysql.cj.jdbc.Driver"));
            assertSame(org.w3c.dom.Node.class, loader.loadClass("org.w3c.dom.Node"));
        }
    }

    static Throwable rootCause(Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }
}
