/*
 * Declares two lookups of ServiceParameter lists: one by a single service code plus a type string,
 * the other by a list of service codes.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.pagedesinger.model.ServiceParameter;

import java.util.List;

public interface ServiceParameterService {

    @CloudFunction
    List<ServiceParameter> queryParameters(String serviceCode,String type);

    @CloudFunction
    List<ServiceParameter> queryByServiceCode(List<String> serviceCodes);
}
