package com.wellebex.lightdb.comparison.util;

import com.wellebex.lightdb.comparison.config.ComparsionProperties;
import com.wellebex.lightdb.comparison.model.AggregatedCompareReportDTO;
import com.wellebex.lightdb.unisql.utils.HttpClientUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Pushes an aggregated compare report as JSON to comparison.compareResultPushUrl, retrying up to
 * comparison.compareResultPushErrorRetryTimes more times while no answer comes. Nothing is pushed when no url is set.
 */
@Component
public class ExternalServicePushUtil {

    private static final Logger log = LoggerFactory.getLogger(ExternalServicePushUtil.class);

    public void pushCompareReportToExternalService(AggregatedCompareReportDTO compareReport) {
        String url = ComparsionProperties.getCompareResultPushUrl();
        if (StringUtils.isBlank(url)) {
            return;
        }
        String body = JsonUtils.toJson(compareReport);
        int retryTimes = ComparsionProperties.getCompareResultPushErrorRetryTimes();
        // With retryTimes 2 there are at most three attempts; a negative value makes none.
        // Attempts follow each other with no pause.
        for (int attempt = 0; attempt <= retryTimes; attempt++) {
            // postJson logs a failed call and answers "" for it
            String response = HttpClientUtils.postJson(url, body, new HashMap<>());
            // Any non-empty answer ends the loop; its content is not checked.
            if (StringUtils.isNotEmpty(response)) {
                log.info("推送比对报告成功，traceId [{}] url [{}] 响应 [{}]", compareReport.getTraceId(), url, response);
                return;
            }
            log.error("推送比对报告失败，traceId [{}] url [{}] 第{}次", compareReport.getTraceId(), url, attempt + 1);
        }
    }
}
