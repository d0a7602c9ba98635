/*
 * Extends LemHost with agentPort and databaseRole, both kept as text, and Lombok @Data generates
 * the accessors.
 */
package com.wellebex.lightdb.model.install;

import com.wellebex.lightdb.model.host.LemHost;

import lombok.Data;

@Data
public class LemInstallHost extends LemHost {
	String agentPort;
	String databaseRole;
}
