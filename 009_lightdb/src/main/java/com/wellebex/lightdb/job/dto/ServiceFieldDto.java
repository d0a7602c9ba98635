/*
 * Pairs a function's settings with its list of ProcessServiceField rows, plus a field string and
 * an id. The settings are number, name, mode, group, cron, version, extra parameters and type. It
 * only stores what it is given. Nothing here checks that the rows' serviceId matches id, parses
 * the cron text or sorts the rows by orderNumber.
 */
package com.wellebex.lightdb.job.dto;

import com.wellebex.lightdb.job.model.ProcessServiceField;

import java.util.List;

public class ServiceFieldDto {
    private String field;
    
    private Long   id;
    
    private String functionNo;
    
    private String functionName;
    
    private String serviceMode;
    
    private String functionGroup;
    
    private String cron;
    
    private String functionVersion;

    private String extParams;
    
    private String serviceType;
    
    /**
     * The list reference is kept and returned as is, so callers share one list; it is null if
     * never set.
     */
    private List<ProcessServiceField> fields;
    
    /**
     * This single field string is kept apart from the fields list, and neither is derived from the
     * other.
     */
    public String getField() {
        return field;
    }

    public Long getId() {
        return id;
    }
    

	public String getFunctionNo() {
		return functionNo;
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getServiceMode() {
		return serviceMode;
	}

	public String getFunctionGroup() {
		return functionGroup;
	}

	public String getCron() {
		return cron;
	}

	public String getFunctionVersion() {
		return functionVersion;
	}

	public String getExtParams() {
		return extParams;
	}

	public String getServiceType() {
		return serviceType;
	}

	public List<ProcessServiceField> getFields() {
		return fields;
	}

	public void setField(final String field) {
		this.field = field;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setFunctionNo(final String functionNo) {
		this.functionNo = functionNo;
	}

	public void setFunctionName(final String functionName) {
		this.functionName = functionName;
	}

	public void setServiceMode(final String serviceMode) {
		this.serviceMode = serviceMode;
	}

	public void setFunctionGroup(final String functionGroup) {
		this.functionGroup = functionGroup;
	}

	public void setCron(final String cron) {
		this.cron = cron;
	}

	public void setFunctionVersion(final String functionVersion) {
		this.functionVersion = functionVersion;
	}

	public void setExtParams(final String extParams) {
		this.extParams = extParams;
	}

	public void setServiceType(final String serviceType) {
		this.serviceType = serviceType;
	}

	public void setFields(final List<ProcessServiceField> fields) {
		this.fields = fields;
	}
    
    
    
    
}
