/*
 * Request body pairing a bean-validated, required instance id with a list of GUC entries.
 */
package com.wellebex.lightdb.model.database;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class LemDbGucModel implements Serializable {
    @NotNull(message = "instanceId不能为空!")
    private Integer instanceId;
    private List<LemDbGuc> lemDbGucList;
}
