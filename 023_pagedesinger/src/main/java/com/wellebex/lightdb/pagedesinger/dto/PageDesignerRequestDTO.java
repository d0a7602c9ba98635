package com.wellebex.lightdb.pagedesinger.dto;

import lombok.Data;

import java.util.Map;

import java.io.Serializable;

/**
 * Call of a page-designer service: the service code, its parameters and the page's extra parameters.
 */
@Data
public class PageDesignerRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serviceCode;
    /**
     * An Object, so any service's parameter shape fits. expandParams holds the page's extra values
     * by name.
     */
    private Object serviceParams;
    private Map<String, Object> expandParams;
}
