/*
 * Extends the monitor DTO with a list of wait-event time range strings.
 */
package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.dto.LemBaseDbMonitorDto;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * Because callSuper is false, equals and hashCode compare only that list, not inherited fields.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class LemWaitEventSqlInfoDto extends LemBaseDbMonitorDto {
    private List<String> WaitEventTimeRange;
}
