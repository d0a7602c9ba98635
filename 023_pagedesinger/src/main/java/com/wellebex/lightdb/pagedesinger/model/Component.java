/*
 * Serializable bean holding one page component's display, edit, search and validation settings,
 * with Lombok @Data generating its accessors, equals, hashCode and toString. calcLogicPK combines
 * four of its fields into a single string key.
 */
package com.wellebex.lightdb.pagedesinger.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 组件信息
 * 
 */
@Data
public class Component implements Serializable {

	/**
	 * id
	 */
	private Long id;

	/**
	 * 组件编号
	 */
	private String componentCode;

	/**
	 * 字段名称
	 */
	private String fieldName;

	/**
	 * 组件状态
	 */
	private String componentStatus;

	/**
	 * 数据格式
	 */
	private String viewFormat;

	/**
	 * 渲染参数
	 */
	private String parameters;

	/**
	 * 长度
	 */
	private Integer width;

	/**
	 * 页面交易号
	 */
	private String transType;

	/**
	 * 字典代码
	 */
	private String dictName;

	/**
	 * 服务编号
	 */
	private String serviceCode;

	/**
	 * TAB分页
	 */
	private String tabCode;

	/**
	 * 标签组
	 */
	private String tagGroup;

	/**
	 * 排序
	 */
	private BigDecimal tagOrder;

	/**
	 * 字段代码
	 */
	private String fieldCode;

	/**
	 * 标签名称
	 */
	private String tagName;

	/**
	 * 是否允许编辑
	 */
	private String isEditable;

	/**
	 * 前台是否可以排序
	 */
	private String isOrderable;

	/**
	 * 前台是否可见
	 */
	private String isVisible;

	/**
	 * 前台是否可以作为查询条件
	 */
	private String isSearchable;

	/**
	 * 默认值
	 */
	private String defaultValue;

	/**
	 * 校验规则
	 */
	private String checkRules;

	/**
	 * 租户编码
	 */
	private String tenantCode;

	/**
	 * 是否关键字段（0，1）
	 */
	private String isDuplicateKey;

	/**
	 * 父组件
	 */
	private String parentTagGroup;

	/**
	 * 父组件名称
	 */
	private String parentTagName;

	/**
	 * 渲染函数
	 */
	private String renderFunction;

	/**
	 * 字段说明
	 */
	private String fieldHelpDesc;

	/**
	 * Keeping this fixed at 1L lets serialized instances stay readable after the class is
	 * recompiled, as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;


	/**中台返回字段名称*/
	private List<String> fieldCodeList;

	/**
	 * 标准交易代码（后台管理系统校验信息中存在）
	 */
	private List<String> taCodeList;

	private String dataType;

	/**
	 * Length and precision are Long wrappers, so they stay null when never set.
	 */
	private Long dataLength;

	private Long dataPrecision;

	/**
	 * 是否来自中台
	 */
	private String checked;

	/**
	 * 以 租户-表格-标签-字段 组成逻辑主键
	 */
	public String calcLogicPK() {
		StringBuffer sb = new StringBuffer();
		// For tenant T1, tab main, group g1 and field name, the key becomes T1-main-g1-name; a
		// null part is appended as the text null.
		sb.append(tenantCode)
				.append("-")
				.append(tabCode)
				.append("-")
				.append(tagGroup)
				.append("-")
				.append(fieldCode);
		return sb.toString();
	}

}
