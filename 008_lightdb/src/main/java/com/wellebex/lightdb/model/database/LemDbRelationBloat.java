/*
 * Carries one bloat sample for a database on an instance, namely bloatSence and its change from
 * the prior sample in bloatSenceIncr. Lombok @Data supplies the accessors, and sampleTime defaults
 * to creation time.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class LemDbRelationBloat {

    private Long id;

    /***
     * 实例ip
     * */
    private String instanceIp;
    /***
     * 实例端口
     * */
    private Long instancePort;

    /***
     * 实例端口增量
     * */
    private Long instancePortIncr;

    /***
     * 实例名称
     * */
    private String instanceName;

    /***
     * 库名称
     * */
    private String databaseName;


    /***
     * 采样时间
     * */
    private Date sampleTime = new Date();

    /***
     * 表空间使用大小 - 表大小
     * */
    private BigDecimal bloatSence;

    /***
     * 表空间使用大小 - 表大小 差值增量（bloatSence 值 - 上一个采样周期值）
     * */
    private BigDecimal bloatSenceIncr;

}
