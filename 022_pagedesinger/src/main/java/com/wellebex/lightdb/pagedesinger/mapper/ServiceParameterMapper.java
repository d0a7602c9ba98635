/*
 * Mapper for ServiceParameter records keyed by Long that relies only on the operations inherited
 * from BaseMapper.
 */
package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.pagedesinger.model.ServiceParameter;
import com.wellebex.lightdb.pagedesinger.model.ServiceParameterExample;

public interface ServiceParameterMapper extends BaseMapper<ServiceParameter, ServiceParameterExample, Long> {
}
