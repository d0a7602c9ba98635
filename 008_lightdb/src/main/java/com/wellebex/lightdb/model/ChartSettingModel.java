/*
 * Plain holder for one chart setting; Lombok @Data generates getters, setters, equals, hashCode
 * and toString for all its fields.
 */
package com.wellebex.lightdb.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChartSettingModel {

    private Integer id;

    private String chartExplain;

    private Integer railMinLength;

    private Integer railMaxLength;

    private Date createTime;

    private Date updateTime;

    private String tooltip;

    private String tooltipKey;

    private Integer isChart;
}
