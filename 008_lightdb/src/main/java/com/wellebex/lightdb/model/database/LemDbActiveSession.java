/*
 * Holds one sample of a database instance's connection counts (maximum, total, active, idle and
 * standby), along with its IP, port, name and timeline. Each measured value is paired with an
 * Integer field ending in Incr, which the comments call its collection control basis. sampleTime
 * defaults to the time the object is created.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

@Data
public class LemDbActiveSession {
    private Long id;
    //IP
    private String instanceIp;
    //实例端口
    private Integer instancePort;
    //端口采集控制依据
    private Integer instancePortIncr;
    //实例名称
    private String instanceName;
    //数据库实例的最大连接数
    private Integer maxConnections;
    //最大连接数采集控制依据
    private Integer maxConnectionsIncr;
    //数据库当前连接总数
    private Integer allConnections;
    //连接总数采集控制依据
    private Integer allConnectionsIncr;
    //数据库当前活跃线程数
    private Integer activeConnections;
    //活跃连接采集控制依据
    private Integer activeConnectionsIncr;
    //数据库当前空闲连接数
    private Integer idleConnections;
    //空闲连接采集控制依据
    private Integer idleConnectionsIncr;
    //作为standby的连接数
    private Integer backendConnections;
    //standy连接采集控制依据
    private Integer backendConnectionsIncr;
    //采样时间
    private Date sampleTime = new Date();
    //采集时间线
    private Integer timeline;
    //时间线采集控制依据
    private Integer timelineIncr;
}
