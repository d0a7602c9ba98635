/*
 * Boots `BizApp` with the library on its class path, sends HTTP requests with multiplex headers,
 * and checks both what the handler reads from `MultiplexContext` and the JSON messages the local
 * receiver collects. The Dubbo client filter is exercised through a real injvm export and
 * reference. The server filter is taken from Dubbo's activated provider filters and invoked
 * directly with T3 invocations and stub invokers. `messages` is cleared before each test, and the
 * receiver and temp dir are removed after all of them.
 */
package com.wellebex.lightdb.multiplex.bizapp;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.common.extension.ExtensionLoader;
import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcResult;
import com.alibaba.dubbo.rpc.protocol.t3.T3RpcInvocation;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.jrescloud.common.t2.event.T3Event;
import com.wellebex.lightdb.multiplex.MultiplexJresCloudServerFilter;
import com.wellebex.lightdb.unisql.model.MultiplexContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A small business app with the library on its class path (its filter comes in through spring.factories, not
 * through a scan), and the Dubbo filters through Dubbo's API. The compare messages go to a local receiver standing
 * in for the web back end: config/jrescloud.properties in a working directory of the test's own points at it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, classes = MultiplexFiltersTest.BizApp.class)
class MultiplexFiltersTest {

    /**
     * A copy-on-write list, because the receiver's handler thread adds to it while test threads
     * read it.
     */
    static final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /**
     * Started on port 0 (any free port); the bound port goes into the config file.
     */
    static HttpServer receiver;
    static Path workDir;

    static {
        try {
            receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Only posts under this path are recorded, each body parsed as one JSON message.
            receiver.createContext("/em/comparison/interface/upload", ex -> {
                messages.add(JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                // Every message is answered with status 200 and the body `{"code":200}`.
                byte[] ok = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, ok.length);
                ex.getResponseBody().write(ok);
                // Closing the exchange finishes the response.
                ex.close();
            });
            receiver.start();
            workDir = Files.createTempDirectory("bizapp");
            Files.createDirectories(workDir.resolve("config"));
            // `tenantName` "tenant1" from this file is expected back in each uploaded message.
            Files.writeString(workDir.resolve("config/jrescloud.properties"), "multi.tenantName=tenant1\nmulti.appName=bizapp\nmulti.sendCompareService=true\n"
                    + "multi.send.change.data.http.url=http://127.0.0.1:" + receiver.getAddress().getPort() + "/multi/uploadChangeData\n");
            // read by the unisql runtime when its classes load
            System.setProperty("user.dir", workDir.toString());
        } catch (IOException e) {
            // A static block cannot throw a checked exception, so the `IOException` is wrapped.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The class is both the Spring Boot application and its controller; its handlers return what
     * the filter has put into `MultiplexContext`.
     */
    @SpringBootApplication
    @RestController
    static class BizApp {
        @GetMapping("/order")
        Map<String, String> order() {
            Map<String, String> reply = new java.util.HashMap<>();
            // These values are read during the request, after the servlet filter has set them from
            // the headers.
            reply.put("user", MultiplexContext.getMultiUsername());
            reply.put("bizres", MultiplexContext.getMultiBusinessResource());
            return reply;
        }

        @GetMapping("/page")
        String page() {
            // An HTML reply, which the second test uses to show that no message is sent.
            return "<html>" + MultiplexContext.getMultiUrl() + "</html>";
        }
    }

    public interface EchoService {
        String echo(String s);
    }

    /** answers with the multiplex attachments the call brought */
    public static class EchoServiceImpl implements EchoService {
        @Override
        public String echo(String s) {
            return s + ":" + RpcContext.getContext().getAttachment("multiplex.url") + ","
                    + RpcContext.getContext().getAttachment("multiplex.bizres") + ","
                    + RpcContext.getContext().getAttachment("multiplex.client.ip");
        }
    }

    @Autowired
    TestRestTemplate rest;

    @BeforeEach
    void clear() {
        // `hasSize` and `isEmpty` then count only this test's messages.
        messages.clear();
    }

    @AfterAll
    static void stop() {
        // Stops at once (delay 0) and deletes the working dir with its config.
        receiver.stop(0);
        FileSystemUtils.deleteRecursively(workDir.toFile());
    }

    @Test
    void servletFilterReadsTheHeadersAndSendsTheJsonReply() {
        HttpHeaders headers = new HttpHeaders();
        // The trace id inside `X-Msg-Trace`, "multi-abc", is what the message carries as
        // `traceId`.
        headers.add("X-Msg-Trace", "Trace-Id=multi-abc;Span-Id=1");
        headers.add("X-MULTIPLEX-USERNAME", "u1");
        // The resource header is percent-encoded, and the handler gets back the decoded value the
        // assertion names.
        headers.add("X-MULTIPLEX-BIZRES", "%E8%AE%A2%E5%8D%95");
        ResponseEntity<String> reply = rest.exchange("/order", org.springframework.http.HttpMethod.GET, new HttpEntity<>(headers), String.class);

        assertThat(JSON.parseObject(reply.getBody())).containsEntry("user", "u1").containsEntry("bizres", "订单");
        assertThat(messages).hasSize(1);
        JSONObject message = messages.get(0);
        // `url` is the method and path, `httpCode` is a string, and the reply body is copied
        // verbatim.
        assertThat(message).containsEntry("traceId", "multi-abc").containsEntry("username", "u1")
                .containsEntry("url", "GET /order").containsEntry("httpCode", "200")
                .containsEntry("multiInterfaceResponse", reply.getBody()).containsEntry("tenantName", "tenant1");
    }

    @Test
    void servletFilterSendsNothingWithoutAMultiplexTraceOrForAnHtmlReply() {
        // A request without multiplex headers leaves bizres null and, as the final assertion
        // shows, sends nothing.
        assertThat(JSON.parseObject(rest.getForObject("/order", String.class)).getString("bizres")).isNull();

        HttpHeaders headers = new HttpHeaders();
        // This request has a trace id, but its HTML reply still produces no message.
        headers.add("X-Msg-Trace", "Trace-Id=multi-html");
        headers.add("X-MULTIPLEX-URL", "menu/page");
        ResponseEntity<String> page = rest.exchange("/page", org.springframework.http.HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertThat(page.getBody()).isEqualTo("<html>menu/page</html>");
        assertThat(messages).isEmpty();
    }

    @Test
    void dubboClientFilterCarriesTheContextToTheProvider() {
        ApplicationConfig application = new ApplicationConfig("bizapp");
        // QoS is turned off and no registry is used, so the export only sets up the injvm
        // protocol.
        application.setQosEnable(false);
        ServiceConfig<EchoService> service = new ServiceConfig<>();
        service.setApplication(application);
        service.setRegistry(new RegistryConfig(RegistryConfig.NO_AVAILABLE));
        service.setInterface(EchoService.class);
        service.setRef(new EchoServiceImpl());
        service.setProtocol(new com.alibaba.dubbo.config.ProtocolConfig("injvm"));
        service.setProxy("jdk");
        service.export();
        ReferenceConfig<EchoService> reference = new ReferenceConfig<>();
        reference.setApplication(application);
        reference.setInterface(EchoService.class);
        // A direct injvm URL lets the reference find the service without a registry.
        reference.setUrl("injvm://127.0.0.1/" + EchoService.class.getName());
        reference.setProxy("jdk");
        try {
            // Values set on the calling side must arrive as the `multiplex.url`,
            // `multiplex.bizres` and `multiplex.client.ip` attachments that `echo` reads.
            MultiplexContext.setMultiUrl("POST /order");
            MultiplexContext.setMultiBusinessResource("订单");
            MultiplexContext.setClientRealIp("10.0.0.9");
            assertThat(reference.get().echo("hi")).isEqualTo("hi:POST /order,订单,10.0.0.9");
        } finally {
            // The context is cleared and the Dubbo objects released even when the assertion fails.
            MultiplexContext.removeMultiUrl();
            MultiplexContext.removeMultiBusinessResource();
            MultiplexContext.removeClientRealIp();
            reference.destroy();
            service.unexport();
        }
    }

    @Test
    void dubboServerFilterSetsTheContextFromTheT3EventAndReports() {
        URL url = URL.valueOf("t3://127.0.0.1:9999/" + EchoService.class.getName());
        // Asks Dubbo for the provider-side filters activated for a t3 URL, then picks this
        // library's server filter from them.
        List<Filter> providerFilters = ExtensionLoader.getExtensionLoader(Filter.class).getActivateExtension(url, "service.filter", "provider");
        Filter serverFilter = providerFilters.stream().filter(f -> f instanceof MultiplexJresCloudServerFilter).findFirst().orElseThrow();

        // The event JSON supplies `operator_code`, `x_multiplex_url` and `x_multiplex_bizres`, and
        // the attributes supply "5" and `multiplex.client.ip`; the first case below shows where
        // each value lands in `MultiplexContext`.
        T3Event event = new T3Event("{\"operator_code\":\"op1\",\"x_multiplex_url\":\"T3 100001\",\"x_multiplex_bizres\":\"fund\"}");
        event.setAttributeValue("5", "100001");
        event.setAttributeValue("multiplex.client.ip", "10.0.0.7");
        List<String> seen = new CopyOnWriteArrayList<>();
        // The stub records `MultiplexContext` as seen during the call and returns a map.
        Invoker<EchoService> business = invoker(invocation -> {
            seen.add(MultiplexContext.getMultiUsername() + "|" + MultiplexContext.getMultiUrl() + "|"
                    + MultiplexContext.getMultiBusinessResource() + "|" + MultiplexContext.getClientRealIp());
            return new RpcResult(Map.of("ok", 1));
        });
        // The trace id comes from the MDC entry "traceId", and the message is expected to carry
        // it.
        MDC.put("traceId", "multi-t3");
        try {
            serverFilter.invoke(business, new T3RpcInvocation("echo", new Class<?>[] {String.class}, new Object[] {"x"}, event));
            assertThat(seen).containsExactly("op1|T3 100001|fund|10.0.0.7");
            // After the call, the filter has removed the URL from the context.
            assertThat(MultiplexContext.getMultiUrl()).isNull();
            assertThat(messages).hasSize(1);
            // The returned map is reported wrapped under "data".
            assertThat(messages.get(0)).containsEntry("traceId", "multi-t3").containsEntry("url", "T3 100001")
                    .containsEntry("httpCode", "200").containsEntry("multiInterfaceResponse", "{\"data\":{\"ok\":1}}");

            // a failed call is reported as 500; a call without a multiplex URL is not the entrance and reports nothing
            Invoker<EchoService> failing = invoker(invocation -> new RpcResult(new IllegalStateException("no fund")));
            // Same event, but the invoker returns an exception result.
            serverFilter.invoke(failing, new T3RpcInvocation("echo", new Class<?>[] {String.class}, new Object[] {"x"}, event));
            // An empty event has no multiplex URL, so this call adds no message.
            serverFilter.invoke(business, new T3RpcInvocation("echo", new Class<?>[] {String.class}, new Object[] {"x"}, new T3Event("{}")));
        } finally {
            MDC.remove("traceId");
        }
        // Three calls yield exactly two messages, in order 200 and 500.
        assertThat(messages.stream().map(m -> m.getString("httpCode")).collect(Collectors.toList())).containsExactly("200", "500");
        assertThat(messages.get(1).getString("multiInterfaceResponse")).contains("no fund");
    }

    /**
     * A one-method interface, so a lambda can supply each stub's `invoke`.
     */
    interface Call {
        Result invoke(Invocation invocation);
    }

    /**
     * A minimal `Invoker` whose URL uses the same t3 protocol and interface as the activation URL
     * above.
     */
    static Invoker<EchoService> invoker(Call call) {
        return new Invoker<EchoService>() {
            @Override
            public Class<EchoService> getInterface() {
                return EchoService.class;
            }

            @Override
            public Result invoke(Invocation invocation) throws RpcException {
                return call.invoke(invocation);
            }

            @Override
            public URL getUrl() {
                return URL.valueOf("t3://127.0.0.1:9999/" + EchoService.class.getName());
            }

            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public void destroy() {
            }
        };
    }
}
