/*
 * Starts every test from one freshly compared report. @BeforeEach writes the same two rows to
 * MariaDB and to the local PostgreSQL, differing only in one name (b against B). It posts each
 * side's SELECT result to the upload route and signals the end of the call. It then waits up to 30
 * seconds for exactly one report for the trace. The tests then list, page, recompute, reload and
 * delete that report, and @AfterEach removes the trace's reports and uploads. Both tables are
 * created if absent and emptied first, so the expected rows hold whatever earlier runs left
 * behind.
 */
package com.wellebex.lightdb.comparison.compare;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.comparison.strategy.CompareRuleManager;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The multi-database compare reports: the multiplex gateway uploads what one SELECT returned on the
 * source (MariaDB, as mysql) and on the target (the local PostgreSQL, as lightdb_mysql), signals the
 * end of the call, and the program compares them into a report, which the report routes then read,
 * page, recompute and delete.
 */
class CompareReportJobsTest extends CompareJobsTestSupport {

    /**
     * Ordered by id so both databases list the rows in the same order and rows pair up by
     * position.
     */
    static final String SQL = "select id, name, amount from cmp_acct order by id";

    String traceId;

    String tenant;

    @BeforeEach
    void uploadAndCompare() throws Exception {
        traceId = "it-" + UUID.randomUUID();
        // Eight characters of the trace's UUID, after the "it-" prefix, make a tenant unique to
        // this test.
        tenant = "tenant-" + traceId.substring(3, 11);
        // The source side, reached as root on the local MariaDB; the database is created on first
        // connect.
        JdbcTemplate maria = new JdbcTemplate(new DriverManagerDataSource(
                "jdbc:mysql://127.0.0.1:3306/compare_test?createDatabaseIfNotExist=true", "root", ""));
        maria.execute("create table if not exists cmp_acct (id int primary key, name varchar(20), amount decimal(10,2))");
        maria.execute("delete from cmp_acct");
        // The source rows; the target below differs only in row 2's name.
        maria.update("insert into cmp_acct values (1, 'a', 1.50), (2, 'b', 2.00)");
        JdbcTemplate pg = jdbc();
        pg.execute("create table if not exists cmp_acct (id int primary key, name varchar(20), amount numeric(10,2))");
        pg.execute("delete from cmp_acct");
        // Row 2 has name B here, the single difference the report must find.
        pg.update("insert into cmp_acct values (1, 'a', 1.50), (2, 'B', 2.00)");

        // The source side is uploaded first, then the target as lightdb_mysql, the dialect listed
        // in multiTargetDialects.
        assertThat(postText("/compare/upload/change/data", message("mysql", maria))).isEqualTo("success");
        assertThat(postText("/compare/upload/change/data", message("lightdb_mysql", pg))).isEqualTo("success");
        // The end signal starts the compare. The report appears later, so the loop polls every 200
        // ms for up to 30 seconds.
        assertThat(postText("/compare/functionCallEnd", json("traceId", traceId))).isEqualTo("success");
        long until = System.currentTimeMillis() + 30_000;
        while (count() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(200);
        }
        // Exactly one report: a second compare of the same trace would fail here.
        assertThat(count()).isEqualTo(1);
    }

    /** The trace's uploads and reports go, so later runs (and a rule reload, which walks every trace) do not meet them. */
    @AfterEach
    void dropTheTrace() {
        // Both tables are keyed by trace id, so only this test's data goes.
        jdbc().update("delete from multi_compare_report where trace_id = ?", traceId);
        jdbc().update("delete from multi_query_result where trace_id = ?", traceId);
    }

    /** One gateway message: the SELECT's result on one side, read here through JDBC. */
    JSONObject message(String targetDialect, JdbcTemplate db) {
        // Column labels and JDBC type codes come from the metadata, then each row's values as
        // plain objects, so each side sends what its own driver returned.
        JSONObject resultSet = db.query(SQL, rs -> {
            ResultSetMetaData meta = rs.getMetaData();
            List<String> names = new ArrayList<>();
            List<Integer> types = new ArrayList<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                names.add(meta.getColumnLabel(i));
                types.add(meta.getColumnType(i));
            }
            List<List<Object>> rows = new ArrayList<>();
            while (rs.next()) {
                List<Object> row = new ArrayList<>();
                // names.size() equals the column count, so every column of each row is read.
                for (int i = 1; i <= names.size(); i++) {
                    row.add(rs.getObject(i));
                }
                rows.add(row);
            }
            return json("bizSqlTableName", "cmp_acct", "columnNames", names, "columnDataTypes", types, "dataRows", rows);
        });
        // Both messages share the trace, tenant, user, sequence 1 and SQL. Only targetDialect and
        // the nested result set differ between the two sides.
        return json("traceId", traceId, "realMultiplex", true, "sourceDialect", "mysql", "targetDialect", targetDialect,
                "multiTargetDialects", List.of("lightdb_mysql"), "bizSqlSequence", 1, "compareKind", "RAW_BIZ_QUERY",
                "bizSqlOperationType", "SELECT", "bizSql", SQL, "multiQuerySql", SQL, "multiQueryRowCount", 2,
                "appName", "app-it", "tenantName", tenant, "username", "user-it", "bizSqlTableName", "cmp_acct",
                "multiQueryResultSet", resultSet);
    }

    long count() {
        return jdbc().queryForObject("select count(*) from multi_compare_report where trace_id = ?", Long.class, traceId);
    }

    /**
     * queryForObject throws when there is no row or more than one, so this also checks that a
     * single report exists.
     */
    int reportId() {
        return jdbc().queryForObject("select id from multi_compare_report where trace_id = ?", Integer.class, traceId);
    }

    @Test
    void reportListCountAndDetail() throws Exception {
        // The reserved all-tenants name lists across tenants, so the trace id alone picks the
        // report.
        JSONObject list = postJson("/compare/getCompareReport?pageNum=1&pageSize=10", json("traceId", traceId, "tenantName", "$SYS-ALL$"));
        assertThat(list.getIntValue("code")).isZero();
        JSONObject report = list.getJSONArray("data").getJSONObject(0);
        // COMPARE_FAIL because row 2's name differs between the sides.
        assertThat(report.getString("state")).isEqualTo(CompareReportStateEnum.COMPARE_FAIL.getMsg());
        assertThat(report.getString("sourceDialect")).isEqualTo("mysql");
        assertThat(report.getString("targetDialect")).isEqualTo("lightdb_mysql");

        assertThat(postJson("/compare/getCompareReportCount", json("tenantName", tenant)).getLongValue("data")).isEqualTo(1);
        assertThat(postJson("/compare/getCompareReportDetail", json("id", reportId())).getJSONObject("data").getString("traceId"))
                .isEqualTo(traceId);
        // a missing body is answered with a failure, not an error page
        assertThat(perform(post("/compare/getCompareReport?pageNum=1&pageSize=10").contentType(MediaType.APPLICATION_JSON)))
                .contains("参数值不能为空");
    }

    @Test
    void diffDataIsPagedAndTablesListed() throws Exception {
        // With pageSize 1, totalCount still counts both rows while the page holds only one.
        JSONObject diff = postJson("/compare/getCompareReportDiffData?id=" + reportId() + "&pageNum=1&pageSize=1", json()).getJSONObject("data");
        assertThat(diff.getLongValue("totalCount")).isEqualTo(2);
        JSONArray rows = diff.getJSONObject("diffResult").getJSONArray("data");
        assertThat(rows).hasSize(1);
        // the differing row comes first: b against B
        JSONObject name = rows.getJSONArray(0).getJSONObject(1);
        assertThat(name.getString("s")).isEqualTo("b");
        assertThat(name.getString("t")).isEqualTo("B");
        assertThat(name.getIntValue("diff")).isEqualTo(1);

        JSONObject tables = postJson("/compare/getCompareReportTables?id=" + reportId(), json());
        assertThat(tables.getJSONArray("data")).containsExactly("cmp_acct");
        // id -1 matches no report, so the route answers with a not-found message.
        assertThat(postJson("/compare/getCompareReportTables?id=-1", json()).getString("message")).isEqualTo("未找到需要同步的比对报告");
    }

    @Test
    void reportByTraceIdAnswersTheComparedState() throws Exception {
        JSONObject answer = postJson("/compare/getCompareReportByTraceId", json("traceId", traceId));
        // The answer's code is the state's code, so a failed compare does not answer 0.
        assertThat(answer.getIntValue("code")).isEqualTo(CompareReportStateEnum.COMPARE_FAIL.getCode());
        // With no traceId the answer is a failure.
        assertThat(postJson("/compare/getCompareReportByTraceId", json()).getIntValue("code")).isNotZero();
        // a trace nobody uploaded is an error at once, not a wait
        assertThat(postJson("/compare/getCompareReportByTraceId", json("traceId", "none-" + traceId)).getString("message"))
                .contains("none-" + traceId);
    }

    /**
     * The recompute runs in the background, so progress is polled until it drops to 0 or 30
     * seconds pass.
     */
    @Test
    void recomputeRebuildsTheReportAndReportsProgress() throws Exception {
        int before = reportId();
        JSONObject range = json("tenantName", tenant, "username", "user-it",
                "startTime", "2000-01-01 00:00:00", "endTime", "2999-01-01 00:00:00");
        // 1 for the single report in this tenant's range.
        assertThat(postJson("/compare/reComputeCompareReport", range).getIntValue("data")).isEqualTo(1);
        long until = System.currentTimeMillis() + 30_000;
        while (postJson("/compare/getComputeCompareReportProgress", range).getIntValue("data") > 0 && System.currentTimeMillis() < until) {
            Thread.sleep(200);
        }
        assertThat(count()).isEqualTo(1);
        // A new id shows the report was deleted and written again rather than updated in place.
        assertThat(reportId()).isNotEqualTo(before);
        // Without a username the recompute is refused.
        assertThat(postJson("/compare/reComputeCompareReport", json("tenantName", tenant)).getString("message")).isEqualTo("用户名不能为空");
    }

    @Test
    void ruleReloadReplacesTheTracesReport() {
        int before = reportId();
        // what the rules watcher runs when compareRules.reload appears: every earlier trace compared anew
        CompareRuleManager.processData(new Date());
        assertThat(count()).isEqualTo(1);
        assertThat(reportId()).isNotEqualTo(before);
    }

    @Test
    void deleteRemovesTheTenantsReportsInTheRange() throws Exception {
        // Without a time range the delete is refused and the report stays, as the next line
        // checks.
        assertThat(postJson("/compare/deleteCompareReport", json("tenantName", tenant, "username", "user-it")).getString("message"))
                .isEqualTo("报告时间不能为空");
        assertThat(count()).isEqualTo(1);
        JSONObject answer = postJson("/compare/deleteCompareReport", json("tenantName", tenant, "username", "user-it",
                "startTime", "2000-01-01 00:00:00", "endTime", "2999-01-01 00:00:00"));
        assertThat(answer.getIntValue("code")).isZero();
        assertThat(count()).isZero();
    }

    @Test
    void functionCallEndNeedsATraceId() throws Exception {
        assertThat(postText("/compare/functionCallEnd", json("traceId", " "))).isEqualTo("fail");
    }
}
