/*
 * Builds the data source layer at startup: for every configured data source it registers and
 * instantiates a Druid pool bean and records it in the static targetDataSources map under its
 * name. It then registers, in this order, a DynamicDataSource routing over that map, a transaction
 * manager, a refreshable MyBatis session factory and a SqlSessionTemplate, each wired to a bean
 * fetched from the context just before. dataSourceAdd puts further pools into the same map at run
 * time, and DynamicDataSource.updateMultipleDataSources makes them routable. The BeanPostProcessor
 * hooks return every bean unchanged.
 */
package com.wellebex.lightdb.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.wellebex.lightdb.metadata.cons.GlobalCons;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.ibatis.session.RefreshConfiguration;
import org.mybatis.spring.RefreshSqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.util.StringUtils;

public class DynamicDataSourceRegister implements InitializingBean, ApplicationContextAware, BeanPostProcessor, GlobalCons {
	private final static Logger log = LoggerFactory.getLogger(DynamicDataSourceRegister.class);

	/**
	 * Bean name of the session factory; the SqlSessionTemplate definition fetches it by this name.
	 */
	private static final String SQL_SESSION_FACTORY_TARGET = "sqlSessionFactoryTarget";
	/**
	 * Bean name of the routing DynamicDataSource, fetched to wire the transaction manager and the
	 * session factory.
	 */
	public static final String TARGET_DATA_SOURCE = "targetDataSource";
	/**
	 * Property name that receives the routing data source in the transaction manager and session
	 * factory definitions.
	 */
	public static final String DATA_SOURCE = "dataSource";

	@Value("${ta.dbType}")
	private String dbType;

	@Value("${mybatis.mapperLocations}")
	private String mapperLocations;
	@Value("${mybatis.configLocation}")
	private String configLocation;
	/**
	 * Passed to the session factory as startup; refreshInterval, 30 when unset, goes in as
	 * waitSeconds.
	 */
	@Value("${mybatis.refresh:false}")
	private boolean refresh;
	@Value("${mybatis.refreshInterval:30}")
	private Integer refreshInterval;

	private ApplicationContext applicationContext;
	@Autowired
	private DynamicDataSourceConfig config;

	/**
	 * Keys are data source names and values the instantiated pools; DynamicDataSource reads and
	 * edits this same static map in updateMultipleDataSources and deleteDataSource.
	 */
	public static Map<Object, Object> targetDataSources = new HashMap<>();

	/**
	 * 手动增加数据源
	 */
	public void dataSourceAdd(DynamicDataSourceConfig.DataSource dataSource) {
		// The true flag requests a dependency check, which setJdbcPropForBean then sets to
		// DEPENDENCY_CHECK_NONE.
		RootBeanDefinition rbd = new RootBeanDefinition(DruidDataSource.class, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, true);
		MutablePropertyValues propertyValues = new MutablePropertyValues();
		try {
			// A failure here is logged, and the bean is not registered.
			setJdbcPropForBean(rbd, propertyValues, dataSource);
		} catch (Exception e) {
			log.error("多数据源配置失败：" + dataSource.getName(), e);
			return;
		}
		// 注册到spring容器中 (bean定义信息，bean名称)
		ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext) applicationContext;
		DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) configurableApplicationContext
				.getBeanFactory();
		// The data source name is the bean name, so a name already defined is handled by the
		// factory's bean-definition overriding setting.
		beanFactory.registerBeanDefinition(dataSource.getName(), rbd);

		// getBean creates the singleton pool from the definition just registered, so errors in its
		// property values surface here.
		targetDataSources.put(dataSource.getName(), this.applicationContext.getBean(dataSource.getName()));

		// 外部可通过调用【DynamicDataSource】类【updateMultipleDataSources】使新增数据源生效
		log.info("多数据源名称：" + dataSource.getName());
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		//如果没有配置数据源直接返回
		if (CollectionUtils.isEmpty(config.getDatasources())) {
			return;
		}
		ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext) applicationContext;
		DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) configurableApplicationContext
				.getBeanFactory();
		RootBeanDefinition rbd = null;
		MutablePropertyValues propertyValues = null;

		boolean hasGlobalDataSource = false;
		boolean isMta = false;
		boolean atLeastOneDSMissingTaCode = false;

		// Unlike dataSourceAdd, an exception from setJdbcPropForBean is not caught here, so it
		// ends afterPropertiesSet and the bean's creation fails.
		for (DynamicDataSourceConfig.DataSource datasource : config.getDatasources()) {
			rbd = new RootBeanDefinition(DruidDataSource.class, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, true);
			propertyValues = new MutablePropertyValues();
			setJdbcPropForBean(rbd, propertyValues, datasource);
			beanFactory.registerBeanDefinition(datasource.getName(), rbd);
			targetDataSources.put(datasource.getName(), this.applicationContext.getBean(datasource.getName()));
			log.info("多数据源名称：" + datasource.getName());
		}
		if (isMta) {
			if (!hasGlobalDataSource) {
				log.error("自TABASEV202002版本开始，TA底层调整为多TA物理隔离架构，global数据源必须配置(可以和default指向同一个库)！请添加global数据源(顺序无关)，然后重启！");
				System.exit(-1);
			}
			if (atLeastOneDSMissingTaCode) {
				log.error("自TABASEV202002版本开始，TA底层调整为多TA物理隔离架构，TA代码必须配置！请在非global/batch数据源上加上taCode属性，然后重启！");
				System.exit(-1);
			}
		}

		//创建DynamicDataSource --targetDataSource，单例，通过set来动态切换
		rbd = new RootBeanDefinition(DynamicDataSource.class, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, true);
		propertyValues = new MutablePropertyValues();
		propertyValues.add("targetDataSources", targetDataSources);
		rbd.setPropertyValues(propertyValues);
		rbd.setDependencyCheck(AbstractBeanDefinition.DEPENDENCY_CHECK_NONE);
		// Registered before the transaction manager and session factory, which both fetch it with
		// getBean under TARGET_DATA_SOURCE and so need this definition and the pools it routes to.
		beanFactory.registerBeanDefinition(TARGET_DATA_SOURCE, rbd);

		//创建PlatformTransactionManager transactionManager --dataSourceTransactionManager，单例
		rbd = new RootBeanDefinition(DataSourceTransactionManager.class, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, true);
		propertyValues = new MutablePropertyValues();
		propertyValues.add(DATA_SOURCE, applicationContext.getBean(TARGET_DATA_SOURCE));
		rbd.setPropertyValues(propertyValues);
		rbd.setDependencyCheck(AbstractBeanDefinition.DEPENDENCY_CHECK_NONE);
		beanFactory.registerBeanDefinition("transactionManager", rbd);

		//创建SqlSessionFactoryBean
		rbd = new RootBeanDefinition(RefreshSqlSessionFactoryBean.class, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, true);
		propertyValues = new MutablePropertyValues();
		propertyValues.add("startup", refresh);
		propertyValues.add("waitSeconds", refreshInterval);
		propertyValues.add("configuration", new RefreshConfiguration());
		propertyValues.add("configLocation", configLocation);
		propertyValues.add("mapperLocations", StringUtils.tokenizeToStringArray("classpath*:/mybatis/mappers/*Mapper.xml;" + mapperLocations.replaceAll("(\\$\\{ta\\.dbType})",this.dbType), ",; "));
		//引用targetDataSource --切换为动态数据源
		propertyValues.add(DATA_SOURCE, applicationContext.getBean(TARGET_DATA_SOURCE));
		rbd.setPropertyValues(propertyValues);
		rbd.setDependencyCheck(AbstractBeanDefinition.DEPENDENCY_CHECK_NONE);
		beanFactory.registerBeanDefinition(SQL_SESSION_FACTORY_TARGET, rbd);

		//创建SqlSessionTemplate
		propertyValues = new MutablePropertyValues();
		ConstructorArgumentValues cargs = new ConstructorArgumentValues();
		// Index 0 is the first SqlSessionTemplate constructor parameter, filled from the bean
		// registered under sqlSessionFactoryTarget just above.
		cargs.addIndexedArgumentValue(0, applicationContext.getBean(SQL_SESSION_FACTORY_TARGET));
		rbd = new RootBeanDefinition(SqlSessionTemplate.class, cargs, propertyValues);
		rbd.setDependencyCheck(AbstractBeanDefinition.DEPENDENCY_CHECK_NONE);
		beanFactory.registerBeanDefinition("sqlSessionTarget", rbd);
	}

	/**
	 * Copies one configured data source into Druid property values on the given definition, which
	 * the caller registers afterwards; the password is the value of decryptPwd, an empty
	 * validation query becomes select 1 from dual, and filters is set only when non-empty.
	 */
	public void setJdbcPropForBean(RootBeanDefinition rbd, MutablePropertyValues propertyValues, DynamicDataSourceConfig.DataSource datasource) throws Exception {
		propertyValues.add("url", datasource.getUrl());
		propertyValues.add("driverClassName", datasource.getDriverClassName());
		propertyValues.add("username", datasource.getUsername());
		propertyValues.add("password", datasource.decryptPwd());

		// 连接池启动时的初始值个数
		propertyValues.add("initialSize", datasource.getInitialSize());
		// 最大活动数
		propertyValues.add("maxActive", datasource.getMaxActive());
		// 配置获取连接等待超时的时间
		propertyValues.add("maxWait", datasource.getMaxWait());
		// 验证连接有效性的 SQL 语句
		propertyValues.add("validationQuery", StringUtils.isEmpty(datasource.getValidationQuery()) ? "select 1 from dual" : datasource.getValidationQuery());
		// 控制 autocommit 属性，是否开启自动提交事务
		propertyValues.add("defaultAutoCommit", datasource.isDefaultAutoCommit());

		// 连接池初始化后执行 sql 语句
		propertyValues.add("connectionInitSqls", datasource.getConnectionInitSqls());
		// 配置监控数据源
		if (!StringUtils.isEmpty(datasource.getFilters()))
			propertyValues.add("filters", datasource.getFilters());

		// 打开removeAbandoned功能
		propertyValues.add("removeAbandoned", datasource.isRemoveAbandoned());
		// 回收超时时间
		propertyValues.add("removeAbandonedTimeout", datasource.getRemoveAbandonedTimeout());
		//关闭abanded连接时输出错误日志
		propertyValues.add("logAbandoned", datasource.isLogAbandoned());

		// 配置间隔多久启动一次DestroyThread，对连接池内的连接才进行一次检测，单位是毫秒
		propertyValues.add("timeBetweenEvictionRunsMillis", datasource.getTimeBetweenEvictionRunsMillis());
		// 配置一个连接在池中最小生存的时间，单位是毫秒
		propertyValues.add("minEvictableIdleTimeMillis", datasource.getMinEvictableIdleTimeMillis());
		//防止取到的连接不可用
		propertyValues.add("testOnBorrow", datasource.getTestOnBorrow());
		propertyValues.add("testWhileIdle", datasource.getTestWhileIdle());

		//连接失败后的重试间隔
		propertyValues.add("timeBetweenConnectErrorMillis", datasource.getTimeBetweenConnectErrorMillis());
		//连接失败重试次数
		propertyValues.add("connectionErrorRetryAttempts", datasource.getConnectionErrorRetryAttempts());
		rbd.setPropertyValues(propertyValues);
		rbd.setDependencyCheck(AbstractBeanDefinition.DEPENDENCY_CHECK_NONE);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Spring calls this before afterPropertiesSet, so the factory casts and getBean calls
		// there and in dataSourceAdd find the context set.
		this.applicationContext = applicationContext;
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}
}
