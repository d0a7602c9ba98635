package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

/**
 * 数据库临时文件采样表（lem_db_temp_file_log）
 */
@Data
public class LemDbTempFileLog {
    /**
    * id
    */
    private Long id;

    /**
    * instance_ip（实例IP地址）
    */
    private String instanceIp;

    /**
    * instance_port（实例IP端口）
    */
    private Integer instancePort;

    /**
     * instance_port_incr(实例IP端口+1)
     */
    private Integer instancePortIncr;

    /**
    * instance_name（实例名称）
    */
    private String instanceName;

    /**
    * log_file（日志文件）
    */
    private String logFile;

    /**
    * log_file_pointer（日志文件指针）
    */
    private Long logFilePointer;

    /**
    * db_log_level（日志级别）
    */
    private Integer dbLogLevel;

    /**
     * db_log_level_incr（日志级别+1）
     */
    private Integer dbLogLevelIncr;

    /**
    * db_log_sql（日志SQL内容）
    */
    private String dbLogSql;

    /**
     * sql_tsv（日志sql内容全文搜索字段）
     */
    private String sqlTsv;

    /**
    * db_log_content（日志内容）
    */
    private String dbLogContent;

    /**
     * content_tsv（日志内容全文搜索字段）
     */
    private String contentTsv;

    /**
    * timeline（时间线）
    */
    private Integer timeline;

    /**
     * timeline_incr（时间线+1）
     */
    private Integer timelineIncr;

    /**
    * db_log_time（日志创建时间）
    */
    private Date dbLogTime;

    /**
    * sampleTime（数据库采样的时间点）
    */
    private Date sampleTime;

    /**
    * db_log_time_minute（日志创建时间(精确到分钟级别)）
    */
    private Date dbLogTimeMinute;

    /**
    * db_log_message（日志信息）
    */
    private String dbLogMessage;

    /**
     * log_tsv（日志信息全文搜索字段）
    */
    private String logTsv;

    /**
    * temp_file_size（临时文件大小）
    */
    private Long tempFileSize;

}
