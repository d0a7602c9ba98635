/*
 * Describes one row of a process listing: identity and parent links, status, timing, outcome,
 * display flags, and links to a process instance and a detail page. Every member is a stored value
 * with a plain getter and setter. Nothing computes one field from another, so the code that fills
 * the object must keep the fields consistent.
 */
package com.wellebex.lightdb.job.dto;

import java.util.List;

public class ProcessPageListEntry {
	
	/**
	 * Package-private fields, so other classes in this package can read and write them directly.
	 */
	String id;
	
	String parentId;
	
	String path;
	
	String name;
	
	String states;
	
	/**
	 * The status number is kept as a string, apart from states; nothing here keeps the two in
	 * step.
	 */
	String statesNumb;
	
	String	 starts;
	
	/**
	 * Elapsed time is a Long, held alongside useHMS as a string. Neither is derived from the other
	 * or from starts and ends, so a caller that changes one must update the rest itself.
	 */
	Long	 usetime;
	
	String ends;
	
	String results;
	
	/**
	 * The Boolean flags are boxed and start as null, so unboxing a null one in a condition throws
	 * NullPointerException.
	 */
	Boolean hasErrs;
	
	String location;
	
	Boolean hasChildren;
	
	Boolean expanded;
	
	String nodeInfoId;
	
	Long processsinstanceId;
	
	String businType;
	
	/**
	 * Children are held as strings, not entry objects. hasChildren is set separately and is never
	 * checked against this list.
	 */
	List<String> children;
	
	String regDate;
	
	String cfmDate;
	
	String detailUrl;
	
	String useHMS ;
	

	public String getId() {
		return id;
	}


	public String getParentId() {
		return parentId;
	}


	public String getPath() {
		return path;
	}


	public String getName() {
		return name;
	}


	public String getStates() {
		return states;
	}


	public String getStatesNumb() {
		return statesNumb;
	}


	public String getStarts() {
		return starts;
	}


	public Long getUsetime() {
		return usetime;
	}


	public String getEnds() {
		return ends;
	}


	public String getResults() {
		return results;
	}


	public Boolean getHasErrs() {
		return hasErrs;
	}


	public String getLocation() {
		return location;
	}


	public Boolean getHasChildren() {
		return hasChildren;
	}


	public Boolean getExpanded() {
		return expanded;
	}


	public String getNodeInfoId() {
		return nodeInfoId;
	}


	public Long getProcesssinstanceId() {
		return processsinstanceId;
	}


	public String getBusinType() {
		return businType;
	}


	public List<String> getChildren() {
		return children;
	}


	public String getRegDate() {
		return regDate;
	}


	public String getCfmDate() {
		return cfmDate;
	}


	public String getDetailUrl() {
		return detailUrl;
	}


	public String getUseHMS() {
		return useHMS;
	}


	public void setId(final String id) {
		this.id = id;
	}


	public void setParentId(final String parentId) {
		this.parentId = parentId;
	}


	public void setPath(final String path) {
		this.path = path;
	}


	public void setName(final String name) {
		this.name = name;
	}


	public void setStates(final String states) {
		this.states = states;
	}


	public void setStatesNumb(final String statesNumb) {
		this.statesNumb = statesNumb;
	}


	public void setStarts(final String starts) {
		this.starts = starts;
	}


	public void setUsetime(final Long usetime) {
		this.usetime = usetime;
	}


	public void setEnds(final String ends) {
		this.ends = ends;
	}


	public void setResults(final String results) {
		this.results = results;
	}


	public void setHasErrs(final Boolean hasErrs) {
		this.hasErrs = hasErrs;
	}


	public void setLocation(final String location) {
		this.location = location;
	}


	public void setHasChildren(final Boolean hasChildren) {
		this.hasChildren = hasChildren;
	}


	public void setExpanded(final Boolean expanded) {
		this.expanded = expanded;
	}


	public void setNodeInfoId(final String nodeInfoId) {
		this.nodeInfoId = nodeInfoId;
	}


	public void setProcesssinstanceId(final Long processsinstanceId) {
		this.processsinstanceId = processsinstanceId;
	}


	public void setBusinType(final String businType) {
		this.businType = businType;
	}


	public void setChildren(final List<String> children) {
		this.children = children;
	}


	public void setRegDate(final String regDate) {
		this.regDate = regDate;
	}


	public void setCfmDate(final String cfmDate) {
		this.cfmDate = cfmDate;
	}


	public void setDetailUrl(final String detailUrl) {
		this.detailUrl = detailUrl;
	}


	public void setUseHMS(final String useHMS) {
		this.useHMS = useHMS;
	}
	
	

}
