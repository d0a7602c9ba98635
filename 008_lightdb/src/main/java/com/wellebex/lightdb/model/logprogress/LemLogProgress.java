/*
 * Lombok-backed record of one logged step in a business operation's progress, holding step
 * position, status, timing, final-step flag, user and timestamps; Lombok generates accessors, a
 * builder and both constructors.
 */
package com.wellebex.lightdb.model.logprogress;

import java.util.Date;

import org.hibernate.validator.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LemLogProgress {
	private Integer id;

	private String businessName;
	/**
	 * Bean Validation rejects a null, empty or whitespace-only businessId, but only when a
	 * validator checks this object.
	 */
	@NotBlank(message = "业务场景操作唯一标识不能为空")
	private String businessId;



	private Integer stepNo;

	private Integer stepNoIncr;

	private Integer totalStep;

	private Integer totalStepIncr;

	private String stepDesc;

	private String stepInfo;


	private String stepStatus;

	private Integer costTime;

	private Integer costTimeIncr;


	private Integer finalStepFlag;

	private Integer finalStepFlagIncr;

	private Integer userId;

	private Integer userIdIncr;

	private Date createTime;

	private Date updateTime;




}
