/*
 * Adds an instance status code and its display name to the inherited instance fields. Equality
 * compares only these two.
 */
package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.model.database.vo.LemInstanceHaVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class LemInstanceStartOrStopOutDTO extends LemInstanceHaVO {

    private String instanceStatus;

    private String instanceStatusName;
}
