/*
 * Describes one field-level component of a page designer tab. It carries its codes and names; how
 * the value is formatted, translated and rendered; whether it is editable, orderable, visible or
 * searchable; its default value and check rules; grouping labels; a spreadsheet comment; and help
 * text. Each of the 27 fields is reached through a plain getter and setter with no checks, and
 * toString prints them all in declaration order. Object fields start null, and only commentSize is
 * primitive and starts at 0.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;

public class TaComponentDTO implements Serializable {

	/**
	 * A different serialization version id makes bytes written under the old id unreadable into
	 * this class.
	 */
	private static final long serialVersionUID = -7456565674009611139L;

	private String componentCode;
	private String fieldName;
	private String componentStatus;
	private String format;
	private String parameters;
	/**
	 * width is an Integer, so null means unset and is distinct from 0.
	 */
	private Integer width;
	private String transType;
	private String dictName;
	private String serviceCode;
	private String tabCode;
	private String tagGroup;
	/**
	 * tagOrder is text here, unlike the BigDecimal in TaButtonDTO, so comparing two values as
	 * strings puts "10" before "9".
	 */
	private String tagOrder;
	private String fieldCode;
	private String tagName;
	/**
	 * The four visibility and editing flags are boxed Short, so each can be null as well as a
	 * number. This class gives no meaning to particular values.
	 */
	private Short isEditable;
	private Short isOrderable;
	private Short isVisible;
	private Short isSearchable;
	private String defaultValue;
	private String checkRules;
	/**
	 * isDuplicateKey is a String, not a Short like the other is-flags above, so callers setting it
	 * must pass text.
	 */
	private String isDuplicateKey;
	private String subTagGroup;
	private String subTagName;
	private String excelComment;
	private String renderFunction;
	private String fieldHelpDesc;
	
	/**
	 * commentSize is a primitive int, so it is 0 until set and can never be null, unlike the other
	 * numeric fields.
	 */
	private int commentSize;

	/**
	 * This explicit no-argument constructor is the only constructor and leaves every field at its
	 * default, so instances are always filled through the setters.
	 */
	public TaComponentDTO() {
	}

	public String getComponentCode() {
		return componentCode;
	}

	public void setComponentCode(String componentCode) {
		this.componentCode = componentCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getComponentStatus() {
		return componentStatus;
	}

	public void setComponentStatus(String componentStatus) {
		this.componentStatus = componentStatus;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getTabCode() {
		return tabCode;
	}

	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}

	public String getTagGroup() {
		return tagGroup;
	}

	public void setTagGroup(String tagGroup) {
		this.tagGroup = tagGroup;
	}

	public String getTagOrder() {
		return tagOrder;
	}

	public void setTagOrder(String tagOrder) {
		this.tagOrder = tagOrder;
	}

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public Short getIsEditable() {
		return isEditable;
	}

	public void setIsEditable(Short isEditable) {
		this.isEditable = isEditable;
	}

	public Short getIsOrderable() {
		return isOrderable;
	}

	public void setIsOrderable(Short isOrderable) {
		this.isOrderable = isOrderable;
	}

	public Short getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(Short isVisible) {
		this.isVisible = isVisible;
	}

	public Short getIsSearchable() {
		return isSearchable;
	}

	public void setIsSearchable(Short isSearchable) {
		this.isSearchable = isSearchable;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getCheckRules() {
		return checkRules;
	}

	public void setCheckRules(String checkRules) {
		this.checkRules = checkRules;
	}

	public String getIsDuplicateKey() {
		return isDuplicateKey;
	}

	public void setIsDuplicateKey(String isDuplicateKey) {
		this.isDuplicateKey = isDuplicateKey;
	}

	public String getSubTagGroup() {
		return subTagGroup;
	}

	public void setSubTagGroup(String subTagGroup) {
		this.subTagGroup = subTagGroup;
	}

	public String getSubTagName() {
		return subTagName;
	}

	public void setSubTagName(String subTagName) {
		this.subTagName = subTagName;
	}

	public String getExcelComment() {
		return excelComment;
	}

	public void setExcelComment(String excelComment) {
		this.excelComment = excelComment;
	}

	/**
	 * Returns 0, not null, when never set.
	 */
	public int getCommentSize() {
		return commentSize;
	}

	public void setCommentSize(int commentSize) {
		this.commentSize = commentSize;
	}

	public String getRenderFunction() {
		return renderFunction;
	}

	public void setRenderFunction(String renderFunction) {
		this.renderFunction = renderFunction;
	}

	public String getFieldHelpDesc() {
		return fieldHelpDesc;
	}

	public void setFieldHelpDesc(String fieldHelpDesc) {
		this.fieldHelpDesc = fieldHelpDesc;
	}
	
	/**
	 * Lists all 27 fields in declaration order for logging.
	 */
	@Override
	public String toString() {
		// Text fields are single-quoted and numbers unquoted. With componentCode "c1", width 120
		// and the rest unset, the output starts TaComponentDTO{componentCode='c1',
		// fieldName='null', and later shows width=120, ending with commentSize=0}.
		final StringBuffer sb = new StringBuffer("TaComponentDTO{");
		sb.append("componentCode='").append(componentCode).append('\'');
		sb.append(", fieldName='").append(fieldName).append('\'');
		sb.append(", componentStatus='").append(componentStatus).append('\'');
		sb.append(", format='").append(format).append('\'');
		sb.append(", parameters='").append(parameters).append('\'');
		sb.append(", width=").append(width);
		sb.append(", transType='").append(transType).append('\'');
		sb.append(", dictName='").append(dictName).append('\'');
		sb.append(", serviceCode='").append(serviceCode).append('\'');
		sb.append(", tabCode='").append(tabCode).append('\'');
		sb.append(", tagGroup='").append(tagGroup).append('\'');
		sb.append(", tagOrder='").append(tagOrder).append('\'');
		sb.append(", fieldCode='").append(fieldCode).append('\'');
		sb.append(", tagName='").append(tagName).append('\'');
		sb.append(", isEditable=").append(isEditable);
		sb.append(", isOrderable=").append(isOrderable);
		sb.append(", isVisible=").append(isVisible);
		sb.append(", isSearchable=").append(isSearchable);
		sb.append(", defaultValue='").append(defaultValue).append('\'');
		sb.append(", checkRules='").append(checkRules).append('\'');
		sb.append(", isDuplicateKey='").append(isDuplicateKey).append('\'');
		sb.append(", subTagGroup='").append(subTagGroup).append('\'');
		sb.append(", subTagName='").append(subTagName).append('\'');
		sb.append(", excelComment='").append(excelComment).append('\'');
		sb.append(", renderFunction='").append(renderFunction).append('\'');
		sb.append(", fieldHelpDesc='").append(fieldHelpDesc).append('\'');
		sb.append(", commentSize=").append(commentSize);
		sb.append('}');
		return sb.toString();
	}
}
