/*
 * Serializable holder for one system parameter row: its tenant, item code and value, plus type,
 * allowed range, display grouping, ordering and validation rule fields. Lombok generates getters,
 * setters and toString only, so with no equals or hashCode two instances compare by identity.
 */
package com.wellebex.lightdb.tabase.meta.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SysParamDTO implements Serializable {

    /**
     * Tenant the parameter belongs to. Every field is a String except paramLevel, so
     * numeric-looking values such as orderNum must be parsed before they are compared as numbers.
     */
    private String tenantCode;
    /**
     * 参数代码
     */
    private String paramItem;
    /**
     * 参数值
     */
    private String paramValue;
    /**
     * 参数类型
     */
    private String paramType;
    /**
     * 参数取值范围
     */
    private String valueBound;
    /**
     *修改人
     */
    private String userModify;
    /**
     * 描述或者属性名称
     */
    private String parameterDescribe;
    /**
     * 显示第一类别
     */
    private String showClass;
    /**
     * 显示子类别
     */
    private String showSubClass;
    /**
     * 显示顺序
     */
    private String orderNum;
    /**
     * 校验规则代码
     */
    private String ruleCode;
    /**
     * 字段校验规则
     */
    private String fieldRules;
    /**
     * 字段校验不通过提示语
     */
    private String fieldMessages;
    /**
     * 参数级别
     */
    private Integer paramLevel;
}
