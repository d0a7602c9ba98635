/*
 * Base for the wizard pages. It holds each page's position in the menu sequence and one static
 * key-value map that every page reads and writes to pass collected settings to later pages.
 */
package com.wellebex.lightdb.service.menu;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 公共菜单
 */
public class CommonMenu implements Comparable<CommonMenu> {
    /**
     * 日志
     */
    protected static final Logger logger = LoggerFactory.getLogger(CommonMenu.class);
    
    /**
     * 参数
     */
    private static final Map<String, String> params = new HashMap<String, String>();
    
    /**
     * 顺序
     */
    private Integer order;
    
    /**
     * 构造方法
     */
    public CommonMenu() {
    }
    
    /**
     * 构造方法
     * 
     * @param order 页面顺序
     */
    public CommonMenu(final Integer order) {
        this.order = order;
    }
    
    /**
     * 用于在页面之间传递搜集过来的数据
     * 
     * @return params
     */
    public static Map<String, String> getParms() {
        // Returns the one static map itself, so a write from any page is seen by all pages; it is
        // a plain HashMap with no synchronisation.
        return params;
    }
    
    /**
     * 获取顺序
     * 
     * @return order
     */
    public Integer getOrder() {
        return order;
    }
    
    /**
     * 设置页面顺序
     * 
     * @param order 页面顺序
     */
    public void setOrder(final Integer order) {
        this.order = order;
    }
    
    @Override
    public int compareTo(final CommonMenu o) {
        // Sorts pages by ascending order, e.g. 2 before 5 because 2 - 5 = -3; a null order on
        // either side throws when unboxed.
        return this.order - o.order;
    }
    
}
