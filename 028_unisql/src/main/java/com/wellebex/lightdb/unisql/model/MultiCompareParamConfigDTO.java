/*
 * A Lombok bean pairing a tenant with one parameter key and its value.
 */
package com.wellebex.lightdb.unisql.model;

import lombok.Data;

/**
 * 比对服务下发的参数配置
 */
@Data
public class MultiCompareParamConfigDTO {
    private String tenantName;
    private String paramKey;
    private String paramValue;
}
