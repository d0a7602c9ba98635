/*
 * Pairs a taCode with its list of RoleFund entries for serialization; Lombok @Data supplies
 * accessors and equality.
 */
package com.wellebex.lightdb.tabase.base.dto;

import com.wellebex.lightdb.tabase.base.model.RoleFund;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TaRoleFundDTO implements Serializable {

    private String taCode;

    private List<RoleFund> roleFundList;
}
