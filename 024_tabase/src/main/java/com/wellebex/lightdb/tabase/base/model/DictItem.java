/*
 * Dictionary entry scoped to a tenant, holding a dictionary code and item plus caption, order,
 * referenced dictionary, description, taCode and onlySubEntry, with Lombok accessors.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DictItem extends TenantCode {

    /**
     * e||data.title||字典代码 e
     */
    private String dictCode;

    /**
     * e||data.title||字典项 e
     */
    private String dictItem;

    private String dictCaption;

    private Integer orderNum;

    /**
     * e||data.title||引用字典 e
     */
    private String referenceDict;

    /**
     * e||data.title||字典描述 e
     */
    private String dictDesc;

    /**
     * e||data.title||所属账套 e
     */
    private String taCode;

    /**
     * 仅展示此节点
     */
    private String onlySubEntry;

    public DictItem() {
    }

    public DictItem(String tenantCode, String dictCode, String dictItem) {
        // The tenant code belongs to the TenantCode superclass, so it is assigned through the
        // inherited setter rather than a field here.
        super.setTenantCode(tenantCode);
        this.dictCode = dictCode;
        this.dictItem = dictItem;
    }

    /**
     * Factory that fills only tenant, code and item; every other field stays null.
     */
    public static DictItem example(String tenantCode, String code, String item) {
        return new DictItem(tenantCode, code, item);
    }

}
