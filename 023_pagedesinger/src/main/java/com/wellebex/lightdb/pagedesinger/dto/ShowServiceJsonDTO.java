/*
 * Maps one SQL-backed service definition to and from JSON through fastjson. Each private field
 * carries a @JSONField name in "v_" plus snake_case form, so the JSON key "v_request_url" fills
 * requestUrl and serializing writes it back under that same key. All sixteen fields are plain
 * Strings behind public getters and setters that do no checking. A key missing from the input
 * leaves its field null, and under fastjson's default a null field is left out when serializing.
 * No other state is held, so the object is only a holder that fastjson fills and reads.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 *
 * @desc: json格式sql服务实体类
 *
 */
public class ShowServiceJsonDTO implements Serializable {
    /**
     * The service code travels under the JSON key "v_service_code". Renaming the Java field leaves
     * the key unchanged, while editing the annotation changes the wire format for every producer
     * and consumer of this JSON.
     */
    @JSONField(name = "v_service_code")
    private String   serviceCode;
    /**
     * 服务名称
     */
    @JSONField(name = "v_service_name")
    private String   serviceName;

    /**
     * 请求地址（URL）
     */
    @JSONField(name = "v_request_url")
    private String   requestUrl;

    /**
     * 服务类型
     */
    @JSONField(name = "v_service_type")
    private String   serviceType;

    /**
     * 执行函数
     */
    @JSONField(name = "v_execute_method")
    private String   executeMethod;

    /**
     * 版本号
     */
    @JSONField(name = "v_service_version")
    private String   serviceVersion;

    /**
     * 下一个服务编码
     */
    @JSONField(name = "v_next_service_code")
    private String   nextServiceCode;

    /**
     * 推送类型
     */
    @JSONField(name = "v_notify_type")
    private String   notifyType;

    /**
     * 同步服务渲染表
     */
    @JSONField(name = "v_sync_table")
    private String   syncTable;

    /**
     * 扩展参数1
     */
    @JSONField(name = "v_expand_parameter")
    private String   expandParameter;

    /**
     * 扩展参数2
     */
    @JSONField(name = "v_ext_params")
    private String   extParams;

    /**
     * 扩展字段
     */
    @JSONField(name = "v_expand_var2")
    private String   expandVar2;

    /**
     * SQL模板参数
     */
    @JSONField(name = "v_sql_parameter")
    private String   sqlParameter;

    /**
     * 租户ID
     */
    @JSONField(name = "v_tenant_code")
    private String   tenantCode;

    /**
     * 数据源ID
     */
    @JSONField(name = "v_sql_datasource")
    private String   sqlDatasource;

    /**
     * 批量参数类型
     */
    @JSONField(name = "v_batch_parameter_type")
    private String   batchParameterType;

    /**
     * Getters are what fastjson reads when serializing. Each returns the stored value untouched,
     * which is null if the key was absent on parse or the setter was never called.
     */
    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getExecuteMethod() {
        return executeMethod;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public String getNextServiceCode() {
        return nextServiceCode;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public String getSyncTable() {
        return syncTable;
    }

    public String getExpandParameter() {
        return expandParameter;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getExpandVar2() {
        return expandVar2;
    }

    public String getSqlParameter() {
        return sqlParameter;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getSqlDatasource() {
        return sqlDatasource;
    }

    public String getBatchParameterType() {
        return batchParameterType;
    }

    /**
     * Setters are what fastjson calls while parsing, once per matching "v_" key. Each stores the
     * argument as given, null and empty strings included, and a later call replaces the earlier
     * value.
     */
    public void setServiceCode(final String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public void setRequestUrl(final String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setServiceType(final String serviceType) {
        this.serviceType = serviceType;
    }

    public void setExecuteMethod(final String executeMethod) {
        this.executeMethod = executeMethod;
    }

    public void setServiceVersion(final String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public void setNextServiceCode(final String nextServiceCode) {
        this.nextServiceCode = nextServiceCode;
    }

    public void setNotifyType(final String notifyType) {
        this.notifyType = notifyType;
    }

    public void setSyncTable(final String syncTable) {
        this.syncTable = syncTable;
    }

    public void setExpandParameter(final String expandParameter) {
        this.expandParameter = expandParameter;
    }

    public void setExtParams(final String extParams) {
        this.extParams = extParams;
    }

    public void setExpandVar2(final String expandVar2) {
        this.expandVar2 = expandVar2;
    }

    /**
     * sqlParameter is held as an opaque String, and this class neither parses nor checks its
     * contents.
     */
    public void setSqlParameter(final String sqlParameter) {
        this.sqlParameter = sqlParameter;
    }

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setSqlDatasource(final String sqlDatasource) {
        this.sqlDatasource = sqlDatasource;
    }

    public void setBatchParameterType(final String batchParameterType) {
        this.batchParameterType = batchParameterType;
    }
}
