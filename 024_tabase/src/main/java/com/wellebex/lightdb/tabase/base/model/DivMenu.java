package com.wellebex.lightdb.tabase.base.model;

import lombok.Data;

import java.io.Serializable;

/**
 * lightdb基础表-首页-功能菜单
 */

@Data
public class DivMenu implements Serializable {

    /**
     * em||
     * 记录唯一标识
     */
    private Long id;
    /**
     * em||
     * 首页类
     */
    private String homeModeClass;
    /**
     * em||
     * 功能分类代码
     */
    private String homeModeCode;
    /**
     * em||
     * 功能分类名称
     */
    private String homeModeName;
    /**
     * em||
     * 链接
     */
    private String url;
    /**
     * em||
     * 展示顺序
     */
    private Long orderNum;
    /**
     * em||
     * 展示顺序排序
     */
    private Long orderNumIncr;
    /**
     * em||
     * 账套
     */
    private String taCode;

    /**
     * The value is fixed at 1 so that streams written before a field change still deserialize.
     */
    private static final long serialVersionUID = 1L;
}
