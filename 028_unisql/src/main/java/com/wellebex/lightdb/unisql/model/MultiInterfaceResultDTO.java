/*
 * A Lombok bean carrying one multi-sent interface call's trace, user, URL, dialects, HTTP code and
 * response. It also holds the tenant, app details and handling time, all as strings.
 */
package com.wellebex.lightdb.unisql.model;

import lombok.Data;

/**
 * 接口多发执行结果，发送至比对服务做接口数据比对
 */
@Data
public class MultiInterfaceResultDTO {
    private String traceId;
    private String username;
    private String url;
    private String sourceDialect;
    private String targetDialect;
    private String multiTargetDialects;
    private String httpCode;
    private String multiInterfaceResponse;
    private String tenantName;
    private String appName;
    private String appType;
    private String bizResponseHandleTime;
}
