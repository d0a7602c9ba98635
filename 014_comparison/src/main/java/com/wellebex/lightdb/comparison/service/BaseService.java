/*
 * A generic CRUD contract whose default methods return null, an empty string or zero until an
 * implementation overrides them.
 */
package com.wellebex.lightdb.comparison.service;

public interface BaseService<T> {
    default T get(String name) {
        return null;
    }
    String EMPTY = "";
    default String post(T module){
        return EMPTY;
    }
    default Integer put(T module){
        return 0;
    }
    default Integer delete(String userId){
        return 0;
    }
}
