/*
 * Runs the whole agent on a random port against two live databases, sends requests through
 * TestRestTemplate and reads the outcome straight from the databases through JDBC. The static
 * initializer runs when the class loads, which is before Spring builds the context. It starts the
 * parameter-query server, writes the config file into a temporary working directory, points
 * user.dir there and rebuilds the tables, so the start-up runner finds seed rows and settings when
 * the context starts. All tests share the two databases and one context, and they use distinct
 * trace ids and names (t7/n7, t8/n8a, t10/n10) so their rows in shared tables stay apart.
 * @AfterAll stops the listeners and removes the working directory.
 */
package com.wellebex.lightdb.ukagent;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.lightdb.ukagent.executor.SqlExecutor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.FileSystemUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Starts the agent on the local PostgreSQL and MariaDB "ukagent" databases (scripts/services.sh) with a
 * working directory of its own: config/jrescloud.properties points the start-up runner at a local receiver
 * standing in for the web back end, config/scripts is the module's. Local receivers also stand in for the
 * TA back ends of the Ta-Hosts fan-out.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UkAgentApplicationTest {

    /**
     * stringtype=unspecified makes the PostgreSQL driver send string parameters untyped, so the
     * server infers their type from context.
     */
    static final String PG_URL = "jdbc:postgresql://127.0.0.1:5432/ukagent?stringtype=unspecified";
    static final String MARIA_URL = "jdbc:mariadb://127.0.0.1:3306/ukagent";

    /**
     * Becomes user.dir; it holds config/jrescloud.properties and the copied scripts.
     */
    static Path workDir;
    static HttpServer receiver;
    /** operatorCode/timeStamp pairs each TA back end received, by back end port */
    static final Map<Integer, List<String>> taCalls = new ConcurrentHashMap<>();
    /**
     * Two separate TA listeners, so the fan-out test can check that each got the time stamp of its
     * own login.
     */
    static HttpServer ta1;
    static HttpServer ta2;

    static {
        // Any failure is rethrown as IllegalStateException, which fails class initialization and
        // with it every test.
        try {
            // the web back end's parameter query, giving agent.tablecols for the start-up runner
            receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Answers with one tenant parameter naming ukagent_seed with columns id,name. The
            // start-up test expects each seed row logged as sync_key s1 or s2, sync_key_desc id,
            // status 0, so the id value is the key and the first column's name is its description.
            receiver.createContext("/em/api/config/query", ex -> reply(ex,
                    "[{\"tenantName\":\"default\",\"paramKey\":\"agent.tablecols\",\"paramValue\":\"ukagent_seed:id,name\"}]"));
            receiver.start();
            workDir = Files.createTempDirectory("ukagent");
            Files.createDirectories(workDir.resolve("config"));
            // multi.tenantName=default matches the tenantName in the query reply. Only the query
            // path has a handler on this receiver, so any upload to the change-data URL gets
            // HttpServer's default 404.
            Files.write(workDir.resolve("config/jrescloud.properties"), ("multi.tenantName=default\n"
                    + "multi.send.change.data.http.url=http://127.0.0.1:" + receiver.getAddress().getPort()
                    + "/compare/uploadChangeData\n").getBytes(StandardCharsets.UTF_8));
            // Resolved against the directory the test JVM started in; the sync-log DDL below is
            // read from this copy.
            FileSystemUtils.copyRecursively(Paths.get("config/scripts"), workDir.resolve("config/scripts"));
            // before any unisql class reads it
            System.setProperty("user.dir", workDir.toString());
            // tables of the jobs, and the sync log every target holds, from the example scripts
            for (String[] db : new String[][] {{PG_URL, "lightdb", "lightdb", "pg"}, {MARIA_URL, "root", "", "maria"}}) {
                // Drops only the lines that begin with --, so a comment after code on the same
                // line stays in; the remaining text goes to execute as a single string.
                String ddl = Files.readAllLines(workDir.resolve("config/scripts/" + db[3] + "/multi_sync_data_logs.sql")).stream()
                        .filter(l -> !l.startsWith("--")).collect(Collectors.joining("\n"));
                // Recreates the sync log and the seed table with rows s1/a and s2/b, and recreates
                // the sync tests' tables empty. ukagent_example is only dropped, because the
                // exec-sql test expects its script to create it.
                update(db[0], db[1], db[2], "DROP TABLE IF EXISTS multi_sync_data_logs", ddl,
                        "DROP TABLE IF EXISTS ukagent_seed", "CREATE TABLE ukagent_seed (id VARCHAR(64), name VARCHAR(64))",
                        "INSERT INTO ukagent_seed VALUES ('s1', 'a'), ('s2', 'b')",
                        "DROP TABLE IF EXISTS ukagent_user", "CREATE TABLE ukagent_user (id VARCHAR(64), name VARCHAR(64))",
                        "DROP TABLE IF EXISTS ukagent_order", "CREATE TABLE ukagent_order (id VARCHAR(64), name VARCHAR(64))",
                        "DROP TABLE IF EXISTS ukagent_example");
            }
            // Each listener takes its own ephemeral port, and that port is the key in taCalls.
            ta1 = taBackEnd();
            ta2 = taBackEnd();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Bound to the random server port, so relative paths reach the running agent.
     */
    @Autowired
    TestRestTemplate rest;

    /**
     * Stops all three listeners and deletes the working directory, including parse.sql.
     */
    @AfterAll
    static void stop() throws IOException {
        receiver.stop(0);
        ta1.stop(0);
        ta2.stop(0);
        FileSystemUtils.deleteRecursively(workDir);
    }

    @Test
    void startUpRunnerRegistersTheRowsOfTheTablesTheWebBackEndNames() throws Exception {
        // Runs without waiting, so the runner's log rows must already exist once the context has
        // started.
        for (String[] db : targets()) {
            assertThat(query(db, "SELECT sync_key, sync_key_desc, sync_status FROM multi_sync_data_logs"
                    + " WHERE table_name = 'ukagent_seed' ORDER BY sync_key")).containsExactly("s1,id,0", "s2,id,0");
        }
    }

    @Test
    void pidFileHoldsTheProcessId() throws Exception {
        // The agent runs inside the test JVM, so the pid file must hold this process's id.
        assertThat(Files.readString(Paths.get("application.pid"))).isEqualTo(String.valueOf(ProcessHandle.current().pid()));
    }

    @Test
    void initTableRegistersExistingRowsAndReportsErrors() throws Exception {
        // IF NOT EXISTS lets a run proceed when an earlier run left the table behind; the finally
        // block drops it either way.
        update(PG_URL, "lightdb", "lightdb", "CREATE TABLE IF NOT EXISTS ukagent_init (k VARCHAR(8))", "INSERT INTO ukagent_init VALUES ('k1')");
        update(MARIA_URL, "root", "", "CREATE TABLE IF NOT EXISTS ukagent_init (k VARCHAR(8))", "INSERT INTO ukagent_init VALUES ('k1')");
        try {
            assertThat(get("/ukagent/initTable?table=ukagent_init&columns=k")).containsEntry("code", 0);
            // registered once: a second call adds nothing
            assertThat(get("/ukagent/initTable?table=ukagent_init&columns=k")).containsEntry("code", 0);
            // Exactly one k1 row per target shows that the second call inserted no duplicate, and
            // its status starts at 0.
            for (String[] db : targets()) {
                assertThat(query(db, "SELECT sync_key, sync_status FROM multi_sync_data_logs WHERE table_name = 'ukagent_init'"))
                        .containsExactly("k1,0");
            }
            // Leaving out columns gives code 1.
            assertThat(get("/ukagent/initTable?table=ukagent_init")).containsEntry("code", 1);
            // The table exists in neither database. The message names both dialects, postgresql
            // and mysql (the MariaDB target), so initTable tries every target and reports every
            // error instead of stopping at the first.
            JSONObject missing = get("/ukagent/initTable?table=ukagent_missing&columns=k");
            assertThat(missing.getIntValue("code")).isEqualTo(1);
            assertThat(missing.getString("message")).contains("postgresql").contains("mysql");
        } finally {
            update(PG_URL, "lightdb", "lightdb", "DROP TABLE ukagent_init");
            update(MARIA_URL, "root", "", "DROP TABLE ukagent_init");
        }
    }

    @Test
    void putSyncUuidThenBeginSyncUuidGivesTheTargetsTheSourceValues() throws Exception {
        // PostgreSQL holds pg-7 and MariaDB holds the source's own src-7 for the same name n7.
        update(PG_URL, "lightdb", "lightdb", "INSERT INTO ukagent_user VALUES ('pg-7', 'n7')");
        update(MARIA_URL, "root", "", "INSERT INTO ukagent_user VALUES ('src-7', 'n7')");
        // the source's row (source dialect = target dialect), then what the PostgreSQL target made of it
        assertThat(post("/ukagent/putSyncUuid", syncRequest("ukagent_user", "t7", "mysql", "mysql", "src-7", "n7"))).containsEntry("code", 0);
        assertThat(post("/ukagent/putSyncUuid", syncRequest("ukagent_user", "t7", "mysql", "postgresql", "pg-7", "n7"))).containsEntry("code", 0);
        // Begin applies everything reported under t7: the PostgreSQL row's id is rewritten to
        // src-7, and both sync logs record src-7.
        assertThat(post("/ukagent/beginSyncUuid", "{\"traceId\":\"t7\"}")).containsEntry("code", 0);

        for (String[] db : targets()) {
            assertThat(query(db, "SELECT id FROM ukagent_user WHERE name = 'n7'")).containsExactly("src-7");
            // sync_status 1 marks the key as applied; status 0 is what freshly registered keys
            // carry.
            assertThat(query(db, "SELECT sync_key, sync_status FROM multi_sync_data_logs WHERE table_name = 'ukagent_user'"
                    + " AND sync_key = 'src-7'")).containsExactly("src-7,1");
        }
        // The empty body is enough for this request; syncStatus 1 follows the applied sync above.
        assertThat(post("/ukagent/getLastSyncUuidStatus", "{}")).containsEntry("syncStatus", 1);
    }

    @Test
    void beginSyncUuidWithoutTargetReportSetsOnlyTheRowHoldingTheSourceValues() throws Exception {
        // PostgreSQL holds n10 and n11 rows; only the source reports anything, and it reports
        // src-10/n10.
        update(PG_URL, "lightdb", "lightdb", "INSERT INTO ukagent_user VALUES ('pg-10', 'n10'), ('pg-11', 'n11')");
        update(MARIA_URL, "root", "", "INSERT INTO ukagent_user VALUES ('src-10', 'n10')");
        // only the source reports its row
        assertThat(post("/ukagent/putSyncUuid", syncRequest("ukagent_user", "t10", "mysql", "mysql", "src-10", "n10"))).containsEntry("code", 0);
        assertThat(post("/ukagent/beginSyncUuid", "{\"traceId\":\"t10\"}")).containsEntry("code", 0);

        // Only the row whose values match the source's (name n10) takes the source id, and n11
        // keeps pg-11. targets()[0] is PostgreSQL; MariaDB already holds src-10.
        assertThat(query(targets()[0], "SELECT id, name FROM ukagent_user WHERE name IN ('n10', 'n11') ORDER BY name"))
                .containsExactly("src-10,n10", "pg-11,n11");
    }

    @Test
    void putSyncUuidByTraceIdUpdatesEveryTargetRowOnceAllNodesReported() throws Exception {
        for (String[] db : targets()) {
            // Ids are prefixed with the folder name, e.g. pg-8a/n8a and maria-8b/n8b.
            update(db[0], db[1], db[2], "INSERT INTO ukagent_order VALUES ('" + db[3] + "-8a', 'n8a'), ('" + db[3] + "-8b', 'n8b')");
        }
        // the source (an Oracle here, not among the targets) and each target report the rows the statement made
        post("/ukagent/putSyncUuidByTraceId", syncRequest("ukagent_order", "t8", "oracle", "oracle", "o-8a", "n8a", "o-8b", "n8b"));
        post("/ukagent/putSyncUuidByTraceId", syncRequest("ukagent_order", "t8", "oracle", "postgresql", "pg-8a", "n8a", "pg-8b", "n8b"));
        post("/ukagent/putSyncUuidByTraceId", syncRequest("ukagent_order", "t8", "oracle", "mysql", "maria-8a", "n8a", "maria-8b", "n8b"));

        for (String[] db : targets()) {
            // The update happens some time after the last report, so the test polls until each
            // target's ids, in name order, are o-8a and o-8b.
            waitFor(() -> query(db, "SELECT id FROM ukagent_order ORDER BY name").equals(List.of("o-8a", "o-8b")));
        }
    }

    @Test
    void syncRequestsAreCheckedBeforeAnyRowIsWritten() {
        // The row [x] has one value for two columns, and the second body has no column names. Both
        // pass bean validation and are refused by the handler with code 1.
        assertThat(post("/ukagent/putSyncUuid", "{\"traceId\":\"t9\",\"bizSqlTableName\":\"ukagent_user\",\"bizSqlSequence\":1,"
                + "\"sourceDialect\":\"mysql\",\"targetDialect\":\"mysql\",\"multiQueryResultSet\":{\"columnNames\":[\"id\",\"name\"],"
                + "\"dataRows\":[[\"x\"]]}}")).containsEntry("code", 1);
        assertThat(post("/ukagent/putSyncUuidByTraceId", "{\"traceId\":\"t9\",\"bizSqlTableName\":\"ukagent_user\",\"bizSqlSequence\":1,"
                + "\"sourceDialect\":\"mysql\",\"targetDialect\":\"mysql\",\"multiQueryResultSet\":{\"columnNames\":[],"
                + "\"dataRows\":[[\"x\"]]}}")).containsEntry("code", 1);
        // A body with no traceId fails bean validation, and Spring answers 400 before the handler
        // runs.
        ResponseEntity<String> invalid = rest.postForEntity("/ukagent/putSyncUuid", json("{\"bizSqlTableName\":\"t\"}"), String.class);
        assertThat(invalid.getStatusCodeValue()).isEqualTo(400);
    }

    @Test
    void execSqlRunsTheScriptOnEveryTargetAndChecksItems() throws Exception {
        // One detail per named target; afterwards each database holds the single row 1,one.
        JSONObject run = post("/api/exec/sql", "{\"scriptName\":\"example.sql\",\"sourceDb\":\"mysql\",\"targetDbs\":[\"pg\",\"maria\"]}");
        assertThat(run.getString("status")).isEqualTo("success");
        assertThat(run.getJSONArray("details")).hasSize(2);
        for (String[] db : targets()) {
            assertThat(query(db, "SELECT id, name FROM ukagent_example")).containsExactly("1,one");
        }

        // The row checkSql returns is compared, joined with commas, to expectedResult: count 1 and
        // max one give 1,one.
        String check = "{\"sourceDb\":\"mysql\",\"targetDbs\":[\"pg\",\"maria\"],\"checkItems\":[{\"checkSql\":"
                + "\"select count(*), max(name) from ukagent_example\",\"expectedResult\":\"%s\"}]}";
        assertThat(post("/api/exec/sql", String.format(check, "1,one")).getString("status")).isEqualTo("success");
        // A wrong expectation fails the run, and the first detail's error quotes both 2,two and
        // the actual 1,one.
        JSONObject mismatch = post("/api/exec/sql", String.format(check, "2,two"));
        assertThat(mismatch.getString("status")).isEqualTo("failed");
        assertThat(mismatch.getJSONArray("details").getJSONObject(0).getString("error")).contains("2,two").contains("1,one");

        // waiting mode: retried until Ta-Timeout runs out
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // WaitFor 1 turns on retrying and Ta-Timeout 600 bounds it. Since the check can never
        // match, the call runs until the budget is spent, which is why at least 600 ms must pass.
        headers.add("WaitFor", "1");
        headers.add("Ta-Timeout", "600");
        long start = System.currentTimeMillis();
        JSONObject waited = JSON.parseObject(rest.postForObject("/api/exec/sql",
                new HttpEntity<>(String.format(check, "2,two"), headers), String.class));
        assertThat(waited.getString("status")).isEqualTo("failed");
        assertThat(waited.getJSONArray("details").getJSONObject(0).getString("error")).contains("重试");
        assertThat(System.currentTimeMillis() - start).isGreaterThanOrEqualTo(600);
    }

    @Test
    void execSqlRejectsBadRequests() {
        // Each rejected request still gets a JSON reply, and the first detail's error carries the
        // agent's text for the problem: an oracle source, an sqlsvr source, or a script name with
        // ../ parts.
        assertThat(post("/api/exec/sql", "{\"scriptName\":\"example.sql\",\"sourceDb\":\"oracle\",\"targetDbs\":[\"pg\",\"maria\"]}")
                .getJSONArray("details").getJSONObject(0).getString("error")).contains("不在目标库列表");
        assertThat(post("/api/exec/sql", "{\"scriptName\":\"example.sql\",\"sourceDb\":\"sqlsvr\",\"targetDbs\":[\"pg\"]}")
                .getJSONArray("details").getJSONObject(0).getString("error")).contains("sourceDb仅支持");
        assertThat(post("/api/exec/sql", "{\"scriptName\":\"../../jrescloud.properties\",\"sourceDb\":\"mysql\",\"targetDbs\":[\"pg\"]}")
                .getJSONArray("details").getJSONObject(0).getString("error")).contains("脚本文件不存在");
        // An unknown target makes the overall status failed, not partial_success, even though pg
        // is valid.
        assertThat(post("/api/exec/sql", "{\"scriptName\":\"example.sql\",\"sourceDb\":\"mysql\",\"targetDbs\":[\"pg\",\"nosuch\"]}")
                .getString("status")).isEqualTo("failed");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("WaitFor", "2");
        // WaitFor 2 with an empty body gets HTTP 500 instead of a JSON status.
        assertThat(rest.postForEntity("/api/exec/sql", new HttpEntity<>("{}", headers), String.class).getStatusCodeValue())
                .isEqualTo(500);
    }

    @Test
    void scriptParserKeepsSqlAfterALeadingBlockCommentAndTheSemicolonEndingAPlSqlBlock() throws Exception {
        // The map keys 1 and 5 are the script lines where each statement starts. The begin/end
        // block keeps its inner and final semicolons but loses the slash, and the INSERT loses its
        // leading block comment and its trailing semicolon.
        Path script = Files.writeString(workDir.resolve("parse.sql"), "begin\nnull;\nend;\n/\n/* note */ INSERT INTO t VALUES (1);\n");
        assertThat(SqlExecutor.parseSqlScript(script.toString(), "oracle"))
                .containsExactly(Map.entry(1, "begin\nnull;\nend;"), Map.entry(5, "INSERT INTO t VALUES (1)"));
    }

    @Test
    void taHostsFanOutLogsInOnEveryBackEndAndMergesReplies() {
        // Ta-Hosts lists both listeners; the agent sends the request to each one and merges the
        // replies.
        String hosts = "127.0.0.1:" + ta1.getAddress().getPort() + ",127.0.0.1:" + ta2.getAddress().getPort();
        MultiValueMap<String, String> login = new LinkedMultiValueMap<>();
        login.add("operatorCode", "op");
        login.add("password", "pw");
        // Expected is the condition every host's reply must meet. Both logins return OP, each with
        // a time stamp of its own, which the agent reuses for later calls to that host.
        JSONObject loggedIn = ta("/tafund/submitLogin", hosts, "operator_code=OP", login);
        assertThat(loggedIn.getString("operator_code")).isEqualTo("OP");

        MultiValueMap<String, String> query = new LinkedMultiValueMap<>();
        query.add("operator_code", "OP");
        query.add("fund", "F1");
        // data_0_fund=F1 is checked against each reply's data[0].fund, which the back end echoes
        // from the form.
        JSONObject merged = ta("/tafund/query", hosts, "code=0,data_0_fund=F1", query);
        assertThat(merged.getIntValue("code")).isEqualTo(0);
        assertThat(merged.getJSONArray("data").getJSONObject(0).getString("fund")).isEqualTo("F1");
        // each back end got the operator code and time stamp of its own login
        assertThat(taCalls.get(ta1.getAddress().getPort())).contains("OP/ts-" + ta1.getAddress().getPort());
        assertThat(taCalls.get(ta2.getAddress().getPort())).contains("OP/ts-" + ta2.getAddress().getPort());

        // code=9 matches neither reply (both answer 0), so the merged reply has code 1 and lists
        // both hosts as failed.
        JSONObject unexpected = ta("/tafund/query", hosts, "code=9", query);
        assertThat(unexpected.getIntValue("code")).isEqualTo(1);
        assertThat(unexpected.getJSONArray("failedHosts")).hasSize(2);

        MultiValueMap<String, String> stranger = new LinkedMultiValueMap<>();
        stranger.add("operator_code", "nobody");
        // An operator code with no stored login is refused with code 1.
        assertThat(ta("/tafund/query", hosts, "code=0", stranger).getIntValue("code")).isEqualTo(1);
        // A host with no listener fails, and the message names that host.
        assertThat(ta("/tafund/query", "localhost:1", "code=0", query).getString("msg")).contains("localhost:1");
    }

    // ---- helpers

    static String[][] targets() {
        // PostgreSQL first; the fourth field names the script folder and the order-id prefix.
        return new String[][] {{PG_URL, "lightdb", "lightdb", "pg"}, {MARIA_URL, "root", "", "maria"}};
    }

    /**
     * Runs the statements in order on one connection and stops at the first failure. Since JDBC
     * connections auto-commit by default, the statements before it stay applied.
     */
    static void update(String url, String user, String password, String... sqls) throws SQLException {
        try (Connection c = DriverManager.getConnection(url, user, password); Statement s = c.createStatement()) {
            for (String sql : sqls) {
                s.execute(sql);
            }
        }
    }

    static List<String> query(String[] db, String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(db[0], db[1], db[2]); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.add(rs.getString(i));
                }
                // Joins the columns with commas; a SQL NULL becomes the text null, so one column
                // holding NULL gives "null".
                rows.add(String.join(",", row));
            }
        }
        return rows;
    }

    /**
     * Like a boolean supplier that may throw, so JDBC queries can be polled.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Polls every 200 ms for up to 15 s. After the deadline the check still runs once more, and
     * the assertion fails only if that attempt is false as well.
     */
    static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            assertThat(System.currentTimeMillis()).as("waited 15s").isLessThan(end);
            Thread.sleep(200);
        }
    }

    static String syncRequest(String table, String traceId, String source, String target, String... idNamePairs) {
        List<List<String>> rows = new ArrayList<>();
        // Pairs consecutive values into two-column rows, so ("src-7", "n7") gives [[src-7, n7]];
        // an odd count throws on the last id.
        for (int i = 0; i < idNamePairs.length; i += 2) {
            rows.add(List.of(idNamePairs[i], idNamePairs[i + 1]));
        }
        JSONObject request = new JSONObject();
        request.put("traceId", traceId);
        request.put("bizSqlTableName", table);
        request.put("bizSqlSequence", 1);
        request.put("sourceDialect", source);
        request.put("targetDialect", target);
        // Nested object shaped like MultiQueryResultSetDTO, with columns always id and name.
        request.put("multiQueryResultSet", Map.of("columnNames", List.of("id", "name"), "dataRows", rows));
        return request.toJSONString();
    }

    /**
     * The JSON content type lets Spring convert the body into the endpoint's request object.
     */
    static HttpEntity<String> json(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }

    /**
     * Replies are parsed into fastjson objects so tests can read fields such as code by key.
     */
    JSONObject post(String path, String body) {
        return JSON.parseObject(rest.postForObject(path, json(body), String.class));
    }

    JSONObject get(String path) {
        return JSON.parseObject(rest.getForObject(path, String.class));
    }

    /** a request through the Ta-Hosts fan-out */
    JSONObject ta(String path, String hosts, String expected, MultiValueMap<String, String> form) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        headers.add("Ta-Hosts", hosts);
        headers.add("Expected", expected);
        // TestRestTemplate does not throw on error statuses, so the body is parsed whatever status
        // comes back.
        ResponseEntity<String> response = rest.postForEntity(path, new HttpEntity<>(form, headers), String.class);
        return JSON.parseObject(response.getBody());
    }

    /** a TA back end: login gives operator code OP and a time stamp of its own; a query echoes the fund asked for */
    static HttpServer taBackEnd() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port is read before the handlers are made, so each handler can embed it in the time
        // stamp and use it as the taCalls key.
        int port = server.getAddress().getPort();
        server.createContext("/tafund/submitLogin", ex -> reply(ex,
                "{\"operator_code\":\"OP\",\"timeStamp\":\"ts-" + port + "\",\"sessionId\":\"s\"}"));
        server.createContext("/tafund/query", ex -> {
            Map<String, String> form = new HashMap<>();
            // Splits the form by hand without URL-decoding, so values are compared as sent; a pair
            // without = maps to an empty string.
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            // A field the agent did not send shows up as null in the recorded entry.
            taCalls.computeIfAbsent(port, p -> new ArrayList<>()).add(form.get("operator_code") + "/" + form.get("timeStamp"));
            reply(ex, "{\"code\":\"0\",\"data\":[{\"fund\":\"" + form.get("fund") + "\"}]}");
        });
        server.start();
        return server;
    }

    static void reply(com.sun.net.httpserver.HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        // The exact byte length is sent before writing, and closing the body stream ends the
        // exchange.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
