/*
 * Posts database comparison results to an external report platform and checks user-entered upload
 * addresses. uploadDatabaseComparisonResult builds a link back to the local comparison report page
 * and adjusts the trace id for the target address. It then posts a JSON body through
 * HttpClientUtils and maps a non-zero response code or any exception to a failed Result. The
 * static helpers run in order: manualUploadUrlFormatCorrect checks the address shape, then
 * manualUploadUrlValid tries a TCP connection to the host and port it extracts.
 */
package com.wellebex.lightdb.comparison.util;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.comparison.enums.ErrorEnums;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.utils.HttpClientUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 数据库比对结果上送blade平台工具类
 *
 */
@Component
public class BladeSendReportUtil {
    private static final Logger log = LoggerFactory.getLogger(BladeSendReportUtil.class);

    public Result uploadDatabaseComparisonResult(String url, String traceId, String comparisonResult) {
        // blade平台，点击数据库比对结果跳转用
        String emIp = BaseConfig.getConfig("app.web.domain", "localhost");
        String emPort = BaseConfig.getConfig("server.port", "17333");
        // 比对报告的跳转地址
        String reportCallbackUrl = String.format("http://%s:%s/em/tasystem/emPage/unisqlAgent/compareReport?menuId1=800&menuId2=801&menuId3=810&clusterId=101&trace_id=%s", emIp, emPort, traceId);
        // The adjusted id goes only into the request body. Log lines keep the raw traceId.
        String formatTraceId = traceId;
        // 除该固定上送地址外，trace_id均加上Trace-Id=前缀
        if (!"http://cloud.report-platform.example/openapi/caseReport/report/setCompatDelivery.json".equals(url)) {
            // Example: traceId "abc" is sent as "Trace-Id=abc" to every address except the fixed
            // one compared above.
            formatTraceId = String.format("Trace-Id=%s", traceId);
        }
        String requestJsonString = buildHttpBodyJsonString(formatTraceId, comparisonResult, reportCallbackUrl);
        // Passed empty, so this method supplies no extra request headers.
        Map<String, String> header = new HashMap<>();
        try {
            // 发送请求
            log.info("上送数据库比对结果到blade，请求url为{}，请求体[{}]", url, requestJsonString);
            String responseJsonString = HttpClientUtils.postJson(url, requestJsonString, header);
            log.info("上送数据库比对结果到blade，请求url为{}，请求体[{}]，响应内容[{}]", url, requestJsonString, JSON.toJSONString(responseJsonString));
            // If the parsed response has no code, comparing it with 0 unboxes null and throws
            // NullPointerException. The catch below turns that into the generic upload-failure
            // Result.
            DatabaseComparisonResultsResponse databaseComparisonResultsResponse = JsonUtils.deserialize(responseJsonString, DatabaseComparisonResultsResponse.class);
            // Only code 0 counts as success. Any other code returns a failure without reading
            // message or data.
            if (0 != databaseComparisonResultsResponse.getCode()) {
                log.error("上送到blade平台失败，trace_id={}", traceId);
                return Result.fail("上送报告到blade平台失败");
            }
        } catch (Exception e) {
            log.error("上送报告到blade平台出现异常，trace_id={} 异常", traceId, e);
            return Result.fail(ErrorEnums.GENERAL_ERROR_UPLOAD_TO_BLADE_PLATFORM_FAIL.getErrorMsg());
        }
        return Result.successWithoutData("success");
    }

    /**
     * Field names are fixed by the receiving platform's request format, and compat_compare_type is
     * always "db".
     */
    private String buildHttpBodyJsonString(String traceId, String comparisonResult, String compatCompareUrl) {
        JSONObject request = new JSONObject();
        request.put("compat_trace_id", traceId);
        request.put("compat_compare_result", comparisonResult);
        request.put("compat_compare_url", compatCompareUrl);
        request.put("compat_compare_type", "db");
        return JSON.toJSONString(request);
    }

    /**
     * Mirrors the response JSON for deserialization. Only code is read by this class.
     */
    private static class DatabaseComparisonResultsResponse implements Serializable {
        private Integer code;
        private String message;
        private String data;

        public Integer getCode() {
            return code;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * 判断用户手动录入的url是否正确
     *
     * @param url 手动录入的url
     * @return 校验结果，true为正确，反之错误
     */
    public static boolean manualUploadUrlFormatCorrect(String url) {
        // find() accepts a match anywhere in the string, so extra text before or after still
        // passes, and the unescaped dots in the path match any character.
        String regex = "http://(.*):(\\d+)/share/v1/shareInterFace/setCompatDelivery.json";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * 试图手动录入的url所指定的blade平台是否存活
     *
     * @param urlString 需要校验的blade平台，格式为 http://ip:port/xxx
     * @return 校验结果，true为存活，反之为未存活，即无法正常上报至对应的blade平台
     */
    public static boolean manualUploadUrlValid(String urlString) {
        // 1. 提取IP地址和端口号，提取失败使用127.0.0.1和80，因为url格式经过manualUploadUrlFormatCorrect前置过滤
        Pattern pattern = Pattern.compile("http://(.*):(\\d+)/share/v1/shareInterFace/setCompatDelivery.json");
        // The greedy (.*) group makes the port come from the last colon followed by digits before
        // the path, so a host containing colons stays in group 1.
        Matcher matcher = pattern.matcher(urlString);
        // These defaults are used only when the pattern does not match.
        String ipAddress = "127.0.0.1";
        int port = 80;

        if (matcher.find()) {
            ipAddress = matcher.group(1);
            // \d+ can exceed int range, and parseInt then throws NumberFormatException. A port
            // above 65535 makes InetSocketAddress throw IllegalArgumentException. Neither is
            // caught by the IOException handler.
            port = Integer.parseInt(matcher.group(2));
        }

        // 2. 尝试建立 TCP 连接
        try {
            // Accepts host names as well as literal IPs. An unknown host throws
            // UnknownHostException, an IOException, so the method returns false.
            InetAddress inetAddress = InetAddress.getByName(ipAddress);
            InetSocketAddress socketAddress = new InetSocketAddress(inetAddress, port);
            // connect on an unconnected SSL socket only opens TCP and does not start a handshake,
            // so this tests reachability alone.
            Socket socket = SSLSocketFactory.getDefault().createSocket();
            // 设置连接超时时间（毫秒）
            socket.connect(socketAddress, 1000);
            // Closed at once without sending anything.
            socket.close();
            return true;
        } catch (IOException e) {
            String errorMsg = String.format("准备上传比对结果到手工的blade平台，但是上传的url中ip(%s)和端口(%d)不通", ipAddress, port);
            log.error(errorMsg, e);
            return false;
        }
    }
}
