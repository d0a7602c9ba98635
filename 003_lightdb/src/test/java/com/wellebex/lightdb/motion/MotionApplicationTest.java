/*
 * Starts the motion web application against a local PostgreSQL and calls its HTTP routes through
 * MockMvc, reading each answer as a JSON envelope with a code, data and message. A one-time setup
 * runs the bundled motion schema script, empties the task tables and makes a small demo schema
 * with one table for tasks to compare. The tests then share those tables and the default Quartz
 * scheduler, so the tests that write rows use their own connect names and task ids. The task test
 * starts the engine through a route, polls the task list until a final status shows, and reads the
 * HTML reports through EtlEngineTest.htmlReportSince.
 */
package com.wellebex.lightdb.motion;

import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.lightdb.EtlEngineTest;
import com.wellebex.lightdb.MotionApplication;
import com.wellebex.lightdb.core.EtlRunner;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.event.GlobalApplicationContext;
import com.wellebex.lightdb.event.TaskExcuteEvent;
import com.wellebex.lightdb.motion.handler.MotionResponseHandle;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The motion task web app on the local PostgreSQL (schema motion), its routes through MockMvc. Its LightDB
 * connections point at the same PostgreSQL, through the LightDB driver stand-in.
 */
@SpringBootTest(classes = MotionApplication.class, properties = "spring.config.name=motion")
@AutoConfigureMockMvc
class MotionApplicationTest {

    /**
     * Used only by the one-time setup; the entries built by database() describe the same host,
     * port and database name, which is why the selectbyid check expects exactly this URL.
     */
    static final String PG_URL = "jdbc:postgresql://127.0.0.1:5432/lightdb";

    @Autowired
    MockMvc mockMvc;

    @Autowired
    ApplicationContext context;

    /**
     * One mapper both serialises the request maps into JSON bodies and parses every response into
     * a tree.
     */
    final ObjectMapper json = new ObjectMapper();

    /**
     * Starts from empty task tables (the schema and its seed rows are made by the app), and a schema with one table
     * for the tasks to compare.
     */
    @BeforeAll
    static void clean() throws Exception {
        // Static because @BeforeAll runs it once before any instance exists; the demo table is
        // created only if missing, so reruns keep working.
        try (Connection c = DriverManager.getConnection(PG_URL, "lightdb", "lightdb"); Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS motion_demo");
            s.execute("CREATE TABLE IF NOT EXISTS motion_demo.t_demo (id int PRIMARY KEY, name varchar(20))");
            // The script runs before the deletes, so the motion tables exist even on a fresh
            // database; the whole script is sent in a single execute call.
            s.execute(StreamUtils.copyToString(MotionApplicationTest.class.getResourceAsStream("/motion-schema.sql"), StandardCharsets.UTF_8));
            // Emptying these tables makes counts asserted later, such as a list total of 1, depend
            // only on rows the tests themselves add.
            for (String table : new String[]{"task_main", "task_config", "task_exectue_snapshot", "task_record", "task_log", "database_info"}) {
                s.execute("DELETE FROM motion." + table);
            }
        }
    }

    /**
     * Every route is expected to answer HTTP 200, so application errors show only in the JSON code
     * field. The body is decoded as UTF-8 so Chinese messages arrive intact.
     */
    JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        String body = mockMvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return json.readTree(body);
    }

    JsonNode postJson(String path, Object body) throws Exception {
        return call(post(path).contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(body)));
    }

    /**
     * Request body for a LIGHTDB_ORACLE database entry on the local PostgreSQL; callers change
     * single fields, such as databaseName, databaseType or databaseId, to reach error and update
     * paths.
     */
    static Map<String, Object> database(String connectName, String password) {
        Map<String, Object> db = new HashMap<>();
        db.put("connectName", connectName);
        db.put("databaseHost", "127.0.0.1");
        db.put("databasePort", "5432");
        db.put("databaseType", "LIGHTDB_ORACLE");
        db.put("databaseName", "lightdb");
        db.put("userName", "lightdb");
        db.put("userPassword", password);
        return db;
    }

    @Test
    void onlyMotionBeansAreStarted() {
        // The motion application holds no EtlRunner bean, which is the counterpart of the engine
        // tests that find no motion beans.
        assertTrue(context.getBeansOfType(EtlRunner.class).isEmpty());
    }

    @Test
    void databaseInfoRoutes() throws Exception {
        // The databaseId handed back by add is the key for the later selectbyid, update and delete
        // calls.
        JsonNode added = postJson("/databaseinfo/add", database("db-routes", "lightdb"));
        assertEquals(0, added.get("code").asInt(), added.toString());
        String databaseId = added.get("data").get("databaseId").asText();

        JsonNode one = call(post("/databaseinfo/selectbyid").param("databaseId", databaseId));
        assertEquals("jdbc:postgresql://127.0.0.1:5432/lightdb", one.get("data").get("databaseUrl").asText());
        // the connect name is taken now
        assertEquals(1, postJson("/databaseinfo/add", database("db-routes", "lightdb")).get("code").asInt());
        // a connection that fails is reported
        Map<String, Object> bad = database("db-bad", "lightdb");
        bad.put("databaseName", "no_such_database");
        // Connection checks do not store anything; a failed connection answers 1000002 and a good
        // one 0, while an unsupported type on add answers 1000001.
        assertEquals(1000002, postJson("/databaseinfo/checkdatabaseconnection", bad).get("code").asInt());
        assertEquals(0, postJson("/databaseinfo/checkdatabaseconnection", database("db-ok", "lightdb")).get("code").asInt());
        Map<String, Object> unsupported = database("db-unsupported", "lightdb");
        unsupported.put("databaseType", "SQLITE");
        assertEquals(1000001, postJson("/databaseinfo/add", unsupported).get("code").asInt());

        // Renames the stored entry by id; the list query below still filters on the old name
        // "db-routes" and finds the renamed row, so the name filter matches part of a name.
        Map<String, Object> update = database("db-routes-renamed", "lightdb");
        update.put("databaseId", databaseId);
        assertEquals(0, postJson("/databaseinfo/update", update).get("code").asInt());
        Map<String, Object> query = new HashMap<>();
        query.put("connectName", "db-routes");
        JsonNode list = postJson("/databaseinfo/selectlist", query);
        assertEquals(1, list.get("data").get("total").asInt(), list.toString());
        assertEquals("db-routes-renamed", list.get("data").get("list").get(0).get("connectName").asText());

        // After the delete, the same partial-name query totals 0.
        assertEquals(0, call(post("/databaseinfo/delete").param("databaseId", databaseId)).get("code").asInt());
        assertEquals(0, postJson("/databaseinfo/selectlist", query).get("data").get("total").asInt());
    }

    @Test
    void dictionaryAndSysConfigRoutes() throws Exception {
        // Asks for dictionary types 2 and 3 together; three distinct entries are expected because
        // a code and name present under both types is listed once.
        mockMvc.perform(post("/dictionary/selectlist").param("types", "2", "3"))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data[*].dictionaryCode", hasItem("LIGHTDB_ORACLE")))
                // the same code and name under both types is listed once
                .andExpect(jsonPath("$.data.length()").value(3));
        Map<String, Object> query = new HashMap<>();
        query.put("isShow", "1");
        query.put("pageSize", 100);
        // isShow 1 selects the visible settings; a page size of 100 keeps all five of them on one
        // page.
        mockMvc.perform(post("/sysconfig/selectlist").contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(query)))
                .andExpect(jsonPath("$.data.total").value(5))
                .andExpect(jsonPath("$.data.list[*].sysConfigKey", hasItem("scheduledTime")));
    }

    /**
     * A task from LightDB to LightDB comparing the tables and data of one schema: added with the hidden defaults, started
     * (the engine runs on the task pool), finished with its report; then scheduled by a cron setting.
     */
    @Test
    void taskMainRoutesStartTheEngineAndSchedule() throws Exception {
        // Source and target are both the same local PostgreSQL, so the comparison reports below
        // can only say the sides agree.
        String source = postJson("/databaseinfo/add", database("task-source", "lightdb")).get("data").get("databaseId").asText();
        String target = postJson("/databaseinfo/add", database("task-target", "lightdb")).get("data").get("databaseId").asText();
        Map<String, String> taskConfig = new HashMap<>();
        taskConfig.put("enableFunctions", "tablecompare,tabledatacompare");
        taskConfig.put("transferSchemas", "motion_demo");
        Map<String, Object> task = new HashMap<>();
        task.put("taskMainName", "demo");
        task.put("sourceDatabaseId", source);
        task.put("targetDatabaseId", target);
        task.put("taskConfig", taskConfig);
        // taskConfig travels as a nested object, and the returned taskMainId is the key for every
        // later task route.
        String taskMainId = postJson("/taskmain/add", task).get("data").get("taskMainId").asText();

        JsonNode detail = call(post("/taskmain/selectbyid").param("taskMainId", taskMainId));
        assertEquals("tablecompare,tabledatacompare", detail.get("data").get("taskConfig").get("enableFunctions").asText());
        // the hidden defaults (sys_config is_show 0) are stored with the task but not shown
        assertTrue(detail.get("data").get("taskConfig").get("batchCount") == null);
        // The task detail embeds the full target database entry, not just its id.
        assertEquals("task-target", detail.get("data").get("targetDataBase").get("connectName").asText());

        // Truncated to whole seconds because report names carry seconds and htmlReportSince
        // compares file times against it, for example 12345 ms becomes 12000.
        long start = System.currentTimeMillis() / 1000 * 1000;
        assertEquals(0, call(post("/taskmain/starttask").param("taskMainId", taskMainId)).get("code").asInt());
        String status = null;
        // Polls at most 120 times, 500 ms apart (about a minute), and stops as soon as the first
        // listed task shows status "2" or "3".
        for (int i = 0; i < 120 && !"2".equals(status) && !"3".equals(status); i++) {
            Thread.sleep(500);
            status = postJson("/taskmain/selectlist", new HashMap<>()).get("data").get("list").get(0).get("status").asText();
        }
        // "3" also ends the wait, so a failed run stops polling early and fails here instead of
        // timing out.
        assertEquals("2", status);
        // the LightDB source's columns are read, so the table is reported as the same on both sides, in structure and data
        String report = EtlEngineTest.htmlReportSince("table_structure_compare_", start, StandardCharsets.UTF_8);
        assertTrue(report.contains("<tr><td>motion_demo.t_demo</td><td>一致</td>"), report);
        report = EtlEngineTest.htmlReportSince("table_data_compare_", start, StandardCharsets.UTF_8);
        assertTrue(report.contains("<tr><td>motion_demo.t_demo</td><td>一致</td>"), report);

        // a cron setting schedules the task in the Quartz scheduler, loaded from task_config
        taskConfig.put("scheduledTime", "0 0 3 * * ?");
        task.put("taskMainId", taskMainId);
        assertEquals(0, postJson("/taskmain/update", task).get("code").asInt());
        // The scheduled job is keyed by the task id used as both job name and group.
        assertTrue(StdSchedulerFactory.getDefaultScheduler().checkExists(new JobKey(taskMainId, taskMainId)));
        taskConfig.put("scheduledTime", "not a cron");
        // A cron text that does not parse is refused with code 1100002.
        assertEquals(1100002, postJson("/taskmain/update", task).get("code").asInt());
        // the refused update leaves the stored settings as they were
        assertEquals("0 0 3 * * ?", call(post("/taskmain/selectbyid").param("taskMainId", taskMainId)).get("data").get("taskConfig").get("scheduledTime").asText());

        // Deleting the task also empties the list, which the next check relies on.
        assertEquals(0, call(post("/taskmain/delete").param("taskMainId", taskMainId)).get("code").asInt());
        assertEquals(0, postJson("/taskmain/selectlist", new HashMap<>()).get("data").get("total").asInt());
        // a deleted task is no longer scheduled
        assertFalse(StdSchedulerFactory.getDefaultScheduler().checkExists(new JobKey(taskMainId, taskMainId)));
    }

    /**
     * Each event the engine publishes becomes one task record and its log.
     */
    @Test
    void taskRecordAndLogRoutes() throws Exception {
        // The event carries the task id used as the query filter below, an object type and name,
        // two DDL texts and a status and message pair; the "1" becomes the record's status and the
        // message becomes its log content, as the assertions check.
        MotionParameters parameters = new MotionParameters();
        parameters.taskMainId = "task-records";
        parameters.taskExectueSnapshotId = "snapshot-1";
        GlobalApplicationContext.publishEvent(new TaskExcuteEvent(this, parameters, "TABLE", "t_demo",
                "create table t_demo(id int)", "create table t_demo(id int)", new KeyValuePair("1", "relation exists")));

        Map<String, Object> query = new HashMap<>();
        query.put("taskMainId", "task-records");
        JsonNode list = postJson("/taskrecord/selectlist", query);
        assertEquals(1, list.get("data").get("total").asInt(), list.toString());
        String taskRecordId = list.get("data").get("list").get(0).get("taskRecordId").asText();
        assertEquals("1", call(post("/taskrecord/selectbyid").param("taskRecordId", taskRecordId)).get("data").get("status").asText());
        JsonNode log = call(post("/tasklog/selectbytaskrecordid").param("taskRecordId", taskRecordId));
        assertEquals("relation exists", log.get("data").get("taskLogContent").asText());

        assertEquals(0, call(post("/taskrecord/delete").param("taskRecordId", taskRecordId)).get("code").asInt());
        assertEquals(0, postJson("/taskrecord/selectlist", query).get("data").get("total").asInt());
        // the deleted row still counts for deletebytaskmainid, which removes the rows of the task
        assertEquals(0, call(post("/taskrecord/deletebytaskmainid").param("tasMainId", "task-records")).get("code").asInt());
        // A second call finds no rows left for the task and answers code 1.
        assertEquals(1, call(post("/taskrecord/deletebytaskmainid").param("tasMainId", "task-records")).get("code").asInt());
    }

    /**
     * A controller whose handler answers a bare String, used only by the standalone MockMvc below.
     */
    @RestController
    static class TextController {
        @PostMapping("/text")
        public String text() {
            return "done";
        }
    }

    /**
     * A handler answering a plain String gets the usual envelope, with the String as its message.
     */
    @Test
    void stringBodyIsWrappedInTheEnvelope() throws Exception {
        // Building MockMvc around just this controller plus the application's MotionResponseHandle
        // advice shows that the envelope comes from that advice and not from the controller.
        MockMvc text = MockMvcBuilders.standaloneSetup(new TextController())
                .setControllerAdvice(context.getBean(MotionResponseHandle.class)).build();
        JsonNode answer = json.readTree(text.perform(post("/text")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
        assertEquals(0, answer.get("code").asInt(), answer.toString());
        assertEquals("done", answer.get("message").asText());
    }
}
