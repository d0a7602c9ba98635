/*
 * Keeps the Spring ApplicationContext in a static field so that code outside the container can
 * look up beans through static methods. Spring injects the context through setApplicationContext
 * and clears it in destroy. The lookups that call assertContextInjected fail before injection or
 * after shutdown. getBeanLike and getMapperLike filter bean definition names by prefix or suffix
 * and an optional case-insensitive substring, and printAllBean logs the non-framework names.
 */
package com.wellebex.lightdb.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

/**
 * SpringContextHolder的目的可以实现：
 * 1、 获取到Spring加载的Bean:SpringContextHolder.getBean(...)<br>
 * 2、 可以在服务关闭后进行服务资源的释放destroy<br>
 * 3、 可以在服务启动时就可以实现业务逻辑的处理实现afterPropertiesSet
 * @see #getBean(String)
 * @see #getBeansOfType(Class)
 * @see #getBeanNamesForType(Class)
 * @see #destroy()
 * @see #afterPropertiesSet()
 */
@Service
public class SpringContextHolder implements ApplicationContextAware, DisposableBean, InitializingBean{

    private static final Logger log = LoggerFactory.getLogger(SpringContextHolder.class);

    /**
     * Same logger category as log; only printAllBean uses this one.
     */
    private static final Logger logger = LoggerFactory.getLogger(SpringContextHolder.class);
    private static ApplicationContext applicationContext = null;


    public SpringContextHolder() {
        super();
    }

    /**
     * SpringContextHolder类的销毁，applicationContext设置为null 
     * 应用上下文的清理，当应用关闭后将用于删除上下文引用 see {@link DisposableBean#destroy()}
     */
    @Override
    public void destroy() throws Exception {
        applicationContext = null;
    }

    /**
     * 实现ApplicationContextAware接口的setApplicationContext方法
     * 类初始化后执行，注入当前spring的ApplicationContext
     */
    @Override
    public void setApplicationContext(final ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    /**
     * 从静态变量applicationContext中按名称取得Bean, 自动转型为所赋值对象的类型.
     */
    public static <T> T getBean(String name){
        assertContextInjected();
        // This is an unchecked cast, so a wrong target type surfaces as a ClassCastException at
        // the caller's assignment, not here.
        return (T) applicationContext.getBean(name);
    }

    /**
     * 从静态变量applicationContext中取得Bean, 自动转型为所赋值对象的类型. @param <T> Bean实例 @param
     * name bean id @param requiredType 实例类型 @return T Bean实例
     */
    public static <T> T getBean(String name,Class<T> requiredType){
        assertContextInjected();
        // Spring checks the type inside this call, so a mismatch fails here rather than at the
        // caller.
        return applicationContext.getBean(name,requiredType);
    }

    /**
     * 按类型从静态变量applicationContext中取得Bean, 找不到时返回null. @param <T> 实例 @param requiredType
     * 实例类型 @return T Bean实例
     */
    public static <T> T getBean(Class<T> requiredType){
        // Unlike the name-based lookups, any lookup failure, such as no bean or several candidates
        // of the type, is logged at debug level and yields null.
        assertContextInjected();
        T bean = null;
        try {
            bean= applicationContext.getBean(requiredType);
        } catch (Exception e) {
            log.debug("找不到类(Tabase相关的忽略):"+e.getMessage());
        }
        return bean;
    }

    public static String[] getBeanNamesForType(final Class<?> requiredType){
        assertContextInjected();
        return applicationContext.getBeanNamesForType(requiredType);
    }

    public static <T> Map<String, T> getBeansOfType(final Class<T> requiredType){
        assertContextInjected();
        return applicationContext.getBeansOfType(requiredType);
    }

    private static void assertContextInjected(){
        // Throws IllegalStateException when setApplicationContext has not run yet or destroy has
        // already cleared the field.
        Validate.validState(applicationContext != null, "applicaitonContext属性未注入, 请在applicationContext.xml中定义SpringContextHolder.");
    }

    @Override
    public void afterPropertiesSet() throws Exception {
    
    }
    
    /**
     * Skips names starting with "spring." or "org.springframework". A blank beanName keeps every
     * remaining name; otherwise the match is a case-insensitive substring, so "order" matches both
     * "orderService" and "OrderMapper".
     */
    public static List<String> getBeanLike(String beanName) {
		List<String> result = new ArrayList<>();
		String[] beans = applicationContext.getBeanDefinitionNames();

		for (int i = 0; i < beans.length; i++) {
			if (!StringUtils.startsWithAny(beans[i], "spring.", "org.springframework")) {//过滤掉框架Bean
				if (StringUtils.isBlank(beanName)
						|| StringUtils.containsIgnoreCase(beans[i], beanName)) {
					result.add(beans[i]);
				}
			}
		}

		return result;
	}
    
    /**
     * Keeps only names ending in Mapper or Dao, compared case-sensitively, then applies the same
     * optional substring filter as getBeanLike. "userMapper" qualifies but "userMAPPER" does not.
     */
    public static List<String> getMapperLike(String beanName) {
		List<String> result = new ArrayList<>();
		String[] beans = applicationContext.getBeanDefinitionNames();

		for (int i = 0; i < beans.length; i++) {
			if (StringUtils.endsWithAny(beans[i], "Mapper", "Dao")) {
				if (StringUtils.isBlank(beanName)
						|| StringUtils.containsIgnoreCase(beans[i], beanName)) {
					result.add(beans[i]);
				}
			}
		}

		return result;
	}
    
    /**
     * Logs at info level each name returned by getBeanLike(null), that is, every definition
     * outside the spring. and org.springframework prefixes.
     */
    public static void printAllBean() {
    		//调试用：打印所有非框架Bean
    		getBeanLike(null).forEach(bean->logger.info(bean));
    }

}
