/*
 * Holds one operation log entry as a mutable bean. It records user ids and names, three menu names
 * with their codes, page, ip, operation and method types, operation name, exception type, remark,
 * an operation date and a display string for it, request start and end times, tenant code and two
 * Long values. Jackson serializes it with null properties dropped and the id written as a string.
 * equals and hashCode both walk the same 26 instance fields in the same order, and toString prints
 * all of them.
 */
package com.wellebex.lightdb.base.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Jackson leaves out every property whose value is null, so a partly filled entry yields a short
 * JSON object and a reader must treat an absent key as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HisSystemLog {

    /**
     * serialVersionId
     */
    private static final long serialVersionUID = -6442225065515528350L;

    /**
     * userId and authUserId are separate fields, each with its own name field (username,
     * authName), and equals and hashCode treat all four independently.
     */
    private Long userId;
    private String firstMenu;
    private String secondMenu;
    /**
     * Jackson takes the property name from getThridMenu, so the JSON key is thridMenu, while the
     * code field further down is thirdMenuCode; renaming either one changes the wire format.
     */
    private String thridMenu;
    /**
     * operationType and methodType are Integer, not int, so they can be null, and equals treats
     * null as a value distinct from 0.
     */
    private Integer operationType;
    private String operationName;
    private String pageName;
    private Integer methodType;
    private String ip;
    /**
     * operationDatetime is a Date and operationDatetimeShow is a separate String; neither setter
     * touches the other, so the two can disagree unless the caller fills both.
     */
    private Date operationDatetime;
    private String remark;
    private String username;
    /**
     * authUserId and authName pair up like userId and username, but nothing here derives one pair
     * from the other.
     */
    private Long authUserId;
    private String authName;
    private String exceptionType;
    private String operationDatetimeShow;
    /**
     * The menu codes sit beside the menu names, and neither is derived from the other.
     */
    private String firstMenuCode;
    private String secondMenuCode;
    private String thirdMenuCode;

    //动态校验令牌
    private String recheckToken;

    /**
     * These are java.sql.Timestamp values; with Jackson's default settings they are written as
     * epoch milliseconds.
     */
    private Timestamp requestEndTime;
    private Timestamp requestStartTime;

    /**
     * ToStringSerializer writes the Long id as a JSON string, so 123 becomes "123" and JavaScript
     * clients keep every digit of ids above 2^53; the other Long fields stay numbers.
     */
    @JsonSerialize(using= ToStringSerializer.class)
    private Long id;
    /**
     * tenantCode takes part in equals, so two entries that differ only by tenant are not equal.
     */
    private String tenantCode;
    /**
     * num and cnt are plain Long values with no logic attached here, and they count in equality
     * and hashing like every other field.
     */
    private Long num;
    private Long cnt;

    /**
     * Getters return the fields unchanged, including the mutable Date and Timestamp objects, so a
     * caller that mutates a returned date changes this entry as well.
     */
    public Long getUserId() {
        return userId;
    }

    public String getFirstMenu() {
        return firstMenu;
    }

    public String getSecondMenu() {
        return secondMenu;
    }

    public String getThridMenu() {
        return thridMenu;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getPageName() {
        return pageName;
    }

    public Integer getMethodType() {
        return methodType;
    }

    public String getIp() {
        return ip;
    }

    public Date getOperationDatetime() {
        return operationDatetime;
    }

    public String getRemark() {
        return remark;
    }

    public String getUsername() {
        return username;
    }

    public Long getAuthUserId() {
        return authUserId;
    }

    public String getAuthName() {
        return authName;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getOperationDatetimeShow() {
        return operationDatetimeShow;
    }

    public String getFirstMenuCode() {
        return firstMenuCode;
    }

    public String getSecondMenuCode() {
        return secondMenuCode;
    }

    public String getThirdMenuCode() {
        return thirdMenuCode;
    }

    public String getRecheckToken() {
        return recheckToken;
    }

    public Timestamp getRequestEndTime() {
        return requestEndTime;
    }

    public Timestamp getRequestStartTime() {
        return requestStartTime;
    }

    public Long getId() {
        return id;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public Long getNum() {
        return num;
    }

    public Long getCnt() {
        return cnt;
    }

    /**
     * Setters assign without checks, so null is accepted for every field and later counts as a
     * distinct value in equals and hashCode.
     */
    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setFirstMenu(final String firstMenu) {
        this.firstMenu = firstMenu;
    }

    public void setSecondMenu(final String secondMenu) {
        this.secondMenu = secondMenu;
    }

    public void setThridMenu(final String thridMenu) {
        this.thridMenu = thridMenu;
    }

    public void setOperationType(final Integer operationType) {
        this.operationType = operationType;
    }

    public void setOperationName(final String operationName) {
        this.operationName = operationName;
    }

    public void setPageName(final String pageName) {
        this.pageName = pageName;
    }

    public void setMethodType(final Integer methodType) {
        this.methodType = methodType;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setOperationDatetime(final Date operationDatetime) {
        this.operationDatetime = operationDatetime;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setAuthUserId(final Long authUserId) {
        this.authUserId = authUserId;
    }

    public void setAuthName(final String authName) {
        this.authName = authName;
    }

    public void setExceptionType(final String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setOperationDatetimeShow(final String operationDatetimeShow) {
        this.operationDatetimeShow = operationDatetimeShow;
    }

    public void setFirstMenuCode(final String firstMenuCode) {
        this.firstMenuCode = firstMenuCode;
    }

    public void setSecondMenuCode(final String secondMenuCode) {
        this.secondMenuCode = secondMenuCode;
    }

    public void setThirdMenuCode(final String thirdMenuCode) {
        this.thirdMenuCode = thirdMenuCode;
    }

    public void setRecheckToken(final String recheckToken) {
        this.recheckToken = recheckToken;
    }

    public void setRequestEndTime(final Timestamp requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public void setRequestStartTime(final Timestamp requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setNum(final Long num) {
        this.num = num;
    }

    public void setCnt(final Long cnt) {
        this.cnt = cnt;
    }

    /**
     * Compares the 26 instance fields one by one in declaration order and returns false at the
     * first mismatch; the static serialVersionUID plays no part.
     */
    @Override
    public boolean equals(final Object o) {
        // A reference to the same object returns true without reading any field.
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof HisSystemLog)) return false;
        HisSystemLog other = (HisSystemLog) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type makes base.equals(sub) false, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        Object this$userId = this.getUserId();
        Object other$userId = other.getUserId();
        // The same null-safe pattern repeats for each field: two nulls match, one null against a
        // value does not, and otherwise the field's own equals decides.
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        Object this$firstMenu = this.getFirstMenu();
        Object other$firstMenu = other.getFirstMenu();
        if (this$firstMenu == null ? other$firstMenu != null : !this$firstMenu.equals(other$firstMenu)) return false;
        Object this$secondMenu = this.getSecondMenu();
        Object other$secondMenu = other.getSecondMenu();
        if (this$secondMenu == null ? other$secondMenu != null : !this$secondMenu.equals(other$secondMenu))
            return false;
        Object this$thridMenu = this.getThridMenu();
        Object other$thridMenu = other.getThridMenu();
        // thridMenu is compared under its own spelling, and thirdMenuCode is a different field
        // checked further down.
        if (this$thridMenu == null ? other$thridMenu != null : !this$thridMenu.equals(other$thridMenu)) return false;
        Object this$operationType = this.getOperationType();
        Object other$operationType = other.getOperationType();
        if (this$operationType == null ? other$operationType != null : !this$operationType.equals(other$operationType))
            return false;
        Object this$operationName = this.getOperationName();
        Object other$operationName = other.getOperationName();
        if (this$operationName == null ? other$operationName != null : !this$operationName.equals(other$operationName))
            return false;
        Object this$pageName = this.getPageName();
        Object other$pageName = other.getPageName();
        if (this$pageName == null ? other$pageName != null : !this$pageName.equals(other$pageName)) return false;
        Object this$methodType = this.getMethodType();
        Object other$methodType = other.getMethodType();
        if (this$methodType == null ? other$methodType != null : !this$methodType.equals(other$methodType))
            return false;
        Object this$ip = this.getIp();
        Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) return false;
        Object this$operationDatetime = this.getOperationDatetime();
        Object other$operationDatetime = other.getOperationDatetime();
        // When both sides hold plain Date values, equality is by millisecond time, not by
        // instance.
        if (this$operationDatetime == null ? other$operationDatetime != null : !this$operationDatetime.equals(other$operationDatetime))
            return false;
        Object this$remark = this.getRemark();
        Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        Object this$username = this.getUsername();
        Object other$username = other.getUsername();
        if (this$username == null ? other$username != null : !this$username.equals(other$username)) return false;
        Object this$authUserId = this.getAuthUserId();
        Object other$authUserId = other.getAuthUserId();
        if (this$authUserId == null ? other$authUserId != null : !this$authUserId.equals(other$authUserId))
            return false;
        Object this$authName = this.getAuthName();
        Object other$authName = other.getAuthName();
        if (this$authName == null ? other$authName != null : !this$authName.equals(other$authName)) return false;
        Object this$exceptionType = this.getExceptionType();
        Object other$exceptionType = other.getExceptionType();
        if (this$exceptionType == null ? other$exceptionType != null : !this$exceptionType.equals(other$exceptionType))
            return false;
        Object this$operationDatetimeShow = this.getOperationDatetimeShow();
        Object other$operationDatetimeShow = other.getOperationDatetimeShow();
        if (this$operationDatetimeShow == null ? other$operationDatetimeShow != null : !this$operationDatetimeShow.equals(other$operationDatetimeShow))
            return false;
        Object this$firstMenuCode = this.getFirstMenuCode();
        Object other$firstMenuCode = other.getFirstMenuCode();
        if (this$firstMenuCode == null ? other$firstMenuCode != null : !this$firstMenuCode.equals(other$firstMenuCode))
            return false;
        Object this$secondMenuCode = this.getSecondMenuCode();
        Object other$secondMenuCode = other.getSecondMenuCode();
        if (this$secondMenuCode == null ? other$secondMenuCode != null : !this$secondMenuCode.equals(other$secondMenuCode))
            return false;
        Object this$thirdMenuCode = this.getThirdMenuCode();
        Object other$thirdMenuCode = other.getThirdMenuCode();
        if (this$thirdMenuCode == null ? other$thirdMenuCode != null : !this$thirdMenuCode.equals(other$thirdMenuCode))
            return false;
        Object this$recheckToken = this.getRecheckToken();
        Object other$recheckToken = other.getRecheckToken();
        if (this$recheckToken == null ? other$recheckToken != null : !this$recheckToken.equals(other$recheckToken))
            return false;
        Object this$requestEndTime = this.getRequestEndTime();
        Object other$requestEndTime = other.getRequestEndTime();
        // Timestamp.equals also compares the nanosecond part, so two timestamps in the same
        // millisecond with different nanos are unequal.
        if (this$requestEndTime == null ? other$requestEndTime != null : !this$requestEndTime.equals(other$requestEndTime))
            return false;
        Object this$requestStartTime = this.getRequestStartTime();
        Object other$requestStartTime = other.getRequestStartTime();
        if (this$requestStartTime == null ? other$requestStartTime != null : !this$requestStartTime.equals(other$requestStartTime))
            return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        // id is compared like any other field, so two entries with the same id but any other
        // difference are unequal.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$tenantCode = this.getTenantCode();
        Object other$tenantCode = other.getTenantCode();
        if (this$tenantCode == null ? other$tenantCode != null : !this$tenantCode.equals(other$tenantCode))
            return false;
        Object this$num = this.getNum();
        Object other$num = other.getNum();
        if (this$num == null ? other$num != null : !this$num.equals(other$num)) return false;
        Object this$cnt = this.getCnt();
        Object other$cnt = other.getCnt();
        if (this$cnt == null ? other$cnt != null : !this$cnt.equals(other$cnt)) return false;
        // This line is reached only when all 26 fields matched.
        return true;
    }

    /**
     * Returns true for any HisSystemLog or subclass, and equals calls it on the other side so that
     * subclasses can narrow what they match.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof HisSystemLog;
    }

    /**
     * Combines the same 26 fields as equals in the same order, so equal entries always get equal
     * hashes. Every field has a setter, so changing one after storing the entry in a HashMap or
     * HashSet changes its hash, and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 when the
        // field is null.
        final int PRIME = 59;
        // Worked example with every field null: 1*59+43 = 102, then 102*59+43 = 6061, and so on
        // for all 26 fields, with the int wrapping silently on overflow.
        int result = 1;
        Object $userId = this.getUserId();
        // Long.hashCode folds the high and low 32 bits together, so a userId of 5 contributes 5
        // and the running value after this step is 1*59+5 = 64.
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        Object $firstMenu = this.getFirstMenu();
        result = result * PRIME + ($firstMenu == null ? 43 : $firstMenu.hashCode());
        Object $secondMenu = this.getSecondMenu();
        result = result * PRIME + ($secondMenu == null ? 43 : $secondMenu.hashCode());
        Object $thridMenu = this.getThridMenu();
        result = result * PRIME + ($thridMenu == null ? 43 : $thridMenu.hashCode());
        Object $operationType = this.getOperationType();
        // Integer fields hash to their own value, so an operationType of 3 adds exactly 3 at this
        // step.
        result = result * PRIME + ($operationType == null ? 43 : $operationType.hashCode());
        Object $operationName = this.getOperationName();
        result = result * PRIME + ($operationName == null ? 43 : $operationName.hashCode());
        Object $pageName = this.getPageName();
        result = result * PRIME + ($pageName == null ? 43 : $pageName.hashCode());
        Object $methodType = this.getMethodType();
        result = result * PRIME + ($methodType == null ? 43 : $methodType.hashCode());
        Object $ip = this.getIp();
        result = result * PRIME + ($ip == null ? 43 : $ip.hashCode());
        Object $operationDatetime = this.getOperationDatetime();
        result = result * PRIME + ($operationDatetime == null ? 43 : $operationDatetime.hashCode());
        Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        Object $username = this.getUsername();
        result = result * PRIME + ($username == null ? 43 : $username.hashCode());
        Object $authUserId = this.getAuthUserId();
        result = result * PRIME + ($authUserId == null ? 43 : $authUserId.hashCode());
        Object $authName = this.getAuthName();
        result = result * PRIME + ($authName == null ? 43 : $authName.hashCode());
        Object $exceptionType = this.getExceptionType();
        result = result * PRIME + ($exceptionType == null ? 43 : $exceptionType.hashCode());
        Object $operationDatetimeShow = this.getOperationDatetimeShow();
        result = result * PRIME + ($operationDatetimeShow == null ? 43 : $operationDatetimeShow.hashCode());
        Object $firstMenuCode = this.getFirstMenuCode();
        result = result * PRIME + ($firstMenuCode == null ? 43 : $firstMenuCode.hashCode());
        Object $secondMenuCode = this.getSecondMenuCode();
        result = result * PRIME + ($secondMenuCode == null ? 43 : $secondMenuCode.hashCode());
        Object $thirdMenuCode = this.getThirdMenuCode();
        result = result * PRIME + ($thirdMenuCode == null ? 43 : $thirdMenuCode.hashCode());
        Object $recheckToken = this.getRecheckToken();
        result = result * PRIME + ($recheckToken == null ? 43 : $recheckToken.hashCode());
        Object $requestEndTime = this.getRequestEndTime();
        result = result * PRIME + ($requestEndTime == null ? 43 : $requestEndTime.hashCode());
        Object $requestStartTime = this.getRequestStartTime();
        result = result * PRIME + ($requestStartTime == null ? 43 : $requestStartTime.hashCode());
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $tenantCode = this.getTenantCode();
        result = result * PRIME + ($tenantCode == null ? 43 : $tenantCode.hashCode());
        Object $num = this.getNum();
        result = result * PRIME + ($num == null ? 43 : $num.hashCode());
        Object $cnt = this.getCnt();
        result = result * PRIME + ($cnt == null ? 43 : $cnt.hashCode());
        // Reordering these steps changes the hash for the same data, but equality stays consistent
        // as long as the same fields are covered.
        return result;
    }

    /**
     * Lists every field as name=value in declaration order, printing null for unset ones, and
     * Dates and Timestamps appear through their own toString.
     */
    @Override
    public String toString() {
        // String concatenation turns each getter result into text with String.valueOf, so a null
        // field prints as null instead of throwing.
        return "HisSystemLog(userId=" + this.getUserId() + ", firstMenu=" + this.getFirstMenu() + ", secondMenu=" + this.getSecondMenu() + ", thridMenu=" + this.getThridMenu() + ", operationType=" + this.getOperationType() + ", operationName=" + this.getOperationName() + ", pageName=" + this.getPageName() + ", methodType=" + this.getMethodType() + ", ip=" + this.getIp() + ", operationDatetime=" + this.getOperationDatetime() + ", remark=" + this.getRemark() + ", username=" + this.getUsername() + ", authUserId=" + this.getAuthUserId() + ", authName=" + this.getAuthName() + ", exceptionType=" + this.getExceptionType() + ", operationDatetimeShow=" + this.getOperationDatetimeShow() + ", firstMenuCode=" + this.getFirstMenuCode() + ", secondMenuCode=" + this.getSecondMenuCode() + ", thirdMenuCode=" + this.getThirdMenuCode() + ", recheckToken=" + this.getRecheckToken() + ", requestEndTime=" + this.getRequestEndTime() + ", requestStartTime=" + this.getRequestStartTime() + ", id=" + this.getId() + ", tenantCode=" + this.getTenantCode() + ", num=" + this.getNum() + ", cnt=" + this.getCnt() + ")";
    }
}
