/*
 * Describes one parameter of a form service call as a serializable bean. It has Lombok getters and
 * setters only, so equality stays object identity.
 */
package com.wellebex.lightdb.pagedesinger.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 表单服务调用参数
 */
@Getter
@Setter
public class ServiceParameter implements Serializable {

    private Long   id;
    private String serviceCode;
    private String parameterName;
    private String parameterType;
    private String serviceVersion;
    /**
     * A boxed Integer, so an unset order is null rather than 0.
     */
    private Integer parameterOrder;
    private String expandVar1;
    private String tenantCode;

}
