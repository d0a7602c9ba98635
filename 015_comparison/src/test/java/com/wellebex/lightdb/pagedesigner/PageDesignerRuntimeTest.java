/*
 * Posts JSON bodies to the page designer routes as the admin and checks the answers together with
 * the page_query and show_service tables. request builds the common body of service code, service
 * parameters and an empty expandParams, which every route but dictRequestService takes under data.
 * Tests that write rows use System.nanoTime names, so counts by name see only their own rows. The
 * HTTP test starts a local JDK HttpServer and a temporary show_service row, and removes both in a
 * finally block.
 */
package com.wellebex.lightdb.pagedesigner;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * PageDesignerController runtime: each route runs a show_service row, found by its service code,
 * through the executor its service type names (seeded in db/pagedesigner-data.sql).
 */
class PageDesignerRuntimeTest extends PageDesignerTestSupport {

    /**
     * serviceParams is an Object so that either one JSON object or a JSONArray of rows can be
     * passed, as the verify test does.
     */
    private static JSONObject request(String serviceCode, Object serviceParams) {
        return json("serviceCode", serviceCode, "serviceParams", serviceParams, "expandParams", new JSONObject());
    }

    @Test
    void requestQueryRunsSqlServicePaged() throws Exception {
        // The paged query puts tabCode, pageNum and pageSize beside the service request; looked up
        // with tabCode pd_import, the first row must be pd_import_tabs.
        JSONObject result = postJson("/pagedesigner/requestQuery", json("tabCode", "pd_import_tabs", "pageNum", 1, "pageSize", 10,
                "data", request("pdQueryImportTabs", json("tabCode", "pd_import"))));
        assertThat(result.getString("code")).isEqualTo("0");
        assertThat(result.getJSONArray("data").getJSONObject(0).getString("tabCode")).isEqualTo("pd_import_tabs");
    }

    @Test
    void requestServiceRunsSqlJavabeanAndJavathrough() throws Exception {
        String name = "q" + System.nanoTime();
        // pdAddPageQuery must insert one page_query row; formData is sent as the JSON string "{}",
        // not as an object.
        JSONObject insert = postJson("/pagedesigner/requestService", json("data", request("pdAddPageQuery",
                json("tenantCode", "*", "userId", 1, "tabCode", "pd_import_tabs", "queryName", name, "formData", "{}"))));
        assertThat(insert.getString("code")).isEqualTo("0");
        assertThat(jdbc().queryForObject("select count(*) from page_query where query_name = ?", Integer.class, name)).isEqualTo(1);

        JSONObject codes = postJson("/pagedesigner/requestService", json("data", request("pdServiceCodes", json("tenantCode", "*"))));
        // contains only requires these two codes to be among the returned codes for tenant *.
        assertThat(codes.getJSONArray("data")).contains("pdQueryImportTabs", "pdServiceCodes");

        // An empty printType is refused with a text in msg, which is compared in full.
        JSONObject print = postJson("/pagedesigner/requestService", json("data", request("pdPrintInfo", json("data", json("printType", "")))));
        assertThat(print.getString("msg")).isEqualTo("参数错误,printType不能为空");
    }

    @Test
    void requestServiceRunsHttpServiceAgainstLocalEndpoint() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler wraps the request body as the data field of a code 0 answer, so the result's
        // data.data.a must be the parameter b that was sent.
        server.createContext("/echo", exchange -> {
            byte[] body = ("{\"code\":\"0\",\"data\":" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length is that of the UTF-8 bytes, which are exactly what is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String code = "pdHttp" + System.nanoTime();
        try {
            // The row points execute_method at the local echo URL with expand_parameter post; its
            // nanoTime code matches no seeded row.
            jdbc().update("insert into show_service (service_code, service_name, service_type, execute_method, expand_parameter, tenant_code)"
                    + " values (?, 'http', '3', ?, 'post', '*')", code, "http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
            JSONObject result = postJson("/pagedesigner/requestService", json("data", request(code, json("a", "b"))));
            assertThat(result.getJSONObject("data").getJSONObject("data").getString("a")).isEqualTo("b");
        } finally {
            // stop(0) closes the server at once, and the row is deleted even when the assertion
            // fails.
            server.stop(0);
            jdbc().update("delete from show_service where service_code = ?", code);
        }
    }

    @Test
    void duplicateServiceInsertsOnlyNewRows() throws Exception {
        String name = "d" + System.nanoTime();
        JSONObject row = json("tenantCode", "*", "userId", 1, "tabCode", "pd_import_tabs", "queryName", name);
        // The same row is posted twice; requestDuplicateService must insert it only the first
        // time, which leaves one row with this name.
        postJson("/pagedesigner/requestDuplicateService", json("data", request("pdSavePageQueryOnce", row)));
        postJson("/pagedesigner/requestDuplicateService", json("data", request("pdSavePageQueryOnce", row)));
        assertThat(jdbc().queryForObject("select count(*) from page_query where query_name = ?", Integer.class, name)).isEqualTo(1);
    }

    @Test
    void verifyServiceReportsEachRow() throws Exception {
        String name = "v" + System.nanoTime();
        // The first row's name is stored beforehand so its check fails; the second name, with x
        // appended, is new.
        jdbc().update("insert into page_query (tenant_code, user_id, tab_code, query_name) values ('*', 1, 'pd_import_tabs', ?)", name);
        JSONArray rows = new JSONArray();
        rows.add(json("tenantCode", "*", "userId", 1, "tabCode", "pd_import_tabs", "queryName", name));
        rows.add(json("tenantCode", "*", "userId", 1, "tabCode", "pd_import_tabs", "queryName", name + "x"));
        JSONObject result = postJson("/pagedesigner/verifyRequestService", json("data", request("pdCheckPageQueryName", rows)));
        JSONArray checks = result.getJSONArray("data");
        // the default notice is "error": the first failing row stops the chain
        assertThat(checks).hasSize(1);
        // The single entry is the first row, which carries checkResult -1.
        assertThat(checks.getJSONObject(0).getString("checkResult")).isEqualTo("-1");
    }

    @Test
    void dictRequestServiceTranslatesThroughServiceAndDictionary() throws Exception {
        // transType 1 translates through the service pdQueryImportTabs and transType 0 through the
        // userStatus dictionary; each answer is compared against seeded labels.
        JSONObject result = postJson("/pagedesigner/dictRequestService", json("data", json("transType", "1",
                "dictCodeOrServiceName", "pdQueryImportTabs", "transParameters", json("tabCode", "pd_import"), "expandParams", new JSONObject())));
        assertThat(result.getJSONArray("data").getJSONObject(0).getString("name")).isEqualTo("导入模板");
        JSONObject dict = postJson("/pagedesigner/dictRequestService", json("data", json("transType", "0",
                "dictCodeOrServiceName", "userStatus", "transParameters", json(), "expandParams", new JSONObject())));
        assertThat(dict.getJSONArray("data").toJSONString()).contains("正常", "锁定");
    }

    @Test
    void unknownServiceAndMissingCodeAreRefused() throws Exception {
        JSONObject unknown = postJson("/pagedesigner/requestService", json("data", request("pdNoSuchService", json())));
        // Both refusals carry their text in a message field, not in msg as the print check above
        // does.
        assertThat(unknown.getString("message")).isEqualTo("服务配置错误，未发现配置服务:pdNoSuchService");
        JSONObject missing = postJson("/pagedesigner/requestQuery", json("data", request("", json())));
        assertThat(missing.getString("message")).isEqualTo("服务代码不能为空");
    }
}
