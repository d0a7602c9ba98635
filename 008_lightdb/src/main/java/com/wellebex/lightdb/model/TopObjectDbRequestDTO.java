/*
 * Lombok @Data holder pairing an instance IP and port with a top-N count.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class TopObjectDbRequestDTO {
    private String instanceIp;
    private Integer instancePort;
    private Integer rankTopN;
}
