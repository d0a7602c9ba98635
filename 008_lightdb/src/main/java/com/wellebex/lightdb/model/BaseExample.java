package com.wellebex.lightdb.model;

/**
 * Shared base of the MyBatis Generator style XxxExample query classes, which the mappers take
 * as the Example type argument of BaseMapper.
 */
public class BaseExample {

    /**
     * Defaults are unset: orderByClause is null and distinct is false until a setter is called.
     */
    protected String orderByClause;

    protected boolean distinct;

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }
}
