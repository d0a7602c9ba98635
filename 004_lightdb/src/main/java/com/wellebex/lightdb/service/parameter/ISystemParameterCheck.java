/*
 * Single-method contract: check reports its result only by changing the given object.
 */
package com.wellebex.lightdb.service.parameter;

/**
 * 参数检查接口，所有的参数需要实现该接口
 */
public interface ISystemParameterCheck<T> {

    void check(T systemParameterDto);
}
