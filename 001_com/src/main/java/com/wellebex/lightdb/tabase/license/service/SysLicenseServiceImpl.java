/*
 * Replaces the stored license rows of one application, and runs a license-check method named by a
 * string. updateLic deletes every row whose app name matches the DTO and then inserts the supplied
 * list. checkLicFundcEnable splits a service code into a class and a method, looks up the Spring
 * bean of that class, and invokes the method reflectively with the DTO's service parameters.
 */
package com.wellebex.lightdb.tabase.license.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.license.api.SysLicenseService;
import com.wellebex.lightdb.tabase.license.dto.SysLicFundcEnableDto;
import com.wellebex.lightdb.tabase.license.dto.SysLicenseUpdateDto;
import com.wellebex.lightdb.tabase.license.mapper.SysLicenseMapper;
import com.wellebex.lightdb.tabase.license.model.SysLicense;
import com.wellebex.lightdb.tabase.license.model.SysLicenseExample;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * Description 证书更新实现
 *
 */
@Component
public class SysLicenseServiceImpl implements SysLicenseService {

	@Autowired
	SysLicenseMapper sysLicenseMapper;

	@Override
	public ResultModel<Boolean> updateLic(TaBaseParameter<SysLicenseUpdateDto> param) {
		SysLicenseUpdateDto bean = param.getData();
		
		SysLicenseExample selective = new SysLicenseExample();
		selective.createCriteria()
		.andAppNameEqualTo(bean.getAppName());
		
		// The delete runs before the inserts, so a null or empty list leaves the application with
		// no license rows; the result is true whenever no exception escapes.
		sysLicenseMapper.deleteByExample(selective);

		if(CollectionUtils.isNotEmpty(bean.getSysLicenseList())){
			for (SysLicense sysLicense : bean.getSysLicenseList()) {
				sysLicenseMapper.insert(sysLicense);
			}
		}

		return new ResultModel<Boolean>(true);
	}
	
	/*
	 * serviceCode 形如 "类全名.方法名"，通过反射调用对应 Spring Bean 的方法
	 */
	@Override
	public ResultModel<Boolean> checkLicFundcEnable(TaBaseParameter<SysLicFundcEnableDto> param) {
		
		SysLicFundcEnableDto bean = param.getData();
		TaBaseParameter<Map<String, Object>> paramData = new TaBaseParameter<>(bean.getServiceParam());
		String serviceCode = bean.getServiceCode();
		// For "a.b.Svc.check" the class is "a.b.Svc" and the method is "check"; a code without a
		// dot makes lastIndexOf return -1, and substring then throws before the try block is
		// reached.
		String classNameString = serviceCode.substring(0, serviceCode.lastIndexOf('.'));
		String methodName = serviceCode.substring(serviceCode.lastIndexOf('.') + 1);
		try {
			Class<?> classType = Class.forName(classNameString);
			Object springBean = SpringContextHolder.getBean(classType);
			// The target must be a public method that takes exactly one TaBaseParameter argument.
			Method executeMethod = classType.getMethod(methodName, TaBaseParameter.class);
			
			Object result = executeMethod.invoke(springBean, paramData);
			ResultModel<Boolean> resultModel = (ResultModel<Boolean>)result;
			return resultModel;
		} catch (Exception e) {
			e.printStackTrace();
			return new ResultModel<Boolean>(false);
		}
	}
}
