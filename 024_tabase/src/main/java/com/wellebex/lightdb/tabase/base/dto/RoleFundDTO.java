/*
 * Pairs one role id with its list of TaRoleFundDTO entries in a serializable object.
 */
package com.wellebex.lightdb.tabase.base.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RoleFundDTO implements Serializable {

    private Long roleId; //角色id

    private List<TaRoleFundDTO> taRoleFundList; //角色对应的基金列表
}
