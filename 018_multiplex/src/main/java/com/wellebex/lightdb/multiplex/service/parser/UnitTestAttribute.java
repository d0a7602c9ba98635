/*
 * A mutable holder for a case's id and spec strings, both null until their setters are called.
 */
package com.wellebex.lightdb.multiplex.service.parser;

/**
 * 用例语句属性：用例 id 与 spec
 */
public class UnitTestAttribute {

    private String id;

    private String spec;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
