/*
 * Customizes every embedded Tomcat connector: connection and keep-alive timeouts of 60 seconds,
 * and at most 100 requests on one kept-alive connection.
 */
package com.wellebex.lightdb.comparison.config;

import org.apache.coyote.http11.Http11NioProtocol;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.stereotype.Component;

@Component
public class TomcatKeepAliveConfig implements WebServerFactoryCustomizer<TomcatServletWebServerFactory> {
    @Override
    public void customize(TomcatServletWebServerFactory factory) {
        factory.addConnectorCustomizers(connector -> {
            // The cast throws ClassCastException if a connector uses a protocol handler other than
            // Http11NioProtocol.
            Http11NioProtocol protocol = (Http11NioProtocol) connector.getProtocolHandler();
            // 保持连接时间，单位毫秒
            protocol.setKeepAliveTimeout(60_000);
            // 单个连接最大处理请求数
            protocol.setMaxKeepAliveRequests(100);
            // 调整连接超时
            protocol.setConnectionTimeout(60_000);
        });
    }
}
