/*
 * Describes one feature by name, with default and installed versions, owner and status as strings.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

@Data
public class AvailableFeatureVo {

    private String featureName;

    private String defaultVersion;

    private String installedVersion;

    private String owner;

    private String status;
}
