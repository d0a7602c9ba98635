/*
 * Runs one scenario in order over real HTTP on the random port, sharing a single cookie string. It
 * logs in through the form, then sends those cookies with a dictionary lookup, a multipart import
 * and a user list. It posts the gateway JSON with no cookie, and finally logs out and retries the
 * list. The logout has to be the last step, because every earlier call depends on the cookies it
 * invalidates.
 */
package com.wellebex.lightdb.comparison.compare;

import static org.assertj.core.api.Assertions.assertThat;

import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * The program on its embedded server, through a real HTTP client, so that Tomcat parses the bodies
 * and every filter runs: a form post and a multipart upload reach their handlers, the gateway's post
 * is stored without a session, and after a logout the old cookies are refused.
 */
class OverHttpTest extends CompareJobsTestSupport {

    static final String FORM = "application/x-www-form-urlencoded";

    @LocalServerPort
    int port;

    /**
     * Prefixes each path with /em. A null cookie means no Cookie header is sent, and a null body
     * leaves the builder on its default GET, so contentType is only read when there is a body.
     */
    HttpResponse<String> send(String path, String cookie, String contentType, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/em" + path));
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        if (body != null) {
            request.header("Content-Type", contentType).POST(BodyPublishers.ofString(body));
        }
        // A client built with newHttpClient has no cookie handler, so the session travels only in
        // the Cookie header the test passes.
        return HttpClient.newHttpClient().send(request.build(), BodyHandlers.ofString());
    }

    @Test
    void formsUploadsGatewayPostsAndLogout() throws Exception {
        // Keeps the part of each Set-Cookie value before its first semicolon and joins those parts
        // with "; ". For example, "JSESSIONID=abc; Path=/em; HttpOnly" becomes "JSESSIONID=abc".
        String cookie = send("/login", null, FORM, "tenantCode=*&username=admin&password=" + TaSMEncryptUtil.getSM2Encrypt("Admin@123"))
                .headers().allValues("Set-Cookie").stream().map(c -> c.split(";")[0]).collect(Collectors.joining("; "));
        assertThat(send("/dictionary/selectlist", cookie, FORM, "types=compareKind").body()).contains("\"code\":\"0\"");

        // The nanoTime suffix gives each run its own tab code, so the query and the cleanup touch
        // only this run's row.
        String code = "http" + System.nanoTime();
        // Raw multipart body with boundary "b". The file part's single line "<code>|over-http" is
        // expected to become a tab_template row with that code and the name over-http.
        String upload = "--b\r\nContent-Disposition: form-data; name=\"params\"\r\n\r\n{\"tenantCode\":\"*\",\"version\":\"1.0\"}\r\n"
                + "--b\r\nContent-Disposition: form-data; name=\"multipartfiles\"; filename=\"tabs.txt\"\r\n\r\n" + code + "|over-http\r\n--b--\r\n";
        try {
            assertThat(send("/uploadFile?serviceCode=pdImportTabs&tabCode=pd_import_tabs&sheetIndex=0", cookie,
                    "multipart/form-data; boundary=b", upload).body()).contains("\"code\":\"0\"");
            assertThat(jdbc().queryForObject("select name from tab_template where tab_code = ?", String.class, code)).isEqualTo("over-http");
        } finally {
            jdbc().update("delete from tab_template where tab_code = ?", code);
        }

        String traceId = "http-" + UUID.randomUUID();
        // The gateway post carries no cookie, so a 200 and a stored row show that this path works
        // without a session.
        assertThat(send("/comparison/interface/upload", null, "application/json", json("traceId", traceId, "tenantName", "http-tenant",
                "url", "/api/x", "sourceDialect", "oracle", "targetDialect", "oracle", "multiTargetDialects", "oracle",
                "httpCode", "200", "multiInterfaceResponse", "{}").toJSONString()).statusCode()).isEqualTo(200);
        assertThat(jdbc().queryForObject("select count(*) from multi_interface_result where trace_id = ?", Long.class, traceId)).isEqualTo(1L);

        // Proves the cookies still work just before logout, so the later 302 can only come from
        // the logout.
        assertThat(send("/tasystem/user/list", cookie, null, null).statusCode()).isEqualTo(200);
        send("/logout", cookie, null, null);
        assertThat(send("/tasystem/user/list", cookie, null, null).statusCode()).isEqualTo(302);
    }
}
