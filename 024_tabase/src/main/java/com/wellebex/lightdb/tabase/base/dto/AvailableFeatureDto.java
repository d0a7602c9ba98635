/*
 * Feature record whose name, default version and status are required by bean validation; installed
 * version and owner may be null.
 */
package com.wellebex.lightdb.tabase.base.dto;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class AvailableFeatureDto {
    @NotNull
    private String featureName;
    @NotNull
    private String defaultVersion;
    private String installedVersion;
    private String owner;
    @NotNull
    private String status;
}
