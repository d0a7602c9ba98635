package com.wellebex.lightdb.model.database;

import lombok.Data;

import java.util.Date;

/**
 * 实例分片详情
 *
 */
@Data
public class LemInstanceShardsDetail {
	/** 表名 */
	private String tableName;
	/** 分片ID */
	private Long shardid;
	/** 数据库名 */
	private String dbName;
	/** 分片名 */
	private String shardName;
	/** 分片大小 */
	private Long shardSize;
	/** 实例IP */
	private String instanceIp;
	/** 实例PORT */
	private Integer instancePort;
	/** 集群ID */
	private Integer clusterId;
	/** 采样时间 */
	private Date sampleTime;

}
