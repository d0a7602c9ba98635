package com.wellebex.lightdb.backman.dto;

import com.wellebex.lightdb.backman.model.LemBackupTask;
import lombok.Data;

import java.util.Date;

/**
 * 业务实例物理备份信息 Dto
 */
@Data
public class LemBackupInfoAllDto extends LemBackupTask {

    /* 全量 host */
    /** 集群id */
    private Integer clusterId;
    /** 数据库服务器id */
    private Integer serverId;
    /** 数据库服务器Ip */
    private String serverIp;
    /** 数据库服务器用户 */
    private String serverUser;
    /** 数据库服务器密码 */
    private String serverPassword;
    /** 数据库服务器ssh端口 */
    private Short serverSshPort;
    /** 数据库服务器ssh端口(后) */
    private Short serverSshPortIncr;
    /** 数据库服务器上备份程序路径 */
    private String ltProbackupPath;
    /** 数据库服务器上备份程序版本 */
    private String ltProbackupVersion;
    /** 硬盘预警阈值大小 */
    private Short thresholdStorageSize;
    /** 硬盘预警阈值大小(后) */
    private Short thresholdStorageSizeIncr;
    /** 硬盘预警比 */
    private Double thresholdStorageRatio;
    /** 硬盘预警比(后) */
    private Double thresholdStorageRatioIncr;

    /* 全量 directory  */
    /** 备份目录id */
    private Integer directoryId;
    /** 备份目录的数据库主机Id(后) */
    private Integer serverIdIncr;
    /** 备份目录 */
    private String backupDirectory;
    /** 备份目录是否已初始化 */
    private Short initialized;
    /** 备份目录是否已初始化(后) */
    private Short initializedIncr;

    /* 全量 instance  */
    /** 实例所在的宿主机id */
    private Integer hostId;
    /** 实例在集群里面的角色 */
    private String instanceRole;
    /** 实例数据库端口 */
    private Integer instancePort;
    /** 实例数据库端口(后) */
    private Integer instancePortIncr;
    /** 实例名称 */
    private String instanceName;
    /** 实例用户 */
    private String instanceUser;
    /** 实例密码 */
    private String instancePwd;
    /** 实例启动时间 */
    private Date instanceStartTime;
    /** 实例主机虚拟ip */
    private String virtualIp;
    /** 实例家目录 */
    private String instanceHomePath;
    /** 实例数据目录 */
    private String instanceDataPath;
    /** 实例状态 */
    private String instanceStatus;
    /** 备份实例的时间线 */
    private Integer timeline;
    /** 备份实例的时间线(后) */
    private Integer timelineIncr;
    /** 备份实例的上流实例id */
    private Integer upstreamId;
    /** 备份实例的上流实例id(后) */
    private Integer upstreamIdIncr;
    /** 备份实例的同步状态 */
    private String syncState;
    /** 备份实例的集群状态 */
    private String ltclusterStatus;
    /** 备份实例的keepalived状态 */
    private String keepalivedStatus;

    /* 全量 business_host  */
    /** 业务机Ip */
    private String instanceHostIp;
    /** 业务机ssh端口 */
    private Integer instanceHostSshPort;
    /** 业务机用户 */
    private String instanceHostUser;
    /** 业务机密码 */
    private String instanceHostPwd;

    /** 格式化备份实例名称 */
    public String formatInstanceName() {
        // Uses the business host IP and instancePort, not serverIp or instancePortIncr, so the
        // host and port together tell instances apart. String concatenation turns a null IP or
        // port into the text "null" instead of throwing. For port 5432 the result is "instance_"
        // plus the IP plus "_5432".
        return "instance_" + this.getInstanceHostIp() + "_" + this.getInstancePort();
    }

}
