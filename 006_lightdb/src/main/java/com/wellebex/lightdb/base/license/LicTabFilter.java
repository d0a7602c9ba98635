/*
 * Spring AOP aspect that runs before any public TabController.queryTabs call and enforces
 * licensing by throwing TaException, which stops the call. When LicenseEntry.getIsFilterEnable()
 * is false it does nothing. Otherwise it reads tabCode, menuCode and newTaCode from the current
 * HTTP request and checks, in order, the tab code, the menu code and each resource code configured
 * on the menu. The first check that returns 1 fails as unauthorized (ERROR-2025), 2 fails as
 * expired (ERROR-2026), and any other value lets the next check run.
 */
package com.wellebex.lightdb.base.license;

import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.metadata.cons.MenuUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class LicTabFilter {
    private static Logger logger = LoggerFactory.getLogger(LicTabFilter.class);

    public LicTabFilter(){
    }

    @Pointcut("execution(public * com.wellebex.lightdb.pagedesigner.controller.TabController.queryTabs(..))")
    public void pointCut() {
    }

    @Before("pointCut()")
    public void before(JoinPoint joinPoint) {
        if (!LicenseEntry.getIsFilterEnable()) {
            return;
        }
        // The request comes from the thread-bound request attributes, so this advice relies on
        // queryTabs being called on a servlet request thread.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = attributes.getRequest();
        String tabCode = request.getParameter("tabCode");
        String taCode = request.getParameter("newTaCode");

        // 标签页先校验
        if(StringUtils.isNotBlank(tabCode)){
            // A result of 1 means the feature is not licensed and 2 means the licence has expired;
            // any other value counts as a pass.
            int result = LicenseEntry.checkLicByTabCode(tabCode,taCode);
            if(result==1){
                throw new TaException("ERROR-2025","本功能未授权，请更新证书！");
            }else if (result==2){
                throw new TaException("ERROR-2026","本功能授权已过期，请更新证书！");
            }
        }

        String menuCode = request.getParameter("menuCode");
        if(StringUtils.isNotBlank(menuCode)){
            int result = LicenseEntry.checkLicByMenuCode(menuCode,taCode);
            if(result==1){
                throw new TaException("ERROR-2025","本功能未授权，请更新证书！");
            }else if (result==2){
                throw new TaException("ERROR-2026","本功能授权已过期，请更新证书！");
            }
        }

        // 根据菜单中配置的功能编码去校验
        if(StringUtils.isNotBlank(menuCode)){
            MenuDto menu = MenuUtils.getMenu(menuCode);
            // A menu that can't be found, or one with no resource codes configured, ends the
            // checks without error.
            if(menu==null || StringUtils.isBlank(menu.getResourceCode())){
                return;
            }
            String resCodes = menu.getResourceCode();
            // Codes are split on commas without trimming, so "A,B" checks "A" then "B", and "A, B"
            // checks " B" with its leading space.
            String[] strs = resCodes.split(",");
            for(String resouorceCode : strs){
                int result = LicenseEntry.checkLicByResourceCode(resouorceCode,taCode);
                if(result==1){
                    throw new TaException("ERROR-2025","本功能未授权，请更新证书！");
                }else if (result==2){
                    throw new TaException("ERROR-2026","本功能授权已过期，请更新证书！");
                }
            }
        }
    }
}
