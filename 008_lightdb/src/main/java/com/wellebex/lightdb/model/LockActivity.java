/*
 * Pairs one lock entry with details of the session holding or awaiting it, as a Lombok @Data bean.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class LockActivity
{
    private Integer pid;
    private boolean granted;
    private String mode;
    private boolean fastPath;
    private String transactionId;

    /**
     * From here down the fields describe the session: database, client, timing and current query.
     */
    private String datName;
    private String applicationName;
    private String usename;
    /**
     * LocalDateTime keeps no zone or offset.
     */
    private LocalDateTime xactStart;
    private LocalDateTime queryStart;

    private String query;
    private String clientAddr;
    private Integer clientPort;
    private String state;
}
