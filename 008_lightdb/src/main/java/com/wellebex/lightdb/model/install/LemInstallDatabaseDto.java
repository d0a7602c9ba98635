/*
 * Holds an install request: the package, an ltBase value and a list of LemHost targets, with
 * Lombok @Data generating the accessors.
 */
package com.wellebex.lightdb.model.install;

import com.wellebex.lightdb.model.host.LemHost;

import java.util.List;

import lombok.Data;

@Data
public class LemInstallDatabaseDto {

	private String installPackage;
	private String ltBase;
	private List<LemHost> lemHost;

}
