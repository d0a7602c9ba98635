/*
 * Restricts a session whose user has the lock-screen flag set. For that user, only static
 * resources, error pages, navigation under /workbench or /system, and the lock-screen endpoints
 * stay reachable. Other page and action requests are refused: Ajax calls receive a JSON error with
 * code E0408 and the handler is skipped, while other calls get an exception. Requests with no
 * session user, an unlocked user, or a URI without a page or action suffix go through.
 */
package com.wellebex.lightdb.tabase.base.web.interceptor;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.tabase.base.web.dto.JsonResponse;
import com.wellebex.lightdb.utils.TaHttpClientUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 锁屏拦截器
 */
public class LockScreenInterceptor extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        User sessionUser = Attributes.retrieveSessionAttribute(request.getSession(), Attributes.Name.USER);
        if (sessionUser == null || !sessionUser.isLockScreenFlag()) {
            return super.preHandle(request, response, handler);
        } else {

            // The "static" match is a substring test on the whole URI, so any path containing that
            // word passes, whatever its suffix.
            if (request.getRequestURI().contains("static") || request.getRequestURI().endsWith("500.html") || request.getRequestURI().endsWith("404.html") || request.getRequestURI().endsWith("500.htm") || request.getRequestURI().endsWith("404.htm")) {
                return true;
            } else if (request.getRequestURI().endsWith(".html") || request.getRequestURI().endsWith(".do") || request.getRequestURI().endsWith(".json") || request.getRequestURI().endsWith(".htm")) {
                //过滤导航菜单条请求
                if (request.getRequestURI().contains("/workbench") || request.getRequestURI().contains("/system")) {
                    // These substring tests run before the lock-screen list, so any page or action
                    // path containing /system anywhere is let through.
                    return super.preHandle(request, response, handler);
                }
                //过滤锁屏页面请求
                if (request.getRequestURI().endsWith("/tasystem/user/lockLogin.do") || request.getRequestURI().endsWith("/tasystem/user/lockScreen.do") || request.getRequestURI().endsWith("/tasystem/user/getIsLockScreenFlag.do") || request.getRequestURI().endsWith("/tasystem/sysParameter/getSysParameter.do")) {
                    return super.preHandle(request, response, handler);
                }
                // Ajax detection is delegated to TaHttpClientUtil; returning false after writing
                // the body stops the handler from running.
                if (TaHttpClientUtil.isAjaxRequest(request)) {
                    JsonResponse json = new JsonResponse("E0408", "锁屏中，请刷新浏览器！");
                    String text = JSON.toJSONString(json);
                    response.setCharacterEncoding("UTF-8");
                    response.setHeader("contentType", "application/json;charset=UTF-8");
                    response.setContentType("text/json;charset=UTF-8");
                    response.setHeader("Cache-Control", "no-cache");
                    response.getOutputStream().write(text.getBytes("UTF-8"));
                    return false;
                } else {
                    // Non-Ajax requests are aborted with a plain Exception carrying the same
                    // message.
                    throw new Exception("锁屏中，请刷新浏览器！");
                }
            } else {
                return super.preHandle(request, response, handler);
            }
        }
    }
}
