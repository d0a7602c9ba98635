/*
 * Request data for Bean Validation with a required instance id, a required port and an optional
 * business id.
 */
package com.wellebex.lightdb.backman.dto;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Range;

import lombok.Data;

@Data
public class RestoreInstanceStartRequestDto {

    /**
     * Rejects null and any value outside 1–65535, reporting the message "端口错误" (port error).
     */
    @NotNull
    @Range(min = 1, max = 65535, message = "端口错误")
    private Integer             port;

    @NotNull
    private Long                id;

    private String              logProgressBusinessId;

}
