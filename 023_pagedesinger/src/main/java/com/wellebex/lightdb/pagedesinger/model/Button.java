/*
 * Serializable Lombok bean that describes a button: its codes, name, tag group and order, and its
 * linked component, tab, view, tenant and resource codes. It also holds the names of its verify,
 * request and callback functions or services.
 */
package com.wellebex.lightdb.pagedesinger.model;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Getter
@Setter
public class Button implements Serializable {

    private Long id;

    private String buttonCode;

    private String buttonBizCode;

    private String name;

    private String tagGroup;

    /**
     * BigDecimal keeps the ordering value exact, including fractional positions.
     */
    private BigDecimal tagOrder;

    private String componentCode;

    private String verifyFunction;

    private String attribute;

    private String verifyServiceCode;

    private String requestServiceCode;

    private String tabCode;

    private String openViewCode;

    private String tenantCode;

    private String resourceCode;

    private String callbackFunction;

    private List<String> buttonBizCodeList;

    private static final long serialVersionUID = 1L;
}
