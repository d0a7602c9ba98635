package com.wellebex.lightdb.pagedesinger.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 组件属性
 **/
@Data
public class ComponentDTO implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -6009657930502244256L;

    /**
     * 展示顺序，代表组件在页面所在位置的序号
     */
    private int displayOrder;

    /**
     * 是否可编辑
     */
    private boolean editable;

    /**
     * 是否可排序
     */
    private boolean orderable;

    /**
     * 是否可查询
     */
    private boolean searchable;

    /**
     * 是否可见
     */
    private boolean visible;

    /**
     * 是否可编辑，jackson序列化会将boolean几个类型自动截去is产生字段命名混乱，使用这个字段代替，不对外使用
     */
    @JsonProperty("isEditable")
    private boolean editableFlag;

    /**
     * 是否可排序，jackson序列化会将boolean几个类型自动截去is产生字段命名混乱，使用这个字段代替，不对外使用
     */
    @JsonProperty("isOrderable")
    private boolean orderableFlag;

    /**
     * 是否可查询，jackson序列化会将boolean几个类型自动截去is产生字段命名混乱，使用这个字段代替，不对外使用
     */
    @JsonProperty("isSearchable")
    private boolean searchableFlag;

    /**
     * 是否可见，jackson序列化会将boolean几个类型自动截去is产生字段命名混乱，使用这个字段代替，不对外使用
     */
    @JsonProperty("isVisible")
    private boolean visibleFlag;



    /**
     * 组件类型，如input，organize-tree等
     */
    private String type;

    /**
     * 关键字，用于布局展现，如auto-h
     */
    private String keyword;

    /**
     * 主键
     */
    private Long id;

    /**
     * 组件名称
     */
    private String componentCode;

    /**
     *  字段名称
     */
    private String fieldName;

    /**
     * 组件状态
     */
    private String componentStatus;

    /**
     * 视图格式，一般为自定义时输入的html
     */
    private String viewFormat;

    /**
     * 该组件的参数
     */
    private String parameters;

    /**
     * 宽度
     */
    private Integer width;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 字典名称
     */
    private String dictName;

    /**
     * 服务代码
     */
    private String serviceCode;

    /**
     * 所属的TAB页
     */
    private String tabCode;

    /**
     * 标签分组，按照这个分组后会生成指定顺序的分组响应体
     */
    private String tagGroup;

    /**
     * 所属标签组中的顺序
     */
    private BigDecimal tagOrder;

    /**
     * 所属字段代码，用于和模型建立关联关系
     */
    private String fieldCode;

    /**
     * 标签名称
     * 在前端展示，如商品编号
     */
    private String tagName;

    /**
     * 默认值
     */
    private String defaultValue;

    /**
     * 校验规则
     */
    private String checkRules;

    /**
     * 租户代码
     */
    private String tenantCode;

    /**
     * 重复键标识
     */
    private String isDuplicateKey;

    /**
     * 父标签组
     */
    private String parentTagGroup;

    /**
     * 父标签名称
     */
    private String parentTagName;

    /**
     * 渲染函数
     */
    private String renderFunction;

    /**
     * 字段描述
     */
    private String fieldHelpDesc;

    /**
     * 多源tab页
     */
    private String longTaCode;

    /**
     * 多源字段代码
     */
    private List<String> fieldCodeList;

    /**
     * 多源tab页集合
     */
    private List<String> taCodeList;

    /**
     * 字段类型
     */
    private String dataType;

    /**
     * 字段长度
     */
    private Long dataLength;

    /**
     * 字段精度
     */
    private Long dataPrecision;
}
