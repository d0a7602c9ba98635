/*
 * Pairs a setting name with its value as text.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LemDbGucParamDto {

    private String name;

    private String setting;
}
