/*
 * Carries one table's live and dead tuple counts, their ratio and relation and toast ages; Lombok
 * @Data generates the accessors.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

/**
 * 表的元组数及年龄信息
 */
@Data
public class LemDbTabAge {
    private String schemaTabName;
    private Long liveTup;
    private Long deadTup;
    /**
     * A primitive double, so it reads 0.0 when unset, where the Long fields read null.
     */
    private double deadDivLive;
    private Long relAge;
    private Long vacNos;
    private String toastName;
    private Long toastAge;
    private Long maxAge;
}
