package com.wellebex.lightdb.dto;

import lombok.Data;

/**
 * DB Instance Bean
 */
@Data
public class LemBaseInstance {
    /**
     * db instance Ip
     */
    private String instanceIp;
    /**
     * db instance Port
     */
    private Integer instancePort;
}
