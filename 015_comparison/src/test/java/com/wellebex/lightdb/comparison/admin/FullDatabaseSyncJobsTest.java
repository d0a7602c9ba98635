/*
 * Drives a full-database sync task and a one-table calibration through the program's endpoints as
 * the admin, with two MariaDB servers as source and target. Each test creates its tables empty on
 * both servers, seeds rows through its own JdbcTemplate connections, calls the program over
 * MockMvc, and reads the target rows to see what was copied. Tables are dropped in a finally
 * block, so a failing assertion still leaves etl_db without them. The calibration test first
 * stores two gateway uploads of one trace and passes their stored ids to the calibration.
 */
package com.wellebex.lightdb.comparison.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A full-database sync task, and the calibration of one table of a compared statement, from MariaDB
 * 127.0.0.1:3306/etl_db to the second MariaDB on 3307 (scripts/services.sh, user etl): run by the ETL program
 * $LIGHTDB_ETL_JAR (003's jar, set by the pom) with the shipped config/etl_config_template.properties.
 */
class FullDatabaseSyncJobsTest extends AdminJobsTestSupport {

    static final String SOURCE_URL = "jdbc:mysql://127.0.0.1:3306/etl_db";

    static final String TARGET_URL = "jdbc:mysql://127.0.0.1:3307/etl_db";

    /**
     * These connections log in as root with an empty password and do all table setup and checks.
     * The task and the uploads give the program the etl user instead.
     */
    final JdbcTemplate source = new JdbcTemplate(new DriverManagerDataSource(SOURCE_URL, "root", ""));

    final JdbcTemplate target = new JdbcTemplate(new DriverManagerDataSource(TARGET_URL, "root", ""));

    /** The tables, empty, on both servers. */
    void createTables(String... tables) {
        // Dropping first lets each run start from empty tables of the same shape, whatever an
        // earlier run left behind.
        for (JdbcTemplate db : new JdbcTemplate[]{source, target}) {
            for (String table : tables) {
                db.execute("drop table if exists " + table);
                db.execute("create table " + table + " (id int primary key, name varchar(20))");
            }
        }
    }

    /** 003's engine test copies the whole of etl_db, so no table is left behind. */
    void dropTables(String... tables) {
        for (JdbcTemplate db : new JdbcTemplate[]{source, target}) {
            for (String table : tables) {
                db.execute("drop table " + table);
            }
        }
    }

    /**
     * Is null once the task is deleted, which the last check of runTask relies on.
     */
    JSONObject task(Integer id) throws Exception {
        return JSON.parseObject(perform(get("/api/sync/task/" + id))).getJSONObject("data");
    }

    @Test
    void aTaskIsKeptRunAndReported() throws Exception {
        createTables("fds_item", "fds_left");
        try {
            runTask();
        } finally {
            dropTables("fds_item", "fds_left");
        }
    }

    void runTask() throws Exception {
        source.update("insert into fds_item values (1, 'pen'), (2, null)");
        // Row 9 exists only on the target. The later check expects exactly the source rows, so the
        // sync must remove it.
        target.update("insert into fds_item values (9, 'stale')");
        // a table not named in syncTables: its target copy is left as it was
        source.update("insert into fds_left values (1, 'new')");
        target.update("insert into fds_left values (7, 'kept')");

        // A random task name keeps the list and count queries below, which filter by name, from
        // matching any other task.
        JSONObject sync = json("taskName", "fds-" + UUID.randomUUID(), "tenantName", "*", "sourceDialect", "MYSQL",
                "sourceJdbcUrl", SOURCE_URL, "sourceUsername", "etl", "sourcePassword", "etl", "sourceDbSchema", "etl_db",
                "targetDialect", "TDSQL_MYSQL", "targetJdbcUrl", TARGET_URL, "targetUsername", "etl", "targetPassword", "etl",
                "syncTables", "fds_item");
        assertThat(postJson("/api/sync/task/getTables", sync).getJSONArray("data")).contains("fds_item");
        Integer id = postJson("/api/sync/task/add", sync).getInteger("data");
        JSONObject byName = json("taskName", sync.getString("taskName"));
        // Filtered by the unique name, the first listed row is this task. A new task is UNSYNCED,
        // and its target address matches the host and port of TARGET_URL.
        JSONObject listed = postJson("/api/sync/task/list?pageNum=1&pageSize=10", byName).getJSONArray("data").getJSONObject(0);
        assertThat(listed.getString("syncStatus")).isEqualTo("UNSYNCED");
        assertThat(listed.getString("targetIpPort")).isEqualTo("127.0.0.1:3307");
        assertThat(postJson("/api/sync/task/edit", json("id", id, "taskName", sync.getString("taskName") + "-e")).getInteger("code")).isZero();
        assertThat(postJson("/api/sync/task/getSyncTaskCount", json("taskName", sync.getString("taskName") + "-e")).getLong("data")).isEqualTo(1L);

        assertThat(postJson("/api/sync/task/execute/" + id, json()).getInteger("code")).isZero();
        // Polls once a second for at most 120 checks, about two minutes, while the status reads
        // SYNCING. Any other status ends the loop at once, and the next assertion then requires
        // SUCCESS.
        for (int i = 0; i < 120 && "SYNCING".equals(task(id).getString("syncStatus")); i++) {
            Thread.sleep(1000);
        }
        assertThat(task(id).getString("syncStatus")).isEqualTo("SUCCESS");
        // coalesce shows a null name as '-', so '2:-' proves row 2 arrived with its null name, and
        // the absence of row 9 proves the stale row was removed.
        assertThat(target.queryForList("select concat(id, ':', coalesce(name, '-')) from fds_item order by id", String.class))
                .containsExactly("1:pen", "2:-");
        assertThat(target.queryForList("select concat(id, ':', name) from fds_left", String.class)).containsExactly("7:kept");
        assertThat(JSON.parseObject(perform(get("/api/sync/task/getCompareHtml/" + id))).getString("data")).contains("<html>");

        assertThat(postJson("/api/sync/task/delete/" + id, json()).getInteger("code")).isZero();
        assertThat(task(id)).isNull();
    }

    /**
     * The gateway uploads one SELECT's result from the source (mysql) and the target (tdsql_mysql), each with
     * the connection the calibration syncs through; the calibration copies the table's rows matching its WHERE
     * and compares that subset.
     */
    @Test
    void theCalibrationCopiesAndComparesTheRowsOfItsWhere(@TempDir Path unisqlConfDir) throws Exception {
        createTables("cal_item");
        String traceId = "it-cal-" + UUID.randomUUID();
        // only the presence of unisql.conf is checked
        Files.createFile(unisqlConfDir.resolve("unisql.conf"));
        // Points the property at the temporary directory that holds unisql.conf; the finally block
        // clears it so it does not outlive this test.
        System.setProperty("unisql_conf_dir", unisqlConfDir.toString());
        try {
            source.update("insert into cal_item values (1, 'a'), (2, 'b'), (3, 'c')");
            target.update("insert into cal_item values (1, 'kept'), (2, 'old')");
            // Sends one upload per side of the same trace: targetDialect mysql with the source
            // URL, then tdsql_mysql with the target URL. Each names the connection the calibration
            // uses for that side.
            for (Object[] side : new Object[][]{{"mysql", SOURCE_URL}, {"tdsql_mysql", TARGET_URL}}) {
                JSONObject message = json("traceId", traceId, "realMultiplex", true, "sourceDialect", "mysql",
                        "targetDialect", side[0], "multiTargetDialects", List.of("tdsql_mysql"), "bizSqlSequence", 1,
                        "compareKind", "RAW_BIZ_QUERY", "bizSqlOperationType", "SELECT", "bizSql", "select * from cal_item",
                        "appName", "app-it", "tenantName", "*", "username", "user-it", "bizSqlTableName", "cal_item",
                        "multiQueryResultSet", json("bizSqlTableName", "cal_item"),
                        "syncConnectionInfo", json("url", side[1], "username", "etl", "password", "etl"));
                assertThat(perform(post("/compare/upload/change/data")
                        .contentType(MediaType.APPLICATION_JSON).content(message.toJSONString()))).isEqualTo("success");
            }
            // Ordering by target_dialect puts mysql before tdsql_mysql, so ids.get(0) is the
            // source upload and ids.get(1) the target upload.
            List<Integer> ids = jdbc().queryForList("select id from multi_query_result where trace_id = ? order by target_dialect",
                    Integer.class, traceId);

            // With id >= 2, the source rows 2:b and 3:c are copied: target row 2:old becomes 2:b
            // and row 3 is added. Row 1:kept lies outside the WHERE and stays, giving 1:kept, 2:b,
            // 3:c.
            JSONObject answer = postJson("/sql/incremental/change/table/data/calibration", json("data", json(
                    "srcDataSourceId", ids.get(0), "dstDataSourceId", ids.get(1), "syncTableInfos", List.of(json(
                            "sourceSchema", "etl_db", "targetSchema", "etl_db", "tableName", "cal_item", "whereCondition", "id >= 2")))));
            assertThat(answer.getString("code")).as(answer.getString("msg")).isEqualTo("0");
            assertThat(answer.getString("msg")).contains("数据比对一致");
            assertThat(target.queryForList("select concat(id, ':', name) from cal_item order by id", String.class))
                    .containsExactly("1:kept", "2:b", "3:c");
        } finally {
            System.clearProperty("unisql_conf_dir");
            jdbc().update("delete from multi_query_result where trace_id = ?", traceId);
            dropTables("cal_item");
        }
    }
}
