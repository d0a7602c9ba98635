/*
 * Holds one template row: its code, display name, template text in templateData and taCode, with
 * accessors from Lombok @Data.
 */
package com.wellebex.lightdb.notify.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A notification message template (notify_template row).
 */
@Data
public class NotifyTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String templateCode;

    private String templateName;

    private String templateData;

    private String taCode;

}
