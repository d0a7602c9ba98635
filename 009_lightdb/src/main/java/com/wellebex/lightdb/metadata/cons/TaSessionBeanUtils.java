/*
 * Caches SessionBean objects per tenant and user name, creating them on a miss by calling the
 * SimpleLoginService bean and storing any non-null result. The outer ConcurrentHashMap holds one
 * LinkedHashMap per tenant, and every read or write of an inner map synchronises on that map.
 * Nothing is evicted here.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.api.SimpleLoginService;
import com.wellebex.lightdb.base.dto.SimpleLoginDto;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 简单登陆用户的SessionBean缓存信息
 * key:tenantCode, value:userName到SessionBean的映射
 */
public class TaSessionBeanUtils {
	
	static Logger logger = LoggerFactory.getLogger(TaSessionBeanUtils.class);

	/**
	 * key:tenantCode
	 * value：LinkedHashMap
	 * 		key：userName
	 * 		value：SessionBean
	 */
	static final ConcurrentHashMap<String,LinkedHashMap<String,SessionBean>> sessionBeans = new ConcurrentHashMap<>();

	/**
	 * 通过租户编码，登入用户名从缓存中获取SessionBean对象，缓存没有就简单登录获取并缓存，失败返回空
	 * @param tenantCode 租户编码
	 * @param userName 登入用户名
	 * @return SessionBean，可能为空
	 */
	public static  SessionBean getSessionBean(String tenantCode,String userName)  {

		// isEmpty lets whitespace-only values through; only null or empty strings are rejected.
		if(StringUtils.isEmpty(tenantCode) || StringUtils.isEmpty(userName)){
			logger.warn("入参不正确!tenantCode={},userName={}",tenantCode, userName);
			return null;
		}

		//1. 对象缓存有没有
		LinkedHashMap<String,SessionBean> tenantSessionBean = sessionBeans.get(tenantCode);
		SessionBean sessionBean = null;
		if ( tenantSessionBean != null  ){
			synchronized (tenantSessionBean) {
				sessionBean = tenantSessionBean.get(userName);
			}
		}
		if ( sessionBean != null ){
			return sessionBean;
		}

		//2.缓存没有,先登录，获取SessionBean ，然后缓存，在返回
		SimpleLoginService simpleLoginService = null;
		try {
			// Any exception in this block, including a null service or a failed login call, is
			// caught below and turns into a null return.
			if ( SpringContextHolder.getBean(SimpleLoginService.class) !=null ){
				simpleLoginService = SpringContextHolder.getBean(SimpleLoginService.class);
			}


			ResultModel<SessionBean> resultModel = simpleLoginService.doSimpleLogin(new TaBaseParameter<SimpleLoginDto>(new SimpleLoginDto(tenantCode,userName)));

			sessionBean = resultModel.getData();

			// A null result is not cached, so the next call for the same user tries to log in
			// again.
			if (sessionBean != null) {
				//新增租户也要放入缓存
				sessionBeans.putIfAbsent(tenantCode,new LinkedHashMap<String,SessionBean>());
				// Reading back after putIfAbsent makes concurrent first logins for a new tenant
				// share one inner map; two threads missing the same user may both log in, and the
				// later put wins.
				LinkedHashMap<String,SessionBean> tenantMap = sessionBeans.get(tenantCode);
				synchronized (tenantMap) {
					tenantMap.put(userName, sessionBean);
				}
			}

		}catch (Exception e){
			logger.error("用户简单登陆异常!{}",e.getMessage());
			return null;
		}

		return sessionBean;  //有可能 null
	}

}
