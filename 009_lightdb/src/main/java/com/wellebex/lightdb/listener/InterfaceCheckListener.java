/*
 * Checks, while Spring initializes beans, that CloudComponent beans whose canonical class name
 * fits the service-package pattern declare each public CloudFunction method as ResultModel
 * name(BaseParameter subtype). Any bean that breaks the rule stops startup with a
 * RuntimeException. The check runs in postProcessBeforeInitialization. The skip list, pattern and
 * counter are static and shared by every bean passed through. postProcessAfterInitialization hands
 * each bean back unchanged.
 */
package com.wellebex.lightdb.listener;

import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.utils.TaMethodUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * The bean is registered only when enableSpecCheck is "true", and the injected flag below is
 * tested again when each bean is processed.
 */
@ConditionalOnProperty(name = "enableSpecCheck", havingValue = "true")
@Component
public class InterfaceCheckListener implements BeanPostProcessor {
    /**
     * Canonical class names exempt from the check, separated by commas, semicolons or spaces; the
     * default is empty.
     */
    @Value("${skipClasses:}")
    private String skipClasses;
    @Value("${enableSpecCheck:false}")
    private boolean enableSpecCheck;
    static Set<String> skipClassList = new HashSet<>();
    static Logger logger = LoggerFactory.getLogger(InterfaceCheckListener.class);
    static AtomicInteger atomicInteger = new AtomicInteger(0);

    /**
     * Matches canonical names such as com.wellebex.ta.x.y.service.Z; the A-z class also admits the
     * few punctuation characters between Z and a.
     */
    private final static String BUSI_SERVICE_PKG_PATTERN="com\\.hundsun\\.ta\\.[a-zA-z0-9]{1,}\\.[a-zA-z0-9]{1,}\\.service\\.[a-zA-z0-9]{1,}";
    static Pattern pattern=Pattern.compile(BUSI_SERVICE_PKG_PATTERN);
    @Override public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        if(enableSpecCheck) {
            // Splits skipClasses into names, so "a.B; c.D" gives a.B and c.D; the set absorbs any
            // repeated additions.
            if (atomicInteger.get() == 0 && !StringUtils.isEmpty(skipClasses)) {
                skipClassList.addAll(Arrays.asList(StringUtils.tokenizeToStringArray(skipClasses, ",; ")));
            }
            // Anonymous and local classes have a null canonical name, which isEmpty treats as
            // empty, so they pass unchecked.
            if(StringUtils.isEmpty(bean.getClass().getCanonicalName())){
                return bean;
            }
            Matcher matcher=pattern.matcher(bean.getClass().getCanonicalName());
            // Only classes that match the pattern and are not in the skip list go on to the
            // checks; every other bean is returned unchanged.
            if(matcher.matches()&&!skipClassList.contains(bean.getClass().getCanonicalName()) ){
                }else{
                return bean;
            }

            CloudComponent cloudComponent = bean.getClass().getAnnotation(CloudComponent.class);
            if (cloudComponent == null) {
                return bean;
            }
            Method[] methods = bean.getClass().getDeclaredMethods();
            // Only methods declared on the class itself are checked. The modifier test is exact
            // equality, so a method that is public and also static or final is not checked.
            for (int i = 0; i < methods.length; i++) {
                /*
                 * 检查公共的CloudFunction方法是否符合微服务接口规范
                 */
                if (methods[i].getModifiers() == Modifier.PUBLIC) {
                    if (!TaMethodUtil.methodHasAnnotation(bean.getClass(), methods[i], CloudFunction.class)) {
                        continue;
                    }
                    // Passes when the return type is exactly ResultModel and the method has either
                    // no parameters or a BaseParameter subtype as its first; later parameters are
                    // not inspected. For example, ResultModel list() passes and ResultModel
                    // list(String) fails. The exception propagates out of the post-processor, so
                    // bean creation fails.
                    if (!(methods[i].getReturnType() == ResultModel.class && (methods[i].getParameterTypes() == null
                            || methods[i].getParameterTypes().length == 0
                            || BaseParameter.class.isAssignableFrom(methods[i].getParameterTypes()[0])))) {
                        throw new RuntimeException("公共方法" + methods[i].toGenericString()
                                + "不符合微服务接口规范public ResultModel<T> methodName(TaBaseParameter<T> param)！请先调整！");
                    }

                }
            }

        }
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String s) throws BeansException {
        atValueReloadMaintain(bean);
        return bean;
    }

    private void atValueReloadMaintain(Object bean) {
    }
}
