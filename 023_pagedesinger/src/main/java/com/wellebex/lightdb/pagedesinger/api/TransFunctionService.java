/*
 * Declares a value conversion in two overloads, with and without a context map; neither carries
 * the CloudFunction annotation.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.lightdb.base.ResultModel;

import java.util.Map;

/**
 *
 *转换函数接口
 */
public interface TransFunctionService  {

    public ResultModel trans(String value, Object data , Map<String,Object> contextData);


    public ResultModel trans(String value, Object data);




}
