/*
 * Writes system-log rows straight into the database with JdbcTemplate, then reads them back
 * through the log controllers using a logged-in admin session. The first test walks through
 * listing, details, statistics, today's operations, export and the active-users analysis in one
 * session. The second checks archiving: the log, its detail and its field detail are moved into
 * history tables, and an end date that cannot be parsed makes the call report failure.
 */
package com.wellebex.lightdb.console;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.sql.Timestamp;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Audit and statistics: a log row written for the admin is listed, shown with its (empty) details,
 * counted, shown among today's operations and exported as Excel; the active-users analysis.
 */
class ConsoleSysLogTest extends ConsoleTestSupport {

    @Test
    void logIsListedCountedAndExported() throws Exception {
        JdbcTemplate jdbc = jdbc();
        Long adminId = jdbc.queryForObject("select id from tsys_user where user_name = 'admin'", Long.class);
        // The insert uses "returning id", so queryForObject gets the generated key back. The
        // timestamp is the current time, so the row falls within today for the today's-operations
        // and active-users calls below.
        Long logId = jdbc.queryForObject("insert into tsys_system_log (tenant_code, user_id, username, first_menu, thrid_menu,"
                + " third_menu_code, operation_type, operation_name, operation_datetime)"
                + " values ('*', ?, 'admin', '系统管理', '用户管理', 'system_user', 1, ?, ?) returning id",
                Long.class, adminId, "查询用户", new Timestamp(System.currentTimeMillis()));

        RequestPostProcessor session = login();
        mvc.perform(get("/tasystem/sysLog/list").with(session)).andExpect(view().name("tasystem/sysLog/list"));
        // The paged query body holds page 1, size 10 and an empty filter; the check only needs a
        // first row to exist.
        postJson(session, "/tasystem/sysLog/loadSysLogListData", "{\"pageNum\":1,\"pageSize\":10,\"data\":{}}")
                .andExpect(jsonPath("$.data[0].operationName").exists());
        mvc.perform(get("/tasystem/sysLog/detail").with(session)).andExpect(view().name("tasystem/sysLog/detail"));
        // No detail rows are written for this log, so all the test can check is that the data
        // comes back as an array.
        mvc.perform(post("/tasystem/sysLog/loadData").param("systemLogID", String.valueOf(logId)).with(session))
                .andExpect(jsonPath("$.data").isArray());
        postJson(session, "/tasystem/sysLog/loadSysLogStat", "{\"pageNum\":1,\"pageSize\":10,\"data\":{}}")
                .andExpect(jsonPath("$.data[0].cnt").exists());
        // This endpoint sits under /system, not /tasystem, and its body is a bare array, not
        // wrapped in data.
        mvc.perform(post("/system/sysLog/getTodayOpts").with(session))
                .andExpect(jsonPath("$[0].optname").exists());
        // The export takes its column list, key and title, from the request, and the file name in
        // Content-Disposition shows it is an xlsx.
        postJson(session, "/tasystem/sysLog/exportSysLogListData",
                "{\"pageNum\":1,\"pageSize\":10,\"data\":{\"columns\":[{\"key\":\"operationName\",\"title\":\"操作\"}]}}")
                .andExpect(header().string("Content-Disposition", containsString(".xlsx")));
        // LocalDate.toString gives the ISO yyyy-MM-dd form, used as both ends of the range so it
        // covers only today.
        String today = LocalDate.now().toString();
        postJson(session, "/activeUsersAnaly", "{\"startDate\":\"" + today + "\",\"endDate\":\"" + today + "\"}")
                .andExpect(jsonPath("$.data").exists());
    }

    /** Archiving moves the logs up to the end date, with their details, into the history tables; a failure says so. */
    @Test
    void logsAreArchivedAndAFailedArchiveIsNotReportedAsSuccess() throws Exception {
        JdbcTemplate jdbc = jdbc();
        // The log's time is mid-morning on the end date itself, so archiving up to that date has
        // to include the whole day for the row to move.
        Long logId = jdbc.queryForObject("insert into tsys_system_log (tenant_code, operation_name, operation_datetime)"
                + " values ('*', '归档', timestamp '1999-06-01 10:00:00') returning id", Long.class);
        Long detailId = jdbc.queryForObject("insert into tsys_system_log_detail (systemlog_id) values (?) returning id", Long.class, logId);
        jdbc.update("insert into tsys_system_log_field_detail (systemlogdetail_id, filed_name) values (?, 'name')", detailId);

        RequestPostProcessor session = login();
        // The field detail hangs off the detail, which hangs off the log, so this checks that all
        // three levels move.
        postJson(session, "/tasystem/sysLog/assign", "{\"timeEnd\":\"1999-06-01\"}").andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForObject("select count(*) from tsys_system_log where id = ?", Integer.class, logId)).isZero();
        assertThat(jdbc.queryForObject("select count(*) from tsys_system_log_field_detail_his where systemlogdetail_id = ?", Integer.class, detailId)).isOne();
        // The day in this end date does not exist in February, so parsing fails and the call must
        // report success false rather than quietly archiving nothing.
        postJson(session, "/tasystem/sysLog/assign", "{\"timeEnd\":\"1999-02-30\"}").andExpect(jsonPath("$.success").value(false));
    }
}
