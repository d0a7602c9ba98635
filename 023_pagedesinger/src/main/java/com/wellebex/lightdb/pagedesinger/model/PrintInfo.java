/*
 * Holds one form's print settings and print record as a plain serializable bean. Lombok @Data
 * generates getters, setters, equals, hashCode and toString over every instance field, and the
 * class has no other logic. Titles, styles, paper size and margins are kept as raw strings. The
 * print date is also a String, not a date type, so any format rule belongs to the code that fills
 * or reads it.
 */
package com.wellebex.lightdb.pagedesinger.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 设置打印信息
 */
@Data
public class PrintInfo implements Serializable {

    /**
     * 主键id
     */
    private Long        id;
    /**
     * 租户code
     */
    private String      tenantCode;
    /**
     * 打印类型
     */
    private String      printType;
    /**
     * 关联表单code
     */
    private String      tabCode;

    /**
     * 打印模板
     */
    private String      templateCode;

    /**
     * 打印标题
     */
    private String      printTitle;

    /**
     * 打印标题-样式
     */
    private String      printTitleStyle;

    /**
     * 打印标题-预览
     */
    private String      printTitlePrePage;

    /**
     * 打印子标题
     */
    private String      printSubTitle;

    /**
     * 打印子标题-样式
     */
    private String      printSubTitleStyle;

    /**
     * 打印脚标题
     */
    private String      printFooterTitle;

    /**
     * 打印脚标题-样式
     */
    private String      printFooterTitleStyle;
    /**
     * 打印纸张样式
     */
    private String      printPaperStyle;

    /**
     * 打印样式
     */
    private String      printStyle;
    /**
     * 打印边距
     */
    private String      printMargin;
    /**
     * 关联事物信息
     */
    private String      taCode;
    /**
     * 打印状态
     */
    private String      printStatus;
    /**
     * 打印员工id
     */
    private BigDecimal  printUserId;
    /**
     * 打印员工id标识位
     */
    private BigDecimal  printUserIdIncr;
    /**
     * 打印时间
     */
    private String printDate;

    /**
     * Fixed version stamp for Java serialization; changing it makes earlier serialized instances
     * fail to deserialize. Being static, it stays out of the generated equals and hashCode.
     */
    private static final long serialVersionUID = 1L;

}
