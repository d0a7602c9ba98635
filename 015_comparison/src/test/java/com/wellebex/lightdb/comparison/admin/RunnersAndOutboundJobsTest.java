/*
 * Tests the preloading services, the change-message consumer and the outbound HTTP calls inside
 * the started program, driving each component directly instead of waiting for its trigger. Each
 * test seeds rows through jdbc() or changes a setting, calls one component, then checks the
 * database and the requests the local receiver has queued in RECEIVED. RECEIVED is cleared before
 * a call so a poll sees only that test's request. Settings changed on shared beans or statics are
 * put back in finally blocks: the DingDing token, the push URL property and the receiver reply.
 * Those values outlive one test because the context is shared.
 */
package com.wellebex.lightdb.comparison.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.comparison.config.ComparsionProperties;
import com.wellebex.lightdb.comparison.config.GlobalParameterConfig;
import com.wellebex.lightdb.comparison.model.AggregatedCompareReportDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareParamConfig;
import com.wellebex.lightdb.comparison.runner.PulsarConsumer;
import com.wellebex.lightdb.comparison.service.impl.DingDingService;
import com.wellebex.lightdb.comparison.service.impl.MultiCompareParamConfigServiceImpl;
import com.wellebex.lightdb.comparison.strategy.IgnoredFieldsRefreshEvent;
import com.wellebex.lightdb.comparison.util.BladeSendReportUtil;
import com.wellebex.lightdb.comparison.util.ExternalServicePushUtil;
import com.wellebex.lightdb.unisql.model.Result;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;

/**
 * The preloading services, the change-message consumer and the calls the program makes to outside
 * services, each pointed by its setting at the local receiver.
 */
class RunnersAndOutboundJobsTest extends AdminJobsTestSupport {

    /**
     * Its run(null) fills the cache that listByTenantName reads, which is what the first test
     * checks.
     */
    @Autowired
    MultiCompareParamConfigServiceImpl paramConfigService;

    @Autowired
    GlobalParameterConfig globalParameterConfig;

    @Autowired
    ApplicationEventPublisher publisher;

    /**
     * Called directly through processMessage rather than by a Pulsar subscription; see consume.
     */
    @Autowired
    PulsarConsumer pulsarConsumer;

    @Autowired
    BladeSendReportUtil bladeSendReportUtil;

    @Autowired
    DingDingService dingDingService;

    /**
     * Takes its push URL from the static PROPERTIES of ComparsionProperties, which the push test
     * overrides by reflection.
     */
    @Autowired
    ExternalServicePushUtil externalServicePushUtil;

    @Test
    void theParameterCacheIsPreloadedFromTheStore() throws Exception {
        // A random tenant name keeps this row apart from every other run and seeded row.
        String tenant = "pl-" + UUID.randomUUID();
        jdbc().update("insert into multi_compare_param_config (tenant_name, param_key, param_value, create_time, update_time)"
                + " values (?, 'agent.tablecols', 't1:a', now(), now())", tenant);
        // The preload must run while the row still exists; reversing it with the delete below
        // would leave nothing to cache.
        paramConfigService.run(null);
        // served from the cache once the row is gone
        jdbc().update("delete from multi_compare_param_config where tenant_name = ?", tenant);
        // Had this read gone to the table it would be empty now, so the single value t1:a proves
        // the cache served it.
        List<MultiCompareParamConfig> configs = paramConfigService.listByTenantName(tenant);
        assertThat(configs).extracting(MultiCompareParamConfig::getParamValue).containsExactly("t1:a");
    }

    @Test
    void ignoredFieldParametersReachTheCompareRulesOnRefresh() throws Exception {
        // Eight characters of a UUID give a table name unique to this run.
        String table = "tbl_" + UUID.randomUUID().toString().substring(0, 8);
        // The parameter name holds the table and the value holds the column, stored in upper case
        // as COL_Y.
        jdbc().update("insert into lem_global_parameter_config (parameter_type, parameter_name, parameter_value, parameter_desc, create_time, update_time, last_modify_user)"
                + " values ('sqlmonitor.ignoredFields', ?, 'COL_Y', 'it', now(), now(), 0)", table);
        try {
            // The test relies on this event to load the new row; nothing else here prompts a
            // reload.
            publisher.publishEvent(new IgnoredFieldsRefreshEvent(this));
            // Case is ignored on both sides: the table is asked for in upper case and the column
            // in lower case, yet it matches COL_Y.
            assertThat(globalParameterConfig.ignoreTableColumn(table.toUpperCase(), "col_y")).isTrue();
            assertThat(globalParameterConfig.ignoreTableColumn(table, "col_z")).isFalse();
        } finally {
            // Removed even when an assertion fails, so later refreshes in other tests do not pick
            // the row up.
            jdbc().update("delete from lem_global_parameter_config where parameter_name = ?", table);
        }
    }

    /** Hands the message to the consumer on a thread of its own, as the Pulsar consumer threads do. */
    void consume(String message) throws Exception {
        // join(30000) returns after 30 seconds even if the thread is still running, so a hung
        // consumer cannot block the test forever.
        Thread consumer = new Thread(() -> pulsarConsumer.processMessage(message));
        consumer.start();
        consumer.join(30000);
    }

    /** The change message of one database (source oracle) for the statement "update t set a = ?", with the rows before and after. */
    static JSONObject changeMessage(String traceId, String targetDialect, List<List<Integer>> curr) {
        // Both messages share traceId, sql and the before row [1]. Only targetDialect and the
        // after rows passed in differ, so two calls describe one statement on oracle and on mysql.
        return json("traceId", traceId, "sql", "update t set a = 1", "sqlType", "UPDATE", "tableName", "t",
                "sourceDialect", "oracle", "targetDialect", targetDialect, "multiDbTypes", List.of("oracle", "mysql"),
                "fieldColumnNames", "A", "fieldColumnTypes", "NUMBER", "prev", List.of(List.of(1)), "curr", curr,
                "messageList", List.of(), "recordTimestamp", System.currentTimeMillis(),
                "dataBaseInfo", json("url", "jdbc:postgresql://127.0.0.1:5432/lightdb", "user", "lightdb", "password", "lightdb"));
    }

    @Test
    void aChangeMessageIsStoredComparedAndAlarmed() throws Exception {
        String traceId = "pc-" + UUID.randomUUID();
        // The after values are 2 and 3 here; that difference is what makes the compare fail and
        // the alarm go out.
        JSONObject source = changeMessage(traceId, "oracle", List.of(List.of(2)));
        JSONObject target = changeMessage(traceId, "mysql", List.of(List.of(3)));
        // the DingTalk robot settings (multi.dingding.*) point at the local receiver
        dingDingService.setWebHookUrl(receiverUrl("/robot/send?access_token="));
        // The URI check below expects this token right after access_token=, followed by a
        // timestamp parameter.
        dingDingService.setAccessToken("pc-token");
        dingDingService.setSecret("pc-secret");
        // Only the sqlCompare notification is switched on, which is the kind this failure should
        // raise.
        dingDingService.setEnableNotifyFunc("sqlCompare");
        // Cleared so the poll below can only see the alarm from this test.
        RECEIVED.clear();
        try {
            // Each consume waits for its thread before the next starts, so the oracle row is
            // stored before the mysql row and the ordered check holds.
            consume(source.toJSONString());
            consume(target.toJSONString());
            assertThat(jdbc().queryForList("select target_dialect from unisql_comparison_incremental_change where trace_id = ? order by id", String.class, traceId))
                    .containsExactly("oracle", "mysql");
            // the rows after the update differ: the compare report says it failed, and DingTalk is told
            Received alarm = RECEIVED.poll(30, TimeUnit.SECONDS);
            assertThat(alarm).isNotNull();
            assertThat(alarm.uri).startsWith("/robot/send?access_token=pc-token&timestamp=");
            assertThat(JSON.parseObject(alarm.body).getString("msgtype")).isEqualTo("text");
        } finally {
            // The service is a shared bean, so the token is reset even when an assertion above
            // fails.
            dingDingService.setAccessToken(null);
        }
        // The stored result for the trace is fail, consistent with the alarm just received.
        assertThat(jdbc().queryForObject("select state from record_result where trace_id = ?", String.class, traceId)).isEqualTo("fail");

        // a message without a trace id is dropped
        int before = jdbc().queryForObject("select count(*) from unisql_comparison_incremental_change", Integer.class);
        consume(json("sql", "select 1", "recordTimestamp", 1L).toJSONString());
        assertThat(jdbc().queryForObject("select count(*) from unisql_comparison_incremental_change", Integer.class)).isEqualTo(before);
    }

    @Test
    void compareResultsAreUploadedToTheReportPlatform() throws Exception {
        String traceId = "bl-" + UUID.randomUUID();
        // Cleared so the poll below can only see this upload.
        RECEIVED.clear();
        // reply is the body the local receiver answers with; code 0 is treated as accepted.
        reply = "{\"code\":0}";
        Result<?> sent = bladeSendReportUtil.uploadDatabaseComparisonResult(receiverUrl("/share/v1/shareInterFace/setCompatDelivery.json"), traceId, "FAIL");
        assertThat(sent.getCode()).isZero();
        JSONObject body = JSON.parseObject(RECEIVED.poll(10, TimeUnit.SECONDS).body);
        // The trace id is sent with a Trace-Id= prefix, not bare.
        assertThat(body.getString("compat_trace_id")).isEqualTo("Trace-Id=" + traceId);
        assertThat(body.getString("compat_compare_result")).isEqualTo("FAIL");
        // The report link points at the compare report page and ends with trace_id set to this
        // trace.
        assertThat(body.getString("compat_compare_url")).contains("/em/tasystem/emPage/unisqlAgent/compareReport").endsWith("trace_id=" + traceId);
        // the platform refusing the report
        reply = "{\"code\":1,\"message\":\"refused\"}";
        try {
            assertThat(bladeSendReportUtil.uploadDatabaseComparisonResult(receiverUrl("/share/v1/shareInterFace/setCompatDelivery.json"), traceId, "FAIL").getCode()).isNotZero();
        } finally {
            // Restored so later uploads in other tests are accepted again.
            reply = "{\"code\":0}";
        }
        // Both static checks are run on the same receiver URL the uploads above used, and both
        // must accept it.
        assertThat(BladeSendReportUtil.manualUploadUrlFormatCorrect(receiverUrl("/share/v1/shareInterFace/setCompatDelivery.json"))).isTrue();
        assertThat(BladeSendReportUtil.manualUploadUrlValid(receiverUrl("/share/v1/shareInterFace/setCompatDelivery.json"))).isTrue();
    }

    @Test
    void aggregatedReportsArePushedToTheConfiguredService() throws Exception {
        // comparison.compareResultPushUrl of {user.dir}/config/jrescloud.properties, as loaded
        Field field = ComparsionProperties.class.getDeclaredField("PROPERTIES");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(null);
        properties.setProperty("comparison.compareResultPushUrl", receiverUrl("/push"));
        RECEIVED.clear();
        try {
            // Only the trace id is filled in; the pushed body must carry it back under traceId.
            AggregatedCompareReportDTO report = new AggregatedCompareReportDTO();
            report.setTraceId("push-" + UUID.randomUUID());
            externalServicePushUtil.pushCompareReportToExternalService(report);
        } finally {
            // Removed in finally so no later push in the shared program reaches the receiver.
            properties.remove("comparison.compareResultPushUrl");
        }
        Received push = RECEIVED.poll(10, TimeUnit.SECONDS);
        // The receiver sees only the path, so the URL built by receiverUrl("/push") arrives as
        // /push.
        assertThat(push.uri).isEqualTo("/push");
        assertThat(JSON.parseObject(push.body).getString("traceId")).startsWith("push-");
    }
}
