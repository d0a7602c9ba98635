/*
 * Describes one form service call, including its request URL, execute method, version and SQL
 * settings, as a serializable bean. It has Lombok getters and setters only, with no equals or
 * hashCode, so two instances compare by identity.
 */
package com.wellebex.lightdb.pagedesinger.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 表单服务调用
 */
@Getter
@Setter
public class ShowService implements Serializable {

    /**
     * An Integer, unlike the Long id in ServiceParameter, so moving ids between the two needs a
     * conversion.
     */
    private Integer id;
    private String  serviceCode;
    private String  serviceName;
    private String  requestUrl;
    private String  serviceType;
    private String  executeMethod;
    private String  serviceVersion;
    private String  nextServiceCode;
    private String  notifyType;
    private String  syncTable;
    private String  expandParameter;
    private String  extParams;
    private String  expandVar2;
    private String  sqlParameter;
    private String  tenantCode;
    private String  sqlDatasource;
    private String  batchParameterType; //批量操作生成参数类型
    private String  showServiceJson;

}
