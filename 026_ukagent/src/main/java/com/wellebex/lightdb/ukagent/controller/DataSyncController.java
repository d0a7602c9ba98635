/*
 * Handles POST /api/exec/sql by merging two per-request settings into the DataSyncRequest and
 * delegating to DataSyncService.postSyncData on the request thread. WaitFor and Ta-Timeout are
 * read from servlet request attributes, not headers, and default to 0 and 30000 ms when absent.
 * The method logs the inputs, times the service call and logs the outcome. The service response is
 * always returned with HTTP 200, so business failures are visible only in the body.
 */
package com.wellebex.lightdb.ukagent.controller;

import com.wellebex.lightdb.ukagent.constant.MultiplexConstants;
import com.wellebex.lightdb.ukagent.dto.DataSyncRequest;
import com.wellebex.lightdb.ukagent.dto.DataSyncResponse;
import com.wellebex.lightdb.ukagent.service.DataSyncService;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

// 数据同步模块（独立接口路径）
/*
 * 数据同步模块接口
 */
@RestController
public class DataSyncController {
    private static final Logger log = LoggerFactory.getLogger(DataSyncController.class);

    @Autowired
    private DataSyncService dataSyncService;

    /**
     * 数据库同步接口（接收参数并调用核心service执行脚本 + 数据源同步）
     *
     * @param dataSyncRequest 接口请求体（包含脚本/源库/目标库信息）
     * @return 统一响应结果
     */
    @PostMapping("/api/exec/sql")
    public ResponseEntity<DataSyncResponse> triggerExecSql(
            @RequestBody DataSyncRequest dataSyncRequest,
            HttpServletRequest request) {
        // 解析请求属性参数
        Integer waitForObj = (Integer)request.getAttribute(MultiplexConstants.WAIT_FOR);
        // The casts require the attributes to be Integer and Long. An attribute of another type
        // throws ClassCastException before the service is reached.
        Long timeoutMsObj = (Long) request.getAttribute(MultiplexConstants.TA_TIMEOUT);
        int taWaitFor = (waitForObj == null) ? MultiplexConstants.WAIT_FOR_NO : waitForObj;
        // The default here is 30000 ms, not MultiplexConstants.DEFAULT_TIMEOUT (3000).
        long taTimeoutMs = (timeoutMsObj == null) ? 30000 : timeoutMsObj;
        // 将超时和是否重试设置到DataSyncRequest对象内部
        dataSyncRequest.setWaitFor(taWaitFor);
        dataSyncRequest.setTimeoutMs(taTimeoutMs);
        //====================== 打印对应的请求参数信息 ======================
        // 空值校验：脚本名称为核心参数，空则打印特殊提示
        if (null == dataSyncRequest.getScriptName() || dataSyncRequest.getScriptName().trim().isEmpty()) {
            log.warn("【数据同步-参数异常】核心参数scriptName(脚本名称)为空，本次请求不执行sql脚本");
        }
        //第一步打印：请求接收日志（请求发起时）
        log.info("【数据同步】接收数据库同步请求，请求参数完整信息：scriptName={}, sourceDb={}, targetDbs={}, waitFor={}, timeoutMs={}ms",
                (null != dataSyncRequest.getScriptName() ? dataSyncRequest.getScriptName() : "【空】"),
                (null != dataSyncRequest.getSourceDb() ? dataSyncRequest.getSourceDb() : "【空】"),
                (null != dataSyncRequest.getTargetDbs() && !dataSyncRequest.getTargetDbs().isEmpty() ? dataSyncRequest.getTargetDbs() : "【空】"),
                (taWaitFor == MultiplexConstants.WAIT_FOR_NO ? "0(不重试)" : taWaitFor),
                (taTimeoutMs == 30000 ? (taTimeoutMs + "(默认)") : taTimeoutMs));

        // The elapsed time covers only postSyncData, measured in wall-clock milliseconds.
        long startTime = System.currentTimeMillis();
        // 调用核心业务Service处理
        DataSyncResponse response = dataSyncService.postSyncData(dataSyncRequest);
        // ====================== 计算执行耗时和响应结果 ======================
        long cost = System.currentTimeMillis() - startTime;
        //第二步打印：响应结果日志（请求处理完成后）
        log.info("【数据同步】数据库同步请求处理完成，traceId={}, 业务状态={}, 执行耗时={}ms, 脚本名称={}, detail信息={}",
                (null != response.getTraceId() ? response.getTraceId() : "【无】"),
                (null != response.getStatus() ? response.getStatus() : "【未知】"),
                cost,
                dataSyncRequest.getScriptName(),
                (null != response.getDetails() ? response.getDetails() : "【无】"));
        // The log marks the timeout as "(默认)" by comparing it with 30000, so a caller that
        // explicitly sets 30000 is also logged as the default.
        return ResponseEntity.ok(response);
    }

}
