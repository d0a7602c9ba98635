/*
 * Serializable wrapper around one list of strings, syncTables, with Lombok-generated accessors,
 * equals, hashCode and toString.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SyncRoleDTO implements Serializable {

    private List<String> syncTables;

}
