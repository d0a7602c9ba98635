/*
 * Request holding a tooltip key, explanation text and an isChart value stored as an Integer.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChartSettingReqDto implements Serializable {

    private String tooltipKey;

    private String chartExplain;

    private Integer isChart;
}
