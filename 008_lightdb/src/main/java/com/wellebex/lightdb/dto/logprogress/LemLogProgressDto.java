/*
 * Log-progress model extended with a page-query flag.
 */
package com.wellebex.lightdb.dto.logprogress;

import com.wellebex.lightdb.model.logprogress.LemLogProgress;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equals and hashCode compare only pageQueryFlag and ignore inherited fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LemLogProgressDto extends LemLogProgress {

    private Integer pageQueryFlag = 0;
}
