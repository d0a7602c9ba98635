/*
 * Request parameters for aas sampling, adding database name, time window and event filters to the
 * inherited fields.
 */
package com.wellebex.lightdb.dto.sample;

import com.wellebex.lightdb.dto.InstanceIpPortDto;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class LemSampleAASReqDto extends InstanceIpPortDto {

    private String dbName;

    private Date startTime;

    private Date endTime;

    /**
     * Bean validation rejects a null value with a message saying the time interval cannot be
     * empty.
     */
    @NotNull(message = "时间区间不能为空")
    private Integer timeRange;

    /**
     * Stays 10 when the caller does not set it.
     */
    private Integer intervalTime = 10;

    private List<String> typeEventList;

    private String redisKey;

    private Set<String> eventTypeSet;
}
