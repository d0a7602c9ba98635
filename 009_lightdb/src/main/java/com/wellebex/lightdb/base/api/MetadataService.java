package com.wellebex.lightdb.base.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;

import java.util.List;

/**
 * Looks up the project's mappers and services, and their methods, by name.
 */
public interface MetadataService {

    /**
     * Returns the mapper or service names found for beanName.
     */
    @CloudFunction(desc = "查询Mapper或Service")
    ResultModel<List<String>> queryMapperOrService(String beanName);

    /**
     * For a mapper, the second argument is a SQL id. For a service, it is a method name.
     */
    @CloudFunction(desc = "查询方法或SQL编号")
    ResultModel<List<String>> queryMethodOrSqlId(String beanName, String methodOrSqlId);
}
