/*
 * Uninstall request naming a host by IPv4 address and an instance port, checked by Bean
 * Validation.
 */
package com.wellebex.lightdb.model.install;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotBlank;

import lombok.Data;

@Data
public class LemUninstallDto {
	@NotBlank(message = "缺少hostIp信息")
	@Pattern(regexp="^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$",message="ip格式不正确")
	private String    hostIp;
	/**
	 * Only presence is checked, and no port range is enforced.
	 */
	@NotNull(message = "缺少instancePort端口信息")
	private Integer   instancePort;
}
