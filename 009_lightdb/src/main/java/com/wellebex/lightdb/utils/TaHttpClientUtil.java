package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.watermark.uniwms.HttpUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP request helpers.
 */
public class TaHttpClientUtil {

    private TaHttpClientUtil() {
    }

    /**
     * Whether the request came from script (XMLHttpRequest) rather than page navigation.
     */
    public static boolean isAjaxRequest(HttpServletRequest request) {
        // Script libraries set this header; browsers do not set it themselves. A missing header
        // gives false.
        return "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"));
    }

    /**
     * POSTs the JSON body to the URL and returns the response body.
     */
    public static String postJson(String url, String json) throws IOException {
        return HttpUtil.doPost(url, json);
    }

    /**
     * GETs the URL with the map's entries as query parameters and returns the response body.
     */
    public static String get(String url, Map<?, ?> params) throws IOException, URISyntaxException {
        URIBuilder builder = new URIBuilder(url);
        if (params != null) {
            // URIBuilder encodes keys and values. A null value is sent as an empty parameter.
            params.forEach((k, v) -> builder.addParameter(String.valueOf(k), v == null ? "" : String.valueOf(v)));
        }
        // A new client per call, closed together with the response, so connections are not reused
        // between calls.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(new HttpGet(builder.build()))) {
            // Any status code returns its body. UTF-8 applies only when the response names no
            // charset.
            return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
        }
    }
}
