/*
 * Carries one database instance's inherited data together with its cluster, host, agent and status
 * fields; Lombok's @Data generates the accessors, equality and toString, and the no-argument
 * constructor presets the agent type.
 */
package com.wellebex.lightdb.model.database;

import com.wellebex.lightdb.enums.AgentTypeEnum;
import lombok.Data;

import java.util.Date;

/**
 * 实体类
 *
 */
@Data
public class LemInstanceDetail extends LemInstance {

	/** 集群类型 */
	private String clusterType;
	/** 代理包绝对路径 */
	private String agentPackageAbsolutePath;
	/** 代理路径 */
	private String agentPath;
	/** 代理端口 */
	private Integer agentPort;
	/** 执行时间 */
	private String executeTime;
	/** 实例角色 */
	private String instanceRoleName;
	/** 实例类型 */
	private String instanceTypeName;
	/** 实例状态 */
	private String instanceStatusName;
	/** 主机名 */
	private String hostName;
	/** 数据库类型 */
	private String databaseTypeName;
	/** 上次备份时间 */
	private Date lastBackUpTime;
	/**
	 * 距离紧急autovacuum事务id回卷的百分比
	 */
	private Integer percentTowardsEmergencyAutovac;
	/**
	 * Unlike the fields above, these have no descriptions of their own, so callers must rely on
	 * their names.
	 */
	private String hostIp;
	private Integer clusterId;
	private String clusterName;
	private String clusterDefault;
	private String deployMode;
	private String instanceIp;
	private String databaseVersion;
	/** 空上游ID */
	private String nullUpstreamId;
	/** 集群状态 */
	private String  ltclusterStatusName;
	/** 集群暂停状态 */
	private String  ltclusterPausedName;
	/** 代理状态 */
	private String agentStatus;
	/** 代理状态名称 */
	private String agentStatusName;
	/** 代理类型 */
	private String agentType;

	/**
	 * Every new object starts with the instance-agent type, so agentType is non-null until
	 * setAgentType replaces it.
	 */
	public LemInstanceDetail() {
		this.agentType = AgentTypeEnum.INSTANCE_AGENT.getType();
	}

}
