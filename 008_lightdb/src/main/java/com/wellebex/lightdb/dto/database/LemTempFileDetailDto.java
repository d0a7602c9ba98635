/*
 * Adds a work-time range list, a database log text and a log SQL text to the base monitoring DTO.
 * Equality compares only these three.
 */
package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.dto.LemBaseDbMonitorDto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class LemTempFileDetailDto extends LemBaseDbMonitorDto {
    private List<String> workTimeRange;
    private String dbLogContent;
    private String dbLogSql;
}
