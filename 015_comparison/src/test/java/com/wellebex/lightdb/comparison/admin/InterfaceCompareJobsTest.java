/*
 * Tests the interface comparison by giving it the per-database HTTP answers of one trace and then
 * reading the report endpoints. The source answer, under dialect oracle, is always uploaded
 * through the endpoint; a target answer is either inserted straight into multi_interface_result or
 * uploaded too. The compare runs apart from the upload, so awaitTotal polls for the report. The
 * first test also points the injected DingDingService at the local receiver and takes the alarm it
 * sent from RECEIVED.
 */
package com.wellebex.lightdb.comparison.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.comparison.service.impl.DingDingService;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * /comparison/interface (InterfaceCompareController): the gateway uploads the HTTP answer of each
 * database for one call; the source answer is compared with the targets' and the report is served.
 */
class InterfaceCompareJobsTest extends AdminJobsTestSupport {

    @Autowired
    DingDingService dingDingService;

    /** The answer of the target database, stored as an earlier upload would have stored it. */
    static void storeTargetAnswer(String traceId, String url, String response) {
        // Rows carry the same tenant, dialect list and, unless a test passes another, the same URL
        // as the uploads. Answers of one trace under different URLs make no report, as the
        // last-but-one test shows.
        jdbc().update("insert into multi_interface_result (trace_id, tenant_name, url, source_dialect, target_dialect,"
                        + " multi_target_dialects, http_code, multi_interface_response, create_time)"
                        + " values (?, 'it-tenant', ?, 'oracle', 'mysql', 'oracle,mysql', '200', ?, now())",
                traceId, url, response);
    }

    JSONObject uploadSourceAnswer(String traceId, String response) throws Exception {
        // The source side uploads with targetDialect equal to sourceDialect, oracle.
        return uploadAnswer(traceId, "oracle", response);
    }

    JSONObject uploadAnswer(String traceId, String targetDialect, String response) throws Exception {
        return postJson("/comparison/interface/upload", json("traceId", traceId, "tenantName", "it-tenant",
                "url", "/api/user?id=1", "sourceDialect", "oracle", "targetDialect", targetDialect,
                "multiTargetDialects", "oracle,mysql", "httpCode", "200", "multiInterfaceResponse", response));
    }

    /** The compare runs apart from the upload: waits up to 15 s for its report of the trace. */
    JSONObject awaitTotal(String traceId) throws Exception {
        // 150 checks 100 ms apart bound the wait to about 15 s. On time-out it returns null, so
        // the caller's next dereference fails the test.
        for (int i = 0; i < 150; i++) {
            JSONObject total = JSON.parseObject(perform(get("/comparison/interface/info").param("traceId", traceId))).getJSONObject("data");
            if (total != null) {
                return total;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    void uploadComparesTheAnswersServesTheReportAndAlarmsDingTalk() throws Exception {
        String traceId = "it-" + UUID.randomUUID();
        // Source answer a=1 against the stored target a=2: b matches but a differs, so the report
        // state is failed.
        storeTargetAnswer(traceId, "/api/user?id=1", "{\"a\":2,\"b\":\"x\"}");
        // the DingTalk robot settings (multi.dingding.*) point at the local receiver
        dingDingService.setWebHookUrl(receiverUrl("/robot/send?access_token="));
        dingDingService.setAccessToken("it-token");
        dingDingService.setSecret("it-secret");
        dingDingService.setEnableNotifyFunc("interfaceCompare");
        RECEIVED.clear();
        JSONObject total;
        try {
            assertThat(uploadSourceAnswer(traceId, "{\"a\":1,\"b\":\"x\"}").getIntValue("code")).isEqualTo(200);
            total = awaitTotal(traceId);
        } finally {
            // Only the access token is reset afterwards. The webhook URL, secret and notify
            // setting stay on the shared bean for later tests in the same context.
            dingDingService.setAccessToken(null);
        }

        assertThat(total.getString("state")).isEqualTo("failed");
        // Only the target dialect mysql is listed, not the source oracle from the "oracle,mysql"
        // list.
        assertThat(total.getString("multiTargetDialects")).isEqualTo("mysql");

        JSONArray page = postJson("/comparison/interface/page?pageNum=1&pageSize=10", json("traceId", traceId)).getJSONArray("data");
        assertThat(page).hasSize(1);
        // no SQL report of this trace: its SQL state counts as failed
        assertThat(page.getJSONObject(0).getString("sqlState")).isEqualTo("COMPARE_FAIL");
        assertThat(postJson("/comparison/interface/count", json("traceId", traceId, "state", "failed")).getLongValue("data")).isEqualTo(1L);

        JSONObject detail = JSON.parseObject(perform(post("/comparison/interface/detail")
                .param("totalId", total.getString("id")).param("pageNum", "1").param("pageSize", "10")));
        // There is one detail row per database: the oracle row comes first, then the mysql row
        // whose diff result records a difference.
        assertThat(detail.getIntValue("count")).isEqualTo(2);
        assertThat(detail.getJSONArray("data").getJSONObject(0).getString("targetDialect")).isEqualTo("oracle");
        assertThat(detail.getJSONArray("data").getJSONObject(1).getString("queryDataDiffResult")).contains("\"hasDiff\":true");
        assertThat(JSON.parseArray(perform(get("/comparison/interface/detail/trace/" + traceId)))).hasSize(2);

        // the failed report was sent to the DingTalk robot, signed
        Received alarm = RECEIVED.poll(10, TimeUnit.SECONDS);
        assertThat(alarm).isNotNull();
        assertThat(alarm.uri).startsWith("/robot/send?access_token=it-token&timestamp=").contains("&sign=");
        assertThat(JSON.parseObject(alarm.body).getString("msgtype")).isEqualTo("markdown");

        // regenerate replaces the report with a new one of the same result
        JSONObject regenerated = JSON.parseObject(perform(post("/comparison/interface/regenerate").param("traceId", traceId)));
        assertThat(regenerated.getIntValue("code")).isZero();
        // A new id, with exactly one total row left for the trace, shows the old report was
        // removed rather than kept beside the new one.
        assertThat(regenerated.getLongValue("data")).isNotEqualTo(total.getLongValue("id"));
        assertThat(jdbc().queryForObject("select count(*) from multi_compare_interface_total where trace_id = ?", Integer.class, traceId)).isEqualTo(1);
    }

    @Test
    void sourceAndTargetUploadedApartArePaired() throws Exception {
        String traceId = "it-" + UUID.randomUUID();
        long start = System.currentTimeMillis();
        assertThat(uploadSourceAnswer(traceId, "{\"a\":1}").getIntValue("code")).isEqualTo(200);
        // the upload does not wait for the other answers
        assertThat(System.currentTimeMillis() - start).isLessThan(3000);
        // The target answer arrives in a second upload after the source answer; the two are still
        // paired, and equal answers give success.
        assertThat(uploadAnswer(traceId, "mysql", "{\"a\":1}").getIntValue("code")).isEqualTo(200);

        JSONObject total = awaitTotal(traceId);
        assertThat(total.getString("state")).isEqualTo("success");
        JSONArray details = JSON.parseArray(perform(get("/comparison/interface/detail/trace/" + traceId)));
        assertThat(details).extracting(d -> ((JSONObject) d).getString("targetDialect")).containsExactlyInAnyOrder("oracle", "mysql");
    }

    @Test
    void answersOfDifferentUrlsInOneTraceMakeNoReport() throws Exception {
        String traceId = "it-" + UUID.randomUUID();
        storeTargetAnswer(traceId, "/api/other", "{\"a\":1}");
        uploadSourceAnswer(traceId, "{\"a\":1}");
        // Queried once, without waiting. Null data means no report existed at that moment.
        JSONObject info = JSON.parseObject(perform(get("/comparison/interface/info").param("traceId", traceId)));
        assertThat(info.get("data")).isNull();
    }

    @Test
    void regenerateWithoutTraceIdFails() throws Exception {
        // A traceId of a single space counts as missing and gives code -1.
        JSONObject answer = JSON.parseObject(perform(post("/comparison/interface/regenerate").param("traceId", " ")));
        assertThat(answer.getIntValue("code")).isEqualTo(-1);
        assertThat(answer.getString("message")).isEqualTo("traceId 不能为空");
    }
}
