/*
 * Groups an instance ip and port with a key and a first query string.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LogKeyModel {
    private String instanceIp;
    private Integer instancePort;
    private String key;
    private String firstQuery;
}
