/*
 * Sends notifications to a DingTalk group robot webhook, either as plain text through
 * sendDingDingRobotMessage or as a markdown comparison alarm built from a
 * MultiCompareInterfaceTotal through sendDingDingMarkdownAlarm. Both entry points return early
 * when accessToken or secret is blank. Otherwise they pass a JSON payload to
 * sendPostRequestWithSign, which reads the msgtype back out of it to decide whether the matching
 * notify type is enabled, signs a millisecond timestamp with HMAC-SHA256 and posts through
 * sendPostRequest. The markdown path renders the diff JSON as readable text and hides the dialects
 * whose lowercased enum names are mysql and oracle, both in the target list and in the per-target
 * details. Configuration arrives through setters bound under the multi.dingding prefix, and
 * failures are logged rather than thrown to callers.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotal;
import com.wellebex.lightdb.comparison.model.SingleDiffResultBO;
import com.wellebex.lightdb.comparison.model.SummaryDiffResultBO;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 钉钉机器人服务
 */
@Component
@ConfigurationProperties(prefix = "multi.dingding")
public class DingDingService {

    private static final Logger log = LoggerFactory.getLogger(DingDingService.class);

    /** 钉钉机器人webhook地址（multi.dingding.web-hook-url） */
    private String webHookUrl = "https://oapi.dingtalk.com/robot/send?access_token=";

    /** 消息类型：SQL对比 */
    private static final String NOTIFY_TYPE_SQL_COMPARE = "sqlCompare";

    /** 消息类型：接口数据对比 */
    private static final String NOTIFY_TYPE_INTERFACE_COMPARE = "interfaceCompare";

    /**
     * Serves as the HMAC key and also appears inside the signed string; nothing is sent while it
     * is blank.
     */
    private String secret;
    /**
     * Concatenated directly onto webHookUrl, so webHookUrl must end exactly where the token value
     * belongs, as the default value does.
     */
    private String accessToken;
    /**
     * Optional page address appended to the end of both text and markdown messages.
     */
    private String url;
    private String enableNotifyFunc; // 配置格式：sqlCompare,interfaceCompare
    /**
     * Stays null until setEnableNotifyFunc runs, and isNotifyTypeEnabled treats null like an empty
     * set, so leaving the property unset disables every notification.
     */
    private Set<String> enableNotifyFuncSet; // 解析后的启用类型集合

    /**
     * identifyNotifyType maps these msgtype values back to notify types, so changing one without
     * the other breaks routing.
     */
    private static final String MARKDOWN_MSG_TYPE = "markdown";
    private static final String TEXT_MSG_TYPE = "text";

    public void setWebHookUrl(String webHookUrl) {
        this.webHookUrl = webHookUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 获取启用通知类型（原始配置字符串）
     */
    public String getEnableNotifyFunc() {
        return enableNotifyFunc;
    }

    /**
     * 设置启用通知类型（原始配置字符串，如："sqlCompare,interfaceCompare"）
     * 设置时自动解析并缓存为集合，便于快速查询
     */
    public void setEnableNotifyFunc(String enableNotifyFunc) {
        this.enableNotifyFunc = enableNotifyFunc;
        // 解析配置字符串为集合（逗号分隔的多个消息类型，去除首尾空白）
        this.enableNotifyFuncSet = new HashSet<>();
        // Each call builds a fresh set, so a later call replaces the earlier types instead of
        // adding to them; a null or blank value leaves the set empty, which disables everything.
        if (StringUtils.isNotBlank(enableNotifyFunc)) {
            String[] types = enableNotifyFunc.split(",");
            for (String type : types) {
                if (StringUtils.isNotBlank(type)) {
                    // Example: " sqlCompare , ,interfaceCompare" skips the blank middle piece and
                    // yields {sqlCompare, interfaceCompare}; entries are trimmed but keep their
                    // case.
                    this.enableNotifyFuncSet.add(type.trim());
                }
            }
        }
    }

    /**
     * 发送钉钉消息通知（以文本格式发送）
     *
     * @param content 发送的消息内容
     */
    public void sendDingDingRobotMessage(String content) {
        try {
            // The guard runs before any payload is built, so a missing credential only logs a
            // warning and nothing is signed or sent.
            if (StringUtils.isBlank(accessToken) || StringUtils.isBlank(secret)) {
                if (log.isWarnEnabled()) {
                    log.warn("钉钉机器人消息不发送，未配置accessToken或secret。");
                }
                return;
            }
            if (this.url != null) {
                // Only null is checked here, so an empty url still appends the label, and the
                // label is joined without a separator onto the end of content.
                content += "页面地址：" + this.url; // 若配置了url，将其拼接到消息内容中
            }
            // 内容按JSON字符串转义后拼接，避免引号、换行等字符破坏消息体
            String message = "{\"msgtype\": \"text\"," +
                    "\"text\": {\"content\": " + JSON.toJSONString(content) + "}}";
            // Text payloads are routed as sqlCompare, so this message is delivered only when
            // sqlCompare is enabled.
            sendPostRequestWithSign(message);
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                // Exceptions reaching here come from signing or URL encoding, because
                // sendPostRequest handles its own failures; callers never see an exception.
                log.error("钉钉消息发送失败，内容：{}，失败原因：{}", content, e);
            }
        }
    }

    /**
     * 发送钉钉markdown格式的告警信息
     *
     * @param total 数据比对最终结果
     */
    public void sendDingDingMarkdownAlarm(MultiCompareInterfaceTotal total) {
        try {
            // This is the same credential guard as the text path, and it returns before
            // buildAlarmMsg reads total.
            if (StringUtils.isBlank(accessToken) || StringUtils.isBlank(secret)) {
                if (log.isWarnEnabled()) {
                    log.warn("钉钉机器人消息不发送，未配置accessToken或secret。");
                }
                return;
            }

            // 构建钉钉markdown告警消息
            JSONObject alarmMsg = buildAlarmMsg(total);
            // The markdown msgtype makes sendPostRequestWithSign treat this message as
            // interfaceCompare.
            String message = alarmMsg.toJSONString();

            // 发送钉钉告警
            sendPostRequestWithSign(message);
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("钉钉markdown告警发送失败，traceId：{}，失败原因：{}", total.getTraceId(), e);
            }
        }
    }

    /**
     * 按加签规则拼接URL并发送POST请求
     */
    private void sendPostRequestWithSign(String jsonPayload) throws Exception {
        // 从消息体中提取消息类型
        String notifyType = identifyNotifyType(jsonPayload);
        // Blank only when msgtype is neither text nor markdown, or when the payload could not be
        // parsed.
        if (StringUtils.isBlank(notifyType)) {
            log.warn("钉钉消息不发送，无法识别消息类型，消息体：{}", jsonPayload);
            return;
        }

        // Only enabled types go on to signing. After this check, one millisecond timestamp string
        // is used both inside the signature and as the timestamp query parameter, so the two
        // always agree, and the token is joined directly onto webHookUrl.
        if (!isNotifyTypeEnabled(notifyType)) {
            log.warn("钉钉消息不发送，通知类型[{}]未在配置项enableNotifyFunc[{}]中启用", notifyType, enableNotifyFunc);
            return;
        }

        // 1. 生成当前时间戳（毫秒级）
        String timestamp = String.valueOf(Instant.now().toEpochMilli());
        // 2. 生成加签sign
        String sign = getSignature(timestamp);
        // 3. 拼接完整请求URL（钉钉webhook格式：url?access_token=token&timestamp=时间戳&sign=加签）
        String fullUrl = String.format("%s&timestamp=%s&sign=%s", webHookUrl + accessToken, timestamp,
                URLEncoder.encode(sign, "UTF-8"));
        // 4. 发送POST请求
        sendPostRequest(fullUrl, jsonPayload);
    }

    /**
     * 识别消息类型：从JSON消息体中提取通知类型
     * 规则：msgtype为"text"则为SQL比对，为"markdown"则为接口比对，其余无法识别
     */
    private String identifyNotifyType(String jsonPayload) {
        // Re-parses the payload the caller just built. A parse failure is logged and yields null,
        // which the caller treats as an unknown type.
        try {
            JSONObject msgObj = JSON.parseObject(jsonPayload);
            // 1. 先读取消息体中的msgtype字段（比如"text"、"markdown"）
            String msgType = msgObj.getString("msgtype");

            // 2. 将msgType映射到对应的通知类型
            if(TEXT_MSG_TYPE.equalsIgnoreCase(msgType)){
                // The match ignores case, so "TEXT" is also treated as an SQL comparison message.
                return NOTIFY_TYPE_SQL_COMPARE;
            } else if(MARKDOWN_MSG_TYPE.equalsIgnoreCase(msgType)){
                return NOTIFY_TYPE_INTERFACE_COMPARE;
            } else {
                return null;
            }
        } catch (Exception e) {
            log.error("解析消息类型失败，消息体：{}，异常：{}", jsonPayload, e);
        }
        return null;
    }

    /**
     * 判断通知类型是否在enableNotifyFunc配置项中启用
     */
    private boolean isNotifyTypeEnabled(String notifyType) {
        if (enableNotifyFuncSet == null || enableNotifyFuncSet.isEmpty()) {
            return false; // 未配置任何启用类型，默认全部禁用
        }
        // The lookup trims the type but is case-sensitive, so configuring "SQLCompare" would not
        // enable sqlCompare.
        return enableNotifyFuncSet.contains(notifyType.trim());
    }

    /**
     * 加签sign计算逻辑
     */
    private String getSignature(String timestamp) throws NoSuchAlgorithmException, InvalidKeyException {
        // The signed string is the same timestamp the URL carries, a newline, then the secret,
        // while the secret is also the HMAC key; both are encoded as UTF-8 so non-ASCII secrets
        // sign consistently.
        String stringToSign = timestamp + "\n" + secret;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // doFinal returns the 32-byte SHA-256 MAC, which Base64 turns into a 44-character string
        // ending in one '='.
        byte[] signData = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
        // The Base64 output may hold '+', '/' and '=', so the caller URL-encodes it before it
        // goes into the query string; no URL encoding is applied here.
        return Base64.getEncoder().encodeToString(signData);
    }

    /**
     * 使用HttpClient发送POST请求
     * @param urlString 钉钉全路径Webhook
     * @param jsonPayload 消息体参数
     */
    public static void sendPostRequest(String urlString, String jsonPayload) {
        // A new client is created for every message and closed in finally, so no connection pool
        // outlives the call; because the method is static it reads no instance configuration.
        CloseableHttpClient httpClient = HttpClients.createDefault();
        HttpPost httpPost = new HttpPost(urlString);

        // 1. 设置请求头（指定 JSON 格式）
        httpPost.setHeader("Content-Type", "application/json");

        // 2. 设置请求体（关键：解决中文编码问题）
        StringEntity entity = new StringEntity(jsonPayload, StandardCharsets.UTF_8); // 明确使用 UTF-8 编码
        httpPost.setEntity(entity);

        // The response is closed by try-with-resources before finally closes the client. Only the
        // HTTP status is logged and the body is never read, so a 200 here only means the HTTP
        // exchange succeeded.
        try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
            // 3. 处理响应：打印状态码
            if (response != null) {
                int responseCode = response.getStatusLine().getStatusCode();
                if (log.isInfoEnabled()) {
                    log.info("钉钉消息发送完成，消息：{} 返回码：{}", jsonPayload, responseCode);
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so sendPostRequestWithSign and its callers cannot
            // tell that delivery failed.
            if (log.isErrorEnabled()) {
                log.error("发送钉钉消息失败，消息：{} 错误：{}", jsonPayload, e);
            }
        } finally {
            // 4. 关闭资源，避免连接泄露
            try {
                httpClient.close();
            } catch (IOException e) {
                if (log.isErrorEnabled()) {
                    log.error("发送钉钉消息关闭HttpClient时发生异常：{}", e);
                }
            }
        }
    }

    /**
     * 构建钉钉告警消息（核心逻辑封装）
     */
    private JSONObject buildAlarmMsg(MultiCompareInterfaceTotal total) {
        // Produces {msgtype: markdown, markdown: {title, text}}, where text is the header block
        // below followed by the rendered diff summary.
        JSONObject msg = new JSONObject();
        // 1. 消息类型：markdown（支持格式丰富的展示）
        msg.put("msgtype", MARKDOWN_MSG_TYPE);
        // 2. 消息内容：格式化所有关键信息
        JSONObject markdown = new JSONObject();
        markdown.put("title", "【业务接口数据比对异常告警】");

        // 格式化比对时间（处理可能的null值，使用美观的年月日时分秒格式）
        String compareTime = formatDateTime(total.getMultiQueryDataCompareTime());
        String originalTargetDialects = total.getMultiTargetDialects();

        // 定义需要过滤的方言类型集合（使用DbType枚举名称的小写形式）
        Set<String> filterDialects = new HashSet<>();
        filterDialects.add(DbType.MYSQL.name().toLowerCase()); // 过滤MYSQL方言，不进行消息详情内容中的展示
        filterDialects.add(DbType.ORACLE.name().toLowerCase()); // 过滤ORACLE方言，不进行消息详情内容中的展示

        // 过滤multiTargetDialects中的指定方言，处理空值逻辑
        String filteredTargetDialects = "无";
        // Example: "mysql, pgsql ,oracle" splits into three pieces, trims them, drops mysql and
        // oracle, and shows "pgsql"; a blank value, or one holding only filtered dialects, shows
        // 无.
        if (StringUtils.isNotBlank(originalTargetDialects)) {
            // 分割多个方言并过滤
            String[] dialectArray = originalTargetDialects.split(",");
            List<String> retainedDialects = new ArrayList<>();

            for (String dialect : dialectArray) {
                // Only trimming happens, so an upper-case "MYSQL" piece is not in the filter set
                // and stays, and an empty piece from "a,,b" is kept as an empty entry.
                String trimDialect = dialect.trim();
                // 仅保留不在过滤集合中的方言
                if (!filterDialects.contains(trimDialect)) {
                    retainedDialects.add(trimDialect);
                }
            }

            // 如果过滤后无剩余方言，显示"无"；否则用逗号拼接
            filteredTargetDialects = retainedDialects.isEmpty() ? "无" : String.join(",", retainedDialects);
        }

        // 拼接Markdown内容（过滤后的目标库参与展示）
        StringBuilder contentBuilder = new StringBuilder();
        // Every optional field falls back to 无 when blank. The result line shows failure only for
        // a case-insensitive "failed" state, so null or any other state prints success.
        contentBuilder.append("### 【业务接口数据比对异常告警】\n")
                .append("#### 基本信息\n")
                .append("- 租户名称：")
                .append(StringUtils.defaultIfBlank(total.getTenantName(), "无"))
                .append("\n- traceId：")
                .append(StringUtils.defaultIfBlank(total.getTraceId(), "无"))
                .append("\n- 接口URL：")
                .append(StringUtils.defaultIfBlank(total.getUrl(), "无"))
                .append("\n- 源库：")
                .append(StringUtils.defaultIfBlank(total.getSourceDialect(), "无"))
                .append("\n- 目标库：")
                .append(filteredTargetDialects) // 使用过滤后的目标库
                .append("\n- 比对结果：")
                .append("failed".equalsIgnoreCase(total.getState()) ? "失败" : "成功")
                .append("\n- 比对时间：")
                .append(compareTime)
                .append("\n")
                .append("#### 差异汇总\n")
                .append(parseDiffResultToReadableText(total.getMultiQueryDataDiffResult()));

        // 如果配置了告警页面地址，将地址拼接到文本消息末尾
        if (StringUtils.isNotBlank(this.getUrl())) {
            // Unlike the text path this checks isNotBlank, so an empty url adds nothing.
            contentBuilder.append("\n\n页面地址：").append(url);
        }

        markdown.put("text", contentBuilder.toString());
        msg.put("markdown", markdown);
        return msg;
    }

    /**
     * 将JSON字符串的差异结果解析为人类可读的Markdown文本（适配钉钉展示），包含整体汇总和每个目标库的详细对比
     * 过滤指定目标库方言（MYSQL、ORACLE）的展示
     * @param diffJsonStr 差异结果JSON字符串
     * @return 格式化的Markdown文本，无数据时返回提示语
     */
    private String parseDiffResultToReadableText(String diffJsonStr) {
        // A blank diff string returns before any parsing, so neither per-target sections nor the
        // global summary are printed.
        if (StringUtils.isBlank(diffJsonStr)) {
            return "无差异数据";
        }
        StringBuilder sb = new StringBuilder();
        // 预编译正则表达式，用于从diffDesc中提取源库和目标库的值
        Pattern valuePattern = Pattern.compile("源库值：([^，]+)，目标库值：([^，]+)");

        // 定义需要过滤的方言类型集合（使用DbType枚举名称的小写形式）
        Set<String> filterDialects = new HashSet<>();
        filterDialects.add(DbType.MYSQL.name().toLowerCase()); // 过滤MYSQL方言，不进行消息详情内容中的展示
        filterDialects.add(DbType.ORACLE.name().toLowerCase()); // 过滤ORACLE方言，不进行消息详情内容中的展示

        // Anything thrown inside this block, from malformed JSON to a null entry value, is caught
        // below; the raw JSON is then appended after whatever text had already been built.
        try {
            // 解析JSON为SummaryDiffResult对象
            SummaryDiffResultBO summaryDiffResult = JSON.parseObject(diffJsonStr, SummaryDiffResultBO.class);
            Map<String, SingleDiffResultBO> dialectDiffMap = summaryDiffResult.getDialectDiffMap();

            // Without a per-dialect map, only the summary's diffDesc is shown and no global
            // summary follows.
            if (dialectDiffMap == null || dialectDiffMap.isEmpty()) {
                sb.append(summaryDiffResult.getDiffDesc());
                return sb.toString();
            }

            // 过滤掉需要排除的方言，仅保留需要展示的目标库
            Map<String, SingleDiffResultBO> filteredDiffMap = new HashMap<>();
            // Keys are compared as they are, without trimming or lowercasing, so only exact
            // "mysql" and "oracle" keys are dropped.
            for (Map.Entry<String, SingleDiffResultBO> entry : dialectDiffMap.entrySet()) {
                String dialect = entry.getKey();
                // 仅保留不在过滤集合中的方言
                if (!filterDialects.contains(dialect)) {
                    filteredDiffMap.put(dialect, entry.getValue());
                }
            }

            // 如果过滤后没有需要展示的目标库数据，返回提示
            if (filteredDiffMap.isEmpty()) {
                // Reached when every entry was filtered out; unlike the empty-map case above,
                // diffDesc is not shown.
                sb.append("无需要展示的目标库差异数据");
                return sb.toString();
            }

            // 遍历过滤后的Map
            Iterator<Map.Entry<String, SingleDiffResultBO>> iterator = filteredDiffMap.entrySet().iterator();
            // Counted after filtering, so hidden dialects are left out of both the global target
            // total and the global diff total.
            int totalTargetCount = filteredDiffMap.size();
            int totalDiffCount = 0;

            // Iteration follows HashMap order, so target sections have no guaranteed order, while
            // properties inside each section are sorted by key through toSortedTreeMap.
            while (iterator.hasNext()) {
                Map.Entry<String, SingleDiffResultBO> entry = iterator.next();
                String targetDialect = entry.getKey();
                SingleDiffResultBO singleDiffBO = entry.getValue();

                // 1. 目标库标题单独占一行，空行分隔
                sb.append("【目标库：").append(StringUtils.defaultIfBlank(targetDialect, "未知库"))
                        .append("】\n\n");  // 换行+空行

                // 源库缺失字段：标签独占一行，字段拼接为纯文本，空行分隔
                Map<String, String> sourceMissingProps = singleDiffBO.getSourceMissingProperties();
                // Only property names are listed, joined with 、, and the map values are ignored;
                // for example keys b and a print as a、b with a count of 2.
                Map<String, String> sortedSourceMissing = toSortedTreeMap(sourceMissingProps);
                String sourceMissingPropStr = "无";
                int sourceMissingCount = 0;
                if (!sortedSourceMissing.isEmpty()) {
                    sourceMissingCount = sortedSourceMissing.size();
                    sourceMissingPropStr = String.join("、", sortedSourceMissing.keySet());
                }
                sb.append("源库缺失字段：").append(sourceMissingPropStr).append("\n\n");

                // 目标库缺失字段：标签独占一行，字段拼接为纯文本，空行分隔
                Map<String, String> targetMissingProps = singleDiffBO.getTargetMissingProperties();
                Map<String, String> sortedTargetMissing = toSortedTreeMap(targetMissingProps);
                String targetMissingPropStr = "无";
                int targetMissingCount = 0;
                if (!sortedTargetMissing.isEmpty()) {
                    targetMissingCount = sortedTargetMissing.size();
                    targetMissingPropStr = String.join("、", sortedTargetMissing.keySet());
                }
                sb.append("目标库缺失字段：").append(targetMissingPropStr).append("\n\n");


                // 2. 不同值内容：标签独占一行，每个属性的源库值与目标库值逐条展示，空行分隔
                Map<String, String> valueMismatchProps = singleDiffBO.getValueMismatchProperties();
                Map<String, String> sortedValueMismatch = toSortedTreeMap(valueMismatchProps);
                sb.append("不同值(属性存在值不同)：\n\n");
                int mismatchCount = 0;
                if (!sortedValueMismatch.isEmpty()) {
                    mismatchCount = sortedValueMismatch.size();
                    for (Map.Entry<String, String> valueEntry : sortedValueMismatch.entrySet()) {
                        String property = valueEntry.getKey();
                        String valueDesc = valueEntry.getValue();
                        // Example: "源库值：1，目标库值：2" gives source 1 and target 2. Each group stops at
                        // the next full-width comma, so a value containing one is cut there, and a
                        // description that does not match leaves both values as 空.
                        Matcher matcher = valuePattern.matcher(valueDesc);
                        String sourceValue = "空";
                        String targetValue = "空";
                        if (matcher.find()) {
                            sourceValue = matcher.group(1);
                            targetValue = matcher.group(2);
                        }
                        sb.append("  ▶ ").append(property).append("：\n\n")
                                .append("源库: " + StringUtils.defaultIfBlank(sourceValue, "空")).append(" → ")
                                .append("目标库: " + StringUtils.defaultIfBlank(targetValue, "空")).append("\n\n");
                    }
                } else {
                    sb.append("  无\n\n");
                }

                // 在不同值loop结束后，再追加1个空行，与下一个源库拉开距离
                sb.append("\n\n");

                // 4. 统计每个目标库的差异数（源缺失字段数 + 目标缺失字段数 + 值不匹配数）
                int diffCount = sourceMissingCount + targetMissingCount + mismatchCount;
                // Example: 2 source-missing fields, 1 target-missing field and 3 mismatched values
                // give a diffCount of 6, which is added to the running total for the global
                // summary.
                totalDiffCount += diffCount;

                sb.append("源缺失字段数：").append(sourceMissingCount).append("\n\n");
                sb.append("目标缺失字段数：").append(targetMissingCount).append("\n\n");
                sb.append("值不匹配数：").append(mismatchCount).append("\n\n");
                sb.append("总差异数(源缺失字段数+目标缺失字段数+值不匹配数)：").append(diffCount).append("\n\n");

                // The per-target verdict comes from the stored flag rather than from diffCount, so
                // it is printed as given whatever the counts are.
                boolean hasDiff = singleDiffBO.getHasDiff();
                sb.append("比对结果：").append(hasDiff ? "失败(存在差异)" : "成功(无差异)")
                        .append("\n\n");

                // 5. 目标库之间的分隔线
                if (iterator.hasNext()) {
                    // Printed only between sections, because hasNext is false after the last
                    // target.
                    sb.append("————————————————————\n\n");
                }
            }

            // 全局汇总
            sb.append("=========== 全局汇总 ===========\n\n");
            sb.append("比对目标库总数：").append(totalTargetCount).append("\n\n");
            sb.append("总差异数(累计各库差异数)：").append(totalDiffCount).append("\n\n");
            // The overall verdict is read from the summary flag and is not recomputed from the
            // shown targets, so after filtering it may disagree with them.
            sb.append("整体比对结果：").append(summaryDiffResult.isHasDiff() ? "失败(存在差异)" : "成功(无差异)")
                    .append("\n\n");

        } catch (Exception e) {
            // 异常处理：输出原始JSON内容
            sb.append("【差异数据解析异常，原始JSON内容】\n```json\n")
                    .append(diffJsonStr)
                    .append("\n```");
        }
        return sb.toString();
    }

    /**
     * 格式化日期时间为美观的年月日时分秒格式
     * 适配常见的java.util.Date、java.time.LocalDateTime和字符串类型
     * @param timeObj 原始比对时间对象（Date/LocalDateTime/String）
     * @return 格式化后的时间字符串，空值返回"无"
     */
    private String formatDateTime(Object timeObj) {
        // Returns 无 for null; subclasses of Date such as java.sql.Timestamp also take the Date
        // branch.
        if (timeObj == null) {
            return "无";
        }

        // 处理Date类型
        if (timeObj instanceof Date) {
            // A new SimpleDateFormat is built on each call because that class keeps mutable state
            // and is not thread-safe; it formats in the JVM default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(timeObj);
        }

        // 处理LocalDateTime类型
        if (timeObj instanceof LocalDateTime) {
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            return dtf.format((LocalDateTime) timeObj);
        }

        // 处理字符串类型（直接返回，避免解析失败）
        if (timeObj instanceof String) {
            String timeStr = (String) timeObj;
            // Strings are returned unparsed, so their format is whatever the caller stored; only a
            // blank string becomes 无.
            return StringUtils.isNotBlank(timeStr) ? timeStr : "无";
        }

        // 其他类型直接调用toString
        return timeObj.toString();
    }

    /**
     * 将Map转换为TreeMap，使输出按key排序
     * @param map 原始Map
     * @return 排序后的TreeMap，空值返回空TreeMap
     */
    private Map<String, String> toSortedTreeMap(Map<String, String> map) {
        // Always returns a new TreeMap, so callers can use isEmpty and size without null checks; a
        // null key in the source map makes putAll throw, because TreeMap with natural ordering
        // rejects null keys.
        TreeMap<String, String> sortedMap = new TreeMap<>();
        if (map != null && !map.isEmpty()) {
            sortedMap.putAll(map);
        }
        return sortedMap;
    }
}
