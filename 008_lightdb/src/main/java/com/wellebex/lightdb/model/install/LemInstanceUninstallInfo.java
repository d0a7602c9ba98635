/*
 * Adds ltHome and ltBase strings to the inherited LemInstance fields, and Lombok @Data generates
 * the accessors.
 */
package com.wellebex.lightdb.model.install;

import com.wellebex.lightdb.model.database.LemInstance;

import lombok.Data;

@Data
public class LemInstanceUninstallInfo extends LemInstance {
	String             ltHome;
	String             ltBase;
}
