package com.wellebex.lightdb.dto.database;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * <p><b>Title:</b><i>测试连通性DTO</i></p>
 * <p>Desc:测试连通性DTO</p>
 */
@Data
public class LemInstanceDto {

	/**
	 * 实例Ip
	 */
	@NotNull
	private String instanceIp;

	/**
	 * 实例PORT
	 */
	@NotNull
	private Integer instancePort;

}
