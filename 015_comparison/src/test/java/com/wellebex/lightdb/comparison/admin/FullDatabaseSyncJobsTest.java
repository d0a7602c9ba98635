package com.wellebex.lightdb.comparison.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A full-database sync task from MariaDB 127.0.0.1:3306/etl_db to the second MariaDB on 3307 (scripts/services.sh,
 * user etl): run by the ETL program $LIGHTDB_ETL_JAR (003's jar, set by the pom) with the shipped
 * config/etl_config_template.properties.
 */
class FullDatabaseSyncJobsTest extends AdminJobsTestSupport {

    static final String SOURCE_URL = "jdbc:mysql://127.0.0.1:3306/etl_db";

    static final String TARGET_URL = "jdbc:mysql://127.0.0.1:3307/etl_db";

    JSONObject task(Integer id) throws Exception {
        return JSON.parseObject(perform(get("/api/sync/task/" + id))).getJSONObject("data");
    }

    @Test
    void aTaskIsKeptRunAndReported() throws Exception {
        JdbcTemplate source = new JdbcTemplate(new DriverManagerDataSource(SOURCE_URL, "root", ""));
        JdbcTemplate target = new JdbcTemplate(new DriverManagerDataSource(TARGET_URL, "root", ""));
        for (JdbcTemplate db : new JdbcTemplate[]{source, target}) {
            db.execute("drop table if exists fds_item");
            db.execute("create table fds_item (id int primary key, name varchar(20))");
        }
        try {
            runTask(source, target);
        } finally {
            // 003's engine test copies the whole of etl_db
            source.execute("drop table fds_item");
            target.execute("drop table fds_item");
        }
    }

    void runTask(JdbcTemplate source, JdbcTemplate target) throws Exception {
        source.update("insert into fds_item values (1, 'pen'), (2, null)");
        target.update("insert into fds_item values (9, 'stale')");

        JSONObject sync = json("taskName", "fds-" + UUID.randomUUID(), "tenantName", "*", "sourceDialect", "MYSQL",
                "sourceJdbcUrl", SOURCE_URL, "sourceUsername", "etl", "sourcePassword", "etl", "sourceDbSchema", "etl_db",
                "targetDialect", "TDSQL_MYSQL", "targetJdbcUrl", TARGET_URL, "targetUsername", "etl", "targetPassword", "etl");
        assertThat(postJson("/api/sync/task/getTables", sync).getJSONArray("data")).contains("fds_item");
        Integer id = postJson("/api/sync/task/add", sync).getInteger("data");
        JSONObject byName = json("taskName", sync.getString("taskName"));
        JSONObject listed = postJson("/api/sync/task/list?pageNum=1&pageSize=10", byName).getJSONArray("data").getJSONObject(0);
        assertThat(listed.getString("syncStatus")).isEqualTo("UNSYNCED");
        assertThat(listed.getString("targetIpPort")).isEqualTo("127.0.0.1:3307");
        assertThat(postJson("/api/sync/task/edit", json("id", id, "taskName", sync.getString("taskName") + "-e")).getInteger("code")).isZero();
        assertThat(postJson("/api/sync/task/getSyncTaskCount", json("taskName", sync.getString("taskName") + "-e")).getLong("data")).isEqualTo(1L);

        assertThat(postJson("/api/sync/task/execute/" + id, json()).getInteger("code")).isZero();
        for (int i = 0; i < 120 && "SYNCING".equals(task(id).getString("syncStatus")); i++) {
            Thread.sleep(1000);
        }
        assertThat(task(id).getString("syncStatus")).isEqualTo("SUCCESS");
        assertThat(target.queryForList("select concat(id, ':', coalesce(name, '-')) from fds_item order by id", String.class))
                .containsExactly("1:pen", "2:-");
        assertThat(JSON.parseObject(perform(get("/api/sync/task/getCompareHtml/" + id))).getString("data")).contains("<html>");

        assertThat(postJson("/api/sync/task/delete/" + id, json()).getInteger("code")).isZero();
        assertThat(task(id)).isNull();
    }
}
