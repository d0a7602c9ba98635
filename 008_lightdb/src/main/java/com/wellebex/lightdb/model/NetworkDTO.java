/*
 * Carries a host id, a network name and a pid with its pname, using Lombok accessors.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class NetworkDTO {
    private Integer hostId;
    private String networkName;
    private Integer pid;
    private String pname;
}
