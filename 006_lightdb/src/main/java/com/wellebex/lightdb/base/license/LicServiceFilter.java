/*
 * AspectJ advice that runs before each public PageDesignerController.requestService call matched
 * by the pointcut. It blocks the call with a TaException when LicenseEntry reports the requested
 * service code as unlicensed or expired. Calls pass unchecked when filtering is off or when the
 * request lacks the expected shape.
 */
package com.wellebex.lightdb.base.license;

import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class LicServiceFilter {

    private static Logger logger = LoggerFactory.getLogger(LicServiceFilter.class);

    @Pointcut("execution(public * com.wellebex.lightdb.pagedesigner.controller.PageDesignerController.requestService(..))")
    public void pointCut() {
    }

    @Before("pointCut()")
    public void before(JoinPoint joinPoint) {
        if(!LicenseEntry.getIsFilterEnable()){
            return;
        }
        Object[] args = joinPoint.getArgs();
        // Only calls with exactly one argument are checked; that argument is cast to
        // TaBaseParameter, so any other type throws ClassCastException.
        if(args==null || args.length!=1){ //参数没有或参数不等于1时不校验
            return;
        }
        TaBaseParameter taBaseParameter =(TaBaseParameter) args[0];
        taBaseParameter.getTabCode();
        String taCode = taBaseParameter.getTaCode();
        Object data = taBaseParameter.getData();
        if(data==null){
            return;
        }
        // The data is cast to PageDesignerRequestDTO, and a blank service code skips the check.
        PageDesignerRequestDTO pageDesignerRequestDTO = (PageDesignerRequestDTO)data;
        String serviceCode = pageDesignerRequestDTO.getServiceCode();
        if(StringUtils.isNotBlank(serviceCode)){
            int result = LicenseEntry.checkLicByServiceCode(serviceCode,taCode);
            // A result of 1 means unlicensed and 2 means expired; any other value lets the call
            // proceed.
            if(result==1){
                throw new TaException("ERROR-2025","本功能未授权，请更新证书！");
            }else if(result==2){
                throw new TaException("ERROR-2026","本功能授权已过期，请更新证书！");
            }

        }
    }
}
