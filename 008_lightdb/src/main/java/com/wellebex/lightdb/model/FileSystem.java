/*
 * Carries one file system's usage figures as a Lombok @Data bean; sizes stay strings, while useage
 * alone is a BigDecimal.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class FileSystem
{
    private String deviceName;
    private String partName;
    private String sysName;
    private String allSpace;
    private String usedSpace;
    private String idleSpace;
    private BigDecimal useage;
    private String mountPoint;
}
