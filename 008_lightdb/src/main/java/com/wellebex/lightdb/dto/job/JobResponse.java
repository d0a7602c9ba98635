/*
 * Read-only job outcome (success flag and message), built through Lombok's builder.
 */
package com.wellebex.lightdb.dto.job;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class JobResponse {
    private boolean executeResult;
    private String resultMessage;
}
