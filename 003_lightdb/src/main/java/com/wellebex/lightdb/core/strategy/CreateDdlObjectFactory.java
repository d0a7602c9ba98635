/*
 * Static-only factory that looks up a purpose by its numeric code and builds that purpose's class
 * through its no-arg constructor by reflection.
 */
package com.wellebex.lightdb.core.strategy;

/**
 * 按策略编码（PurposeEnum）创建DDL对象
 */
public class CreateDdlObjectFactory {

    private CreateDdlObjectFactory() {
    }

    public static AbstractCreateObject getConcreteCreateObject(int code) {
        PurposeEnum purposeEnum = PurposeEnum.getEnumObjByCode(code);
        // An unknown code returns null instead of throwing, so callers must check the result.
        if (purposeEnum == null) {
            return null;
        }
        try {
            return (AbstractCreateObject) purposeEnum.getClazz().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
