/*
 * Whole, free and usage space figures for a data directory, held as primitive doubles defaulting
 * to 0.0.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class DataDirectorySpaceDto {
    @NotNull
    private double wholeSpace;
    @NotNull
    private double freeSpace;
    @NotNull
    private double spaceUsage;
}
