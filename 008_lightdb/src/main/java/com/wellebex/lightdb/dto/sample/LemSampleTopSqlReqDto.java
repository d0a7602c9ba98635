/*
 * Adds a start and end time and an integer topN to the inherited instance IP and port.
 */
package com.wellebex.lightdb.dto.sample;

import com.wellebex.lightdb.dto.InstanceIpPortDto;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equals and hashCode compare only startTime, endTime and topN, not the
 * inherited address.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LemSampleTopSqlReqDto extends InstanceIpPortDto {

    private Date startTime;

    private Date endTime;

    private Integer topN;
}
