/*
 * Single entry point for running a named SQL statement with the given parameters and data source
 * and returning its result model.
 */
package com.wellebex.lightdb.pagedesinger.service.local;

import com.wellebex.lightdb.base.ResultModel;

import java.util.Map;

public interface  SqlService {
	ResultModel execute(String method,String sqlParam, String sqlParamType,String dataSource,Object busiParam,Map<String, Object> expandParams);
}
