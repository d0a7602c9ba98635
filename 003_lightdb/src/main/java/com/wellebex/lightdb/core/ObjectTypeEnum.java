/*
 * Lists the object kinds the tool can migrate or compare, pairing each Chinese display label with
 * a lookup key, and maps lists of keys back to constants. The lookup methods match the keys, not
 * the labels.
 */
package com.wellebex.lightdb.core;

import java.util.ArrayList;

public enum ObjectTypeEnum {
    PACKAGE("包", "TransferPackage")
    , PROCEDURE("存储过程", "TransferProcedure")
    , FUNCTION("函数", "TransferFunction")
    , VIEW("视图", "TransferView")
    , TABLE("表", "TransferTable")
    , FOREIGN_KEY("外键迁移", "TransferTableFK")
    , PRIMARY_KEY("主键迁移", "TransferTablePK")
    , CHECK_CONSTRAINTS("检查约束迁移", "TransferTableCheckConstraints")
    , SYNONYM("同义词迁移", "TransferSynonym")
    , TYPE("类型", "TransferType")
    , INDEX("索引", "TransferIndex")
    , SEQUENCE("序列", "TransferSequence")
    , TRIGGER("触发器", "TransferTrigger")
    , TABLEDATA("表数据迁移", "TransferTableData")
    , TABLE_COMPARE("表对比", "TableCompare")
    , TABLE_DATA_COMPARE("表数据对比", "TableDataCompare")
    , TYPE_COUNT_COMPARE("对象数量对比", "TypeCountCompare");

    private final String name;
    private final String value;

    ObjectTypeEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Keeps input order and duplicates, and silently skips keys with no match, so the result can
     * be shorter than names. The constant the method is called on does not affect the result.
     */
    public ArrayList getValueArray(ArrayList<String> names) {
        ArrayList values = new ArrayList();
        names.stream().forEach(n -> {
            ObjectTypeEnum o = getTypeEnum(n);
            if (o != null)
                values.add(o);
        });
        return values;
    }

    public ObjectTypeEnum getTypeEnum(String name) {
        for (ObjectTypeEnum e : ObjectTypeEnum.values()) {
            // Matches on the key, so "TransferView" gives VIEW while the display label gives null.
            if (e.getValue().equals(name))
                return e;
        }
        return null;
    }
}
