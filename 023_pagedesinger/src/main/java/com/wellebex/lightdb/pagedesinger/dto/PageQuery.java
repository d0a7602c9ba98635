package com.wellebex.lightdb.pagedesinger.dto;

import lombok.Data;

import java.util.Date;

import java.io.Serializable;

/**
 * Saved query condition of a user on a tab (row form: the form data as JSON text).
 */
@Data
public class PageQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String tenantCode;
    private Long userId;
    private String tabCode;
    private String serviceCode;
    private String queryName;
    private String queryDesc;
    /**
     * Stored as JSON text. PageQueryDTO carries the same data as a JSONObject.
     */
    private String formData;
    private Date createDate;
}
