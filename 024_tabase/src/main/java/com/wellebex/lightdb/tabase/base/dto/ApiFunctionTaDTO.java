/*
 * Pairs one taCode and name with its API function list; ApiFunctionTreeDTO nests these in its
 * taList.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ApiFunctionTaDTO implements Serializable {
    private String hstaApiLogin;

    private String taCode;

    private String taName;

    private List<ApiFunctionListDTO> apiList;

    private static final long serialVersionUID = 1L;

}
