package com.wellebex.lightdb.pagedesinger.dto;

import lombok.Data;

import java.util.Map;

import java.io.Serializable;

/**
 * File import request of a tab: file bytes and type, sheet, target service and options.
 */
@Data
public class ImportDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] bytes;
    private String type;
    /**
     * Boxed, like cleanDuplicate, so null means not set and is distinct from 0 or false.
     */
    private Integer sheetIndex;
    private String serviceCode;
    private String importTabCode;
    private Boolean cleanDuplicate;
    private Map<String, Object> expandMap;
}
