/*
 * Drives the started program over HTTP through `/transformSql`, `/multiplex`,
 * `/initDataSourceConfig` and `/countshow`, and checks that it reloads `jrescloud.properties`.
 * Background work is observed through the requests that `TestWorkDir`'s local receiver records,
 * filtered by trace id and polled with Awaitility, because it can finish after the HTTP reply.
 * Table `mx_t` with rows (1,'a') and (2,'b') is built on both databases once, before all tests.
 * Tests that change shared static state (the receiver's answer, the self-manage flag, the config
 * file) restore it in `finally`, so test order does not matter.
 */
package com.wellebex.lightdb.multiplex;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.multiplex.common.apicount.ApiAccessCounter;
import com.wellebex.lightdb.multiplex.service.dbactuator.CommonActuatorStrategy;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.model.MultiProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The HTTP jobs of the started program, over MariaDB (source MYSQL) and PostgreSQL (target
 * POSTGRESQL), with a local receiver standing in for the web back end's compare service.
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MultiplexJobsTest {

    static {
        // Loading `TestWorkDir` writes the config and points `user.dir` at its temp dir; this
        // static block makes that happen before the Spring context and the program's classes load.
        TestWorkDir.init();
    }

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ApiAccessCounter apiAccessCounter;

    @BeforeAll
    static void tables() throws Exception {
        // Each statement runs on MariaDB and then PostgreSQL; dropping first lets a rerun start
        // again from exactly two rows.
        TestWorkDir.onBoth("drop table if exists mx_t", "create table mx_t(id int primary key, name varchar(20))",
                "insert into mx_t values (1, 'a'), (2, 'b')");
    }

    /**
     * Sends the raw JSON string with a JSON content type and parses whatever body comes back, so
     * error replies can be inspected like successful ones.
     */
    private JSONObject post(String path, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(rest.postForObject(path, new HttpEntity<>(json, headers), String.class));
    }

    private static String selectById(String dialect, int id) {
        return "{\"targetDialect\":\"" + dialect + "\",\"sql\":\"select name from mx_t where id = @p1\","
                + "\"sqlParameters\":[{\"name\":\"p1\",\"type\":4,\"value\":" + id + "}]}";
    }

    /** The result sets sent to the compare service for a trace id, by target dialect. */
    private static List<String> resultRows(String traceId) {
        // Each recorded entry is "path body", so the text after the first space is the JSON. Each
        // entry maps to "DIALECT rows", such as `MYSQL [["b"]]`, and sorting removes arrival order
        // so `containsExactly` can compare.
        return TestWorkDir.received("/receive", traceId).stream()
                .map(r -> JSON.parseObject(r.substring(r.indexOf(' ') + 1)))
                .map(m -> m.getString("targetDialect") + " " + m.getJSONObject("multiQueryResultSet").getJSONArray("dataRows"))
                .sorted().collect(Collectors.toList());
    }

    @Test
    void transformSql() {
        // Without `multiCompare`, both targets only get the translated SQL; this statement comes
        // back unchanged for postgresql and mysql alike.
        JSONObject ok = post("/transformSql", "{\"sourceDialect\":\"mysql\",\"sql\":\"select name from mx_t\","
                + "\"targetDialectInfos\":[{\"targetDialect\":\"postgresql\"},{\"targetDialect\":\"mysql\"}]}");
        // A code of 0 means success.
        assertThat(ok.getIntValue("code")).isZero();
        assertThat(ok.getString("message")).isEqualTo(ErrorMessages.NO_COMPARE_TRANSFORM_SUCCESS.getMsg());
        assertThat(ok.getJSONObject("data").getJSONArray("targetDialectInfos").toJavaList(JSONObject.class))
                .extracting(t -> t.getString("sql")).containsExactly("select name from mx_t", "select name from mx_t");

        // a target with multiCompare on is multiplexed in the background under the returned trace id
        JSONObject compared = post("/transformSql", "{\"sourceDialect\":\"mysql\",\"sql\":\"select name from mx_t where id = 2\","
                + "\"targetDialectInfos\":[{\"targetDialect\":\"postgresql\",\"multiCompare\":true}]}");
        // The trace id the program created is the key for finding the background requests.
        String traceId = compared.getJSONObject("data").getString("traceId");
        assertThat(compared.getString("message")).contains("postgresql");
        // Waits for the single report request first; the result rows are then read without
        // waiting, which relies on them being sent before that request.
        await().atMost(Duration.ofSeconds(30)).until(() -> TestWorkDir.received("/compare/getCompareReportByTraceId", traceId).size() == 1);
        // Id 2 reads 'b' on both sides; the source query is reported under MYSQL.
        assertThat(resultRows(traceId)).containsExactly("MYSQL [[\"b\"]]", "POSTGRESQL [[\"b\"]]");
    }

    @Test
    void transformSqlRejectsBadInput() {
        // An unknown source dialect, an unknown target dialect and a missing target list each
        // return their own error code.
        assertThat(post("/transformSql", "{\"sourceDialect\":\"db2\",\"sql\":\"select 1\",\"targetDialectInfos\":[{\"targetDialect\":\"postgresql\"}]}")
                .getIntValue("code")).isEqualTo(ErrorMessages.SOURCE_DIALECT_TYPE_ERROR.getCode());
        assertThat(post("/transformSql", "{\"sourceDialect\":\"mysql\",\"sql\":\"select 1\",\"targetDialectInfos\":[{\"targetDialect\":\"nosuchdb\"}]}")
                .getIntValue("code")).isEqualTo(ErrorMessages.TARGET_DIALECT_TYPE_ERROR.getCode());
        assertThat(post("/transformSql", "{\"sourceDialect\":\"mysql\",\"sql\":\"select 1\"}")
                .getIntValue("code")).isEqualTo(ErrorMessages.TARGET_DIALECT_INFOS_NULL_ERROR.getCode());
        // a body that is not JSON fails before the service: the client gets no server stack trace
        assertThat(post("/transformSql", "{").getString("message")).isEqualTo("系统内部错误");
    }

    @Test
    void realMultiplexRunsOnSourceAndTargetsAndAsksForTheReport() {
        // Real multiplexing: only the mysql entry carries SQL, and the postgresql target is listed
        // without any.
        JSONObject result = post("/multiplex", "{\"sourceDialect\":\"mysql\",\"needTransform\":true,\"bulkMode\":1,"
                + "\"targetDialectInfos\":[" + selectById("mysql", 1) + ",{\"targetDialect\":\"postgresql\"}]}");
        assertThat(result.getIntValue("code")).isZero();
        String traceId = result.getJSONObject("data").getString("traceId");
        // Two result sets are expected, one from the source and one from the postgresql target;
        // the report request is then counted once.
        await().atMost(Duration.ofSeconds(10)).until(() -> resultRows(traceId).size() == 2);
        assertThat(resultRows(traceId)).containsExactly("MYSQL [[\"a\"]]", "POSTGRESQL [[\"a\"]]");
        assertThat(TestWorkDir.received("/compare/getCompareReportByTraceId", traceId)).hasSize(1);
    }

    @Test
    void compareServiceVerdictsArePassedOn() {
        // with the source alone, the targets come from multiplexTargetDialects of its url
        String request = "{\"sourceDialect\":\"mysql\",\"needTransform\":true,\"bulkMode\":1,\"targetDialectInfos\":[" + selectById("mysql", 1) + "]}";
        // The first call runs while the receiver still answers OK, and waiting for its rows shows
        // that the job ran.
        JSONObject sourceOnly = post("/multiplex", request);
        assertThat(sourceOnly.getIntValue("code")).isZero();
        String traceId = sourceOnly.getJSONObject("data").getString("traceId");
        await().atMost(Duration.ofSeconds(10)).until(() -> resultRows(traceId).size() == 2);
        try {
            // The receiver's answer becomes the verdict: a diff code from the compare service is
            // returned as the call's code.
            TestWorkDir.ANSWER.set("{\"code\":" + ErrorMessages.COMPARE_RESULT_DIFF_ERROR.getCode() + ",\"message\":\"diff\"}");
            assertThat(post("/multiplex", request).getIntValue("code")).isEqualTo(ErrorMessages.COMPARE_RESULT_DIFF_ERROR.getCode());
            // Any other code and message, such as 123 with "busy", are passed through unchanged.
            TestWorkDir.ANSWER.set("{\"code\":123,\"message\":\"busy\"}");
            JSONObject other = post("/multiplex", request);
            assertThat(other.getIntValue("code")).isEqualTo(123);
            assertThat(other.getString("message")).isEqualTo("busy");
            // An empty answer produces a failure message that starts with a fixed prefix and ends
            // with the report path.
            TestWorkDir.ANSWER.set("");
            assertThat(post("/multiplex", request).getString("message")).startsWith("获取比对结果失败").endsWith("/compare/getCompareReportByTraceId");
        } finally {
            // `ANSWER` is static and shared, so it goes back to OK even when an assertion fails.
            TestWorkDir.ANSWER.set(TestWorkDir.OK);
        }
    }

    @Test
    void pseudoMultiplexRunsEachTargetUnderTheCallersTraceId() {
        // Pseudo-multiplexing (`needTransform` false) needs the caller's trace id, and each target
        // runs its own SQL under "pseudo-1".
        JSONObject result = post("/multiplex", "{\"sourceDialect\":\"mysql\",\"needTransform\":false,\"bulkMode\":1,\"traceId\":\"pseudo-1\","
                + "\"targetDialectInfos\":[" + selectById("mysql", 2) + "," + selectById("postgresql", 2) + "]}");
        assertThat(result.getIntValue("code")).isZero();
        await().atMost(Duration.ofSeconds(10)).until(() -> resultRows("pseudo-1").size() == 2);
        assertThat(resultRows("pseudo-1")).containsExactly("MYSQL [[\"b\"]]", "POSTGRESQL [[\"b\"]]");
        assertThat(TestWorkDir.received("/compare/getCompareReportByTraceId", "pseudo-1")).hasSize(1);

        // bulk mode 2 sends one batch and does not ask for the report
        JSONObject batch = post("/multiplex", "{\"sourceDialect\":\"mysql\",\"needTransform\":false,\"bulkMode\":2,\"traceId\":\"pseudo-2\","
                + "\"targetDialects\":[\"mysql\",\"postgresql\"],\"targetDialectInfos\":[" + selectById("postgresql", 1) + "]}");
        // Bulk mode 2 returns the send-success message instead of a compare verdict.
        assertThat(batch.getString("message")).isEqualTo(ErrorMessages.COMPARE_SEND_SUCCESS.getMsg());
        await().atMost(Duration.ofSeconds(10)).until(() -> resultRows("pseudo-2").size() == 1);
        // Only the SQL of the one listed target runs, even though `targetDialects` names two
        // dialects.
        assertThat(resultRows("pseudo-2")).containsExactly("POSTGRESQL [[\"a\"]]");
        // This checks only the moment after the row arrives; no report request has been recorded
        // by then.
        assertThat(TestWorkDir.received("/compare/getCompareReportByTraceId", "pseudo-2")).isEmpty();
    }

    @Test
    void multiplexRejectsBadInput() {
        // A shared tail that closes each request JSON with one mysql target.
        String targets = ",\"targetDialectInfos\":[" + selectById("mysql", 1) + "]}";
        // The five cases are: `needTransform` missing; `needTransform` true with bulk mode 2;
        // false without a trace id; false with bulk mode 2 but no `targetDialects`; and a bind
        // type code (-999) that no type matches.
        assertThat(post("/multiplex", "{\"sourceDialect\":\"mysql\",\"bulkMode\":1" + targets).getIntValue("code"))
                .isEqualTo(ErrorMessages.NEED_TRANSFORM_NULL_ERROR.getCode());
        assertThat(post("/multiplex", "{\"sourceDialect\":\"mysql\",\"needTransform\":true,\"bulkMode\":2" + targets).getIntValue("code"))
                .isEqualTo(ErrorMessages.BULK_MODE_ONE_ERROR.getCode());
        assertThat(post("/multiplex", "{\"sourceDialect\":\"mysql\",\"needTransform\":false,\"bulkMode\":1" + targets).getIntValue("code"))
                .isEqualTo(ErrorMessages.TRACE_ID_NULL_ERROR.getCode());
        assertThat(post("/multiplex", "{\"sourceDialect\":\"mysql\",\"needTransform\":false,\"bulkMode\":2,\"traceId\":\"x\"" + targets).getIntValue("code"))
                .isEqualTo(ErrorMessages.TARGET_DIALECTS_NULL_ERROR.getCode());
        assertThat(post("/multiplex", "{\"sourceDialect\":\"mysql\",\"needTransform\":true,\"bulkMode\":1,\"targetDialectInfos\":["
                + "{\"targetDialect\":\"mysql\",\"sql\":\"select 1 from mx_t where id = @p\",\"sqlParameters\":[{\"name\":\"p\",\"type\":-999,\"value\":1}]}]}")
                .getIntValue("code")).isEqualTo(ErrorMessages.BIND_VARIABLE_TYPE_ERROR.getCode());
    }

    @Test
    void initDataSourceConfig() {
        // A template with two `%s` slots, the schema name and the password; the URL's database is
        // `lightdb`.
        String postgres = "{\"sourceDialect\":\"mysql\",\"targetDataSourceProperties\":[{\"targetDialect\":\"postgresql\","
                + "\"url\":\"jdbc:postgresql://127.0.0.1:5432/lightdb?sourceDialect=mysql&targetDialect=postgresql\","
                + "\"schemaName\":\"%s\",\"user\":\"lightdb\",\"password\":\"%s\"}]}";
        // managed mode (jrescloud.properties) refuses data sources from outside
        assertThat(post("/initDataSourceConfig", String.format(postgres, "lightdb", "lightdb")).getIntValue("code"))
                .isEqualTo(ErrorMessages.MULTI_DATASOURCE_SELF_MANAGE_ERROR.getCode());
        // The flag is static, so later tests see the managed default only because the `finally`
        // block resets it.
        MultiProperties.MULTI_DATASOURCE_SELF_MANAGE = true;
        try {
            JSONObject ok = post("/initDataSourceConfig", String.format(postgres, "lightdb", "lightdb"));
            assertThat(ok.getString("message")).isEqualTo(ErrorMessages.MULTIPLEX_SOURCE_INIT_SUCCESS.getMsg());
            // An empty password is rejected before any connection.
            assertThat(post("/initDataSourceConfig", String.format(postgres, "lightdb", "")).getIntValue("code"))
                    .isEqualTo(ErrorMessages.TARGET_DATABASE_PASSWORD_NULL_ERROR.getCode());
            // the schema name must be the database of the url
            assertThat(post("/initDataSourceConfig", String.format(postgres, "other", "lightdb")).getIntValue("code"))
                    .isEqualTo(ErrorMessages.MULTIPLEX_SOURCE_INIT_ERROR.getCode());
        } finally {
            MultiProperties.MULTI_DATASOURCE_SELF_MANAGE = false;
        }
    }

    @Test
    void countshowShowsArchivedCalls() {
        // Two oracle-to-postgresql transforms should add 2 to today's counter for that pair.
        post("/transformSql", "{\"sourceDialect\":\"oracle\",\"sql\":\"select 1 from dual\",\"targetDialectInfos\":[{\"targetDialect\":\"postgresql\"}]}");
        post("/transformSql", "{\"sourceDialect\":\"oracle\",\"sql\":\"select 2 from dual\",\"targetDialectInfos\":[{\"targetDialect\":\"postgresql\"}]}");
        // what the daily schedule runs
        apiAccessCounter.archiveTodayData();
        // The statistics are nested by date, then source dialect, then target dialect, down to a
        // count.
        JSONObject stats = JSON.parseObject(rest.getForObject("/countshow", String.class));
        // The date key uses the yyyy-MM-dd form of today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertThat(stats.getJSONObject(today).getJSONObject("oracle").getIntValue("postgresql")).isEqualTo(2);
        // Archiving also writes the counts to `config/api_count.json` under the working directory.
        assertThat(TestWorkDir.DIR.resolve("config/api_count.json")).content().contains(today);
    }

    @Test
    void jrescloudPropertiesIsReloadedWhenItChanges() throws Exception {
        // This is the file the program reads through `user.dir`, so editing it here is what
        // triggers a reload.
        Path config = TestWorkDir.DIR.resolve("config/jrescloud.properties");
        String shipped = Files.readString(config);
        try {
            // a data source removed from the file loses its actuator
            Files.writeString(config, shipped.lines().filter(l -> !l.startsWith("multiplex.datasource.POSTGRESQL"))
                    .collect(Collectors.joining("\n", "", "\n")));
            // The reload can take a while, so the test polls for up to 20 seconds until only the
            // mysql actuator is left.
            await().atMost(Duration.ofSeconds(20)).until(() -> CommonActuatorStrategy.allActuatorTypes.equals(List.of("mysql")));
            // an edit without any data source is refused and the last actuators stay
            Files.writeString(config, "multi.run.what=0\n");
            // A fixed pause gives the watcher time to see the edit, and the check then shows the
            // actuators unchanged.
            Thread.sleep(2000);
            assertThat(CommonActuatorStrategy.allActuatorTypes).containsExactly("mysql");
        } finally {
            // The shipped file is written back, and the test waits until both actuators return so
            // later tests still find postgresql.
            Files.writeString(config, shipped);
            await().atMost(Duration.ofSeconds(20)).until(() -> CommonActuatorStrategy.allActuatorTypes.size() == 2);
        }
    }
}
