/*
 * Pairs a query id and its SQL text with a count.
 */
package com.wellebex.lightdb.dto.sample;

import lombok.Data;

@Data
public class LemSampleTopSqlDto {

    private Long queryId;

    private String sqlContent;

    private Long count;
}
