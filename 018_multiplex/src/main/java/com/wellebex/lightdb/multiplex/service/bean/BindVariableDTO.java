/*
 * A mutable bean for one bind variable, filled through setters; `type` reads 0 and the other
 * fields null until they are set.
 */
package com.wellebex.lightdb.multiplex.service.bean;

/**
 * 绑定变量：SQL 中 "@name" 占位的参数名、JDBC 类型码（java.sql.Types）与参数值
 */
public class BindVariableDTO {

    private String name;

    private int type;

    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
