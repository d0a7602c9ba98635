package com.wellebex.lightdb.pagedesinger.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 页面按钮扩展
 */
@Data
public class PageButtonExtand implements Serializable {

    /**
     * 主键id
     */
    private Long     id;
    /**
     * 按钮主键id
     */
    private Long     buttonId;
    /**
     * 扩展类型
     */
    private String   extType;
    /**
     * 扩展项
     */
    private String   extItem;
    /**
     * 扩展参数
     */
    private String   extParams;
    /**
     * 扩展描述
     */
    private String   extDesc;
    /**
     * 所属表单code
     */
    private String   tabCode;
    /**
     * 所属按钮code
     */
    private String   buttonBizCode;

}
