/*
 * Describes one field attached to a service: its name and key, its type and return type, its mode,
 * an expected value, a position number and a serviceId number. It only stores values. Sorting by
 * orderNumber and matching against expectVal are left to the code that uses it.
 */
package com.wellebex.lightdb.job.model;

public class ProcessServiceField {
    private Long   id;
    
    private String fieldName;
    
    private Long   serviceId;
    
    private String fieldKey;
    
    private String fieldType;
    
    private String returnType;
    
    private String fieldMode;
    
    private String expectVal;
    
    /**
     * Boxed Long, null until set; sorting rows by it with natural ordering throws
     * NullPointerException when it is null.
     */
    private Long   orderNumber;

	public Long getId() {
		return id;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public String getFieldType() {
		return fieldType;
	}

	public String getReturnType() {
		return returnType;
	}

	public String getFieldMode() {
		return fieldMode;
	}

	public String getExpectVal() {
		return expectVal;
	}

	public Long getOrderNumber() {
		return orderNumber;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setFieldName(final String fieldName) {
		this.fieldName = fieldName;
	}

	public void setServiceId(final Long serviceId) {
		this.serviceId = serviceId;
	}

	public void setFieldKey(final String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void setFieldType(final String fieldType) {
		this.fieldType = fieldType;
	}

	public void setReturnType(final String returnType) {
		this.returnType = returnType;
	}

	public void setFieldMode(final String fieldMode) {
		this.fieldMode = fieldMode;
	}

	public void setExpectVal(final String expectVal) {
		this.expectVal = expectVal;
	}

	public void setOrderNumber(final Long orderNumber) {
		this.orderNumber = orderNumber;
	}
    
    
    
}
