/*
 * Bundles a log-progress record with a timestamp, step text, step status and final-step flag;
 * Lombok generates accessors, constructors and a builder.
 */
package com.wellebex.lightdb.dto.logprogress;

import com.wellebex.lightdb.model.logprogress.LemLogProgress;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class LemLogProgressHolder {
    private long currentTimeMillis;
    private LemLogProgress logProgress;
    private String stepInfo;
    private String stepStatus;
    private int finalStepFlag;
}
