/*
 * Serializable fund filter and result holder; Lombok @Data generates getters, setters, equals,
 * hashCode and toString over all fields.
 */
package com.wellebex.lightdb.tabase.meta.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FundInfoDTO implements Serializable {
    private String fundCode;
    private String fundName;
    private List<String> managerCode;
    private String taCode;
    private List<String> fundType;
    private String tenantCode;
    private String departmentType;
    private String isYuEBao;
    /**
     * Primitive, so it defaults to false; Lombok names its getter isHasAuthFlag.
     */
    private boolean hasAuthFlag;
    private List<String> investOrient;
    private List<String> departmentTypes;
    private List<ManagerDTO> managerList;
    private Long roleId;
    private String searchCode;

}
