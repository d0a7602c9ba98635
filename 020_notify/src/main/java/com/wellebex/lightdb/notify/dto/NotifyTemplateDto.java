/*
 * Carries a template between callers and NotifyTemplateService with the fields of NotifyTemplate
 * plus pageNum and pageSize; Lombok @Data generates its accessors.
 */
package com.wellebex.lightdb.notify.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A notification template query or record, with paging.
 */
@Data
public class NotifyTemplateDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String templateCode;

    private String templateName;

    private String templateData;

    private String taCode;

    private Integer pageNum;

    private Integer pageSize;

}
