/*
 * Carries a request to delete compare reports and checks it. checkParam rejects a blank tenant, a
 * blank user, or a missing start or end time by throwing BaseException with code -1.
 */
package com.wellebex.lightdb.comparison.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.wellebex.lightdb.comparison.exception.BaseException;
import java.util.Date;
import org.apache.commons.lang3.StringUtils;

/**
 * Which compare reports to delete: those of a tenant and user created between two times.
 */
public class DeleteCompareReportVO {
    private String tenantName;

    private String username;

    /**
     * Jackson reads and writes these as text in the form year-month-day hour:minute:second on a
     * 24-hour clock; text in any other shape fails when the request is bound.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;

    /**
     * Runs the checks in order, tenant, then user, then times, and stops at the first failure, so
     * only one message is reported. isBlank also catches null and whitespace-only text.
     */
    public void checkParam() {
        if (StringUtils.isBlank(tenantName)) {
            throw BaseException.of("租户名称不能为空");
        }
        if (StringUtils.isBlank(username)) {
            throw BaseException.of("用户名不能为空");
        }
        if (startTime == null || endTime == null) {
            throw BaseException.of("报告时间不能为空");
        }
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
