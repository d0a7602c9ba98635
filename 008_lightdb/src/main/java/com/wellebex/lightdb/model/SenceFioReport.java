/*
 * Holds a single report string behind Lombok-generated accessors.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class SenceFioReport {
    private String report;
}
