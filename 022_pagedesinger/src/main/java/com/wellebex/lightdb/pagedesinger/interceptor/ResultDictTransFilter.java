/*
 * Runs dictionary translation on the value returned by public methods of PageDesignerServiceImpl,
 * passing the method's first argument along as request context. Calls named translate,
 * queryExcelTemplateHead or verifyServiceExecute are left alone. Because the advice is
 * AfterReturning, nothing runs when the method throws.
 */
package com.wellebex.lightdb.pagedesinger.interceptor;

import com.wellebex.lightdb.base.DictTranslateService;
import com.wellebex.lightdb.base.ResultModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 字典转换拦截器，属于后置处理逻辑。
 */
@Aspect
@Service
public class ResultDictTransFilter {

    @Autowired
    private DictTranslateService dictTranslateService;

    // 拦截PageDesigner的全部public方法。
    @Pointcut("execution(public * com.wellebex.lightdb.pagedesinger.service.PageDesignerServiceImpl.*(..))")
    public void pointCut() {
    }

    /**
     * The return value is cast to ResultModel and args[0] is read unchecked, so each intercepted
     * method other than the three skipped ones is expected to return a ResultModel and take at
     * least one argument.
     */
    @AfterReturning(value = "pointCut()", returning = "object")
    public void doAfter(JoinPoint joinPoint, Object object) {
        //获取方法名
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        String functionName = signature.getName();
        // 不拦截字典翻译之类的。
        if (!functionName.equals("translate") &&
                !functionName.equals("queryExcelTemplateHead") && !functionName.equals("verifyServiceExecute")) {
            //获取方法参数
            Object[] args = joinPoint.getArgs();
            Object requestParameters = args[0];
            // 对返回结果进行字典翻译。
            dictTranslateService.translateByPd((ResultModel) object, requestParameters);
        }
    }
}
