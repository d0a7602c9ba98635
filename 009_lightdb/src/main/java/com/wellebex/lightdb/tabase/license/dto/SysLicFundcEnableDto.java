/*
 * Request body for the function-enabled check: the service code to test and a map of its parameter
 * values, both null until set.
 */
package com.wellebex.lightdb.tabase.license.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * 控制功能接口，判断功能是否启用
 */
public class SysLicFundcEnableDto implements Serializable {

    /**
     * 要校验的服务编码
     */
    private String serviceCode;
    /**
     * 服务方法的多个参数值 
     */
    private Map<String, Object> serviceParam;

    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * The map is returned as stored, so a caller's later edits show here.
     */
    public Map<String, Object> getServiceParam() {
        return serviceParam;
    }

    public void setServiceCode(final String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceParam(final Map<String, Object> serviceParam) {
        this.serviceParam = serviceParam;
    }

}
