/*
 * Groups hosts under one cluster id so that Bean Validation can check both.
 */
package com.wellebex.lightdb.model.host;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

import lombok.Data;

@Data
public class LemHostClusterVO {

	@NotNull(message = "clusterId不能为空")
	private Integer clusterId;
	@Valid
	@NotEmpty(message = "主机列表不能为空")
	private List<LemHost> lemHosts;

}
