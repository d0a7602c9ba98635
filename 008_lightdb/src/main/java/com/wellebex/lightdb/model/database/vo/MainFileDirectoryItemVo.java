/*
 * Lombok @Data holder of one name and its setting value, both strings.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Data;

@Data
public class MainFileDirectoryItemVo {

    private String name;

    private String setting;
}
