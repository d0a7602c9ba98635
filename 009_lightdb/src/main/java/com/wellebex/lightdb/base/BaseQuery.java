/*
 * A paging and sorting query built on BaseParameter. The page getters fall back to defaults when
 * no value is set. For page size, the fallback first looks up the system parameter
 * pageSizeDefault.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.base.model.SysParameter;
import com.wellebex.lightdb.metadata.cons.ParamUtils;

public class BaseQuery extends BaseParameter {
	private static final long serialVersionUID = 7083388456236015798L;
	private Integer pageNum;
	private Integer pageSize;
	/**
	 * 是否统计记录总数 true:是
	 */
	private boolean count;
	
	/**
	 * 排序类型
	 */
	private String order;
	
	/**
	 * 排序方式
	 */
	private String sort;
	public boolean isCount() {
		return count;
	}
	public void setCount(boolean count) {
		this.count = count;
	}
	/**
	 * A null page number becomes 1 (DEFAULT_PAGENUM), so callers never get null.
	 */
	public Integer getPageNum() {
		if(pageNum==null)
			return DEFAULT_PAGENUM;
		return pageNum;
	}
	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}
	/**
	 * Both null and 0 count as "not set". For example, with pageSize 0 and no system parameter
	 * found, the result is 1440. A parameter value that is not numeric makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public Integer getPageSize() {
		if(pageSize==null || pageSize==0) {
			// 未指定时取系统参数pageSizeDefault，没有则用默认值
			SysParameter sysPara = ParamUtils.getParam("*", "pageSizeDefault");
			if (sysPara != null) {
				return Integer.valueOf(sysPara.getParamValue());
			}
			return DEFAULT_PAGESIZE;
		}
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public boolean isOnlyCount() {
		return onlyCount;
	}
	public void setOnlyCount(boolean onlyCount) {
		this.onlyCount = onlyCount;
	}
	private boolean onlyCount;
	
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	public static enum  QueryType {
		PAGING,             //分页-默认
		COUNT,              //统计
		PAGINGANDCOUNT,     //分页并统计
		NOPAGING,           //不分页
		NOPAGINGANDCOUNT    //不分页并统计
	}
	
	private QueryType queryType;

	/**
	 * 不分页标识
	 */
	public static final Integer NO_PAGE = -1;
	/**
	 * DEFAULT_PAGENUM and DEFAULT_PAGESIZE are the fallbacks used by getPageNum and getPageSize.
	 */
	public static final Integer DEFAULT_PAGENUM = 1;
	public static final Integer DEFAULT_PAGESIZE = 1440;
}
