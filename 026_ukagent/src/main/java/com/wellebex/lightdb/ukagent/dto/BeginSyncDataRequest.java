/*
 * Extends BaseRequest with a traceId that @NotBlank rejects when it is null, empty or only
 * whitespace.
 */
package com.wellebex.lightdb.ukagent.dto;

import javax.validation.constraints.NotBlank;

public class BeginSyncDataRequest extends BaseRequest {
    @NotBlank(message = "traceId不能为空")
    private String traceId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
