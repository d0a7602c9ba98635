/*
 * Reads service parameter rows through the mapper, first pointing the data source context at
 * "default" in each method. queryParameters matches one service code and one parameter type and
 * sorts by PARAMETER_ORDER ascending. queryByServiceCode matches any code in the given list and
 * applies no order clause.
 */
package com.wellebex.lightdb.pagedesinger.service.base;

import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.api.ServiceParameterService;
import com.wellebex.lightdb.pagedesinger.mapper.ServiceParameterMapper;
import com.wellebex.lightdb.pagedesinger.model.ServiceParameter;
import com.wellebex.lightdb.pagedesinger.model.ServiceParameterExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceParameterServiceImpl implements ServiceParameterService {

    @Autowired
    ServiceParameterMapper serviceParameterMapper;

    @Override
    public List<ServiceParameter> queryParameters(String serviceCode, String parameterType) {
        // The target data source is set before the mapper is called, so the query runs against the
        // "default" source.
        DBContextHolder.setTargetDataSource("default");
        ServiceParameterExample example = new ServiceParameterExample();
        // The sort column is given as raw SQL text, so the rows come back in the configured
        // parameter order.
        example.setOrderByClause("PARAMETER_ORDER ASC");
        example.createCriteria().andServiceCodeEqualTo(serviceCode).andParameterTypeEqualTo(parameterType);
        return serviceParameterMapper.selectByExample(example);
    }

    @Override
    public List<ServiceParameter> queryByServiceCode(List<String> serviceCode) {
        DBContextHolder.setTargetDataSource("default");
        ServiceParameterExample example = new ServiceParameterExample();
        // There is no order clause here, so the row order is whatever the database returns.
        example.createCriteria().andServiceCodeIn(serviceCode);
        return serviceParameterMapper.selectByExample(example);
    }
}
