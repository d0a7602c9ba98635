/*
 * Adds a required deployMode of "0", "1" or "2" to the inherited instance fields. Generated equals
 * and hashCode compare only deployMode.
 */
package com.wellebex.lightdb.dto.database;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class LemInstanceStartOrStopInDTO extends LemInstanceHaDTO {
    @NotNull(message = "deployMode不能为空!")
    @Pattern(regexp = "[0-2]", message = "集群部署模式输入不正确!")
    private String deployMode;
}
