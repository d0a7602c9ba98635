package com.wellebex.lightdb.pagedesinger.dto;

import lombok.Data;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Saved query condition of a user on a tab (request form: the form data as an object).
 */
@Data
public class PageQueryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no tenant, user or create date, unlike PageQuery, so these cannot come from the request.
     */
    private Long id;
    private String tabCode;
    private String serviceCode;
    private String queryName;
    private String queryDesc;
    private JSONObject formData;
}
