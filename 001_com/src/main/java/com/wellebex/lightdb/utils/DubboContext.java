/*
 * Builds Dubbo client proxies and exports Dubbo services against one shared ZooKeeper
 * RegistryConfig. afterPropertiesSet creates that registry config once and sets the address only
 * when one is configured. getDubboService calls it itself, so lookups work even when Spring has
 * not initialised the bean, and it caches each ReferenceConfig in a static map keyed by group,
 * interface and version. exportDubboService uses the registry config as it stands, so
 * afterPropertiesSet or an earlier lookup must have run first.
 */
package com.wellebex.lightdb.utils;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.wellebex.lightdb.base.TaException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;

/**
 * 
 * Description dubbo服务上下文，用于实现dubbo服务的注册和获取
 */
public class DubboContext implements InitializingBean {
	private static final Logger logger = LoggerFactory.getLogger(DubboContext.class);

	@Value("${app.registry.address}")  // 可以为空
	String registryAdddress;

	private String appGroup;

	private static final ConcurrentHashMap<String, ReferenceConfig<?>> cacheDubboServices = new ConcurrentHashMap<>();
	
	RegistryConfig registryConfig;

	public DubboContext() {
		//default constructor
	}

	public DubboContext(String registryAdddress) {
		this.registryAdddress = registryAdddress;
	}
	
	/**
	 * 得到服务的代理类
	 * @param interfaceName 服务的接口名
	 * @param group 分组名
	 * @param version 版本名
	 * @return 服务的代理类
	 * @throws ClassNotFoundException 异常
	 */
	@SuppressWarnings("unchecked")
	public <T> T getDubboService(String interfaceName, String group,
			String version) throws ClassNotFoundException {
		// The key format is group_interface_version, e.g. "g1_com.x.Api_1.0"; a cached reference
		// whose get() returns null falls through, and a new reference is built.
		if (cacheDubboServices.containsKey(group + "_" + interfaceName + "_" + version)) {
			T result = (T) cacheDubboServices.get(group + "_" + interfaceName + "_" + version).get();
			if(result!=null){
				return result;
			}
		}

		/* 程序开发人员引用服务方属应用信息 */
		ApplicationConfig application = new ApplicationConfig();
		// An empty group makes the application name fall back to appGroup.
		application.setName(StringUtils.isEmpty(group) ? appGroup : group);


		/* 关键代码注入Dubbo调用接口 */
		Class<?> interf = Class.forName(interfaceName);
		ReferenceConfig<T> rc = new ReferenceConfig<T>();


		/* 关键代码注入Dubbo服务引用的通讯配置 */
		rc.setApplication(application);

		rc.setInterface(interf);
		rc.setTimeout(7200000); // 2小时
		rc.setVersion(version);
		// With zero retries, a failed remote call is not repeated on another provider.
		rc.setRetries(0);

		rc.setGroup(group);

		/* 关键代码注入服务地址和协议信息 */
		try {
			afterPropertiesSet();
		} catch (Exception e) {
			logger.error("init registry error");
		}

		// The shared registry config is changed on every lookup, and its parameters are replaced
		// by an empty map.
		registryConfig.setGroup("dubbo");
		Map<String,String> parameters = new HashMap<>(); 
		registryConfig.setParameters(parameters);

		rc.setRegistry(registryConfig);
		// putIfAbsent leaves any existing entry for the key in place, so a reference built after a
		// null cached result is returned but not stored.
		cacheDubboServices.putIfAbsent(group + "_" + interfaceName + "_" + version, rc);
		try {
			// An IllegalStateException from get() becomes a null return, so callers must check for
			// null.
			return rc.get();
		} catch (IllegalStateException e) {
			return null;
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Prevents building a second registry config once one exists, including one assigned
		// directly as in main.
		if (registryConfig != null) {
			return;
		}
		registryConfig = new RegistryConfig();
		if(!StringUtils.isEmpty(registryAdddress))
		{registryConfig.setAddress(registryAdddress);}
		registryConfig.setProtocol("zookeeper");

		logger.info(this.getClass().getCanonicalName() + "初始化完成，用于动态注册dubbo服务！");
	}


	/**
	 * 
	 * <p>
	 * 功能说明: 导出dubbo服务<br>
	 * </p>
	 * @param <T> 接口服务泛型
	 * @param bean 服务实现类
	 * @param interfaceName 服务的接口
	 * @param group 所属的分组
	 * @param version 服务的版本
	 */
	public <T> void exportDubboService(T bean, String interfaceName, String group, String version) {

		// 服务的配置，包含注册协议信息和服务的接口信息
		ServiceConfig<T> service = new ServiceConfig<T>();

		// 指定当前应用名称
		ApplicationConfig application = new ApplicationConfig();
		application.setName(StringUtils.isEmpty(group) ? appGroup : group);
		application.setName(StringUtils.isEmpty(group) ? appGroup : group);
		service.setApplication(application);

		// 注册发布服务
		service.setRegistry(registryConfig);

		Class<?> clz = null;
		try {
			clz = Class.forName(interfaceName);
			service.setInterface(clz);
			service.setRef(bean);
			service.setVersion(version);
			service.export();
		} catch (ClassNotFoundException e) {
			logger.error("", e);
			// A missing interface class is logged and then reported as TaException SP-1040.
			throw new TaException("SP-1040", "找不到类" + interfaceName + "！");
		}

	}

	public static void main(String[] args) throws ClassNotFoundException {    
		DubboContext dubboContext = new DubboContext();
		// Because registryConfig is assigned directly here, the afterPropertiesSet call inside
		// getDubboService returns at once.
		dubboContext.registryConfig = new RegistryConfig("localhost:2181");
		dubboContext.registryConfig.setProtocol("zookeeper");
		Object object = dubboContext.getDubboService("com.wellebex.lightdb.interceptor.demo.api.CheckItemServiceX", "provider-xxx","xxx");

		try {
			Method method = object.getClass().getMethod("dubboFunction2", new Class<?>[] { String.class });
			Object[] args1 = new Object[] { new Object() };
			Object result = method.invoke(object, args1);
			if(logger.isDebugEnabled())
			{logger.debug(JsonUtils.toJson(result));}
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
	}

}
