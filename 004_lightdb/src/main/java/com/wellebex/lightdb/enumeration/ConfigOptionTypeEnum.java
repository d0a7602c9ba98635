/*
 * Names the three configuration choices: install only, install and create, or developer.
 */
package com.wellebex.lightdb.enumeration;

public enum ConfigOptionTypeEnum {
	INSTALL,
	INSTALL_AND_CREATE,
	DEVELOPER;
}
