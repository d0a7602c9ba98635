/*
 * Names an instance by IP and port, with a parameter name and category.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class LemDbGucDto {

    private String instanceIp;

    private Integer instancePort;

    private String name;

    private String category;
}
