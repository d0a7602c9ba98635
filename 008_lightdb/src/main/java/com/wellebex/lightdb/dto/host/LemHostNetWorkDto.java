/*
 * Extends its base class's fields with a network card name.
 */
package com.wellebex.lightdb.dto.host;

import com.wellebex.lightdb.dto.LemBaseHostMonitorDto;
import lombok.Data;

@Data
public class LemHostNetWorkDto extends LemBaseHostMonitorDto {
    /**
     * 网卡名称
     */
    private String networkCardName;
}
