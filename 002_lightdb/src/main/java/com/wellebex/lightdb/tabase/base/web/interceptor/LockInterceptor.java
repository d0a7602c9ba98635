/*
 * Blocks page and action requests while a process-wide flag marks a database backup or restore,
 * answering with a JSON message or an exception. When the flag is 0, every request passes. The
 * flag and the operator names are static fields shared by all requests and set through setLock, so
 * the flag must be set back to 0 to reopen the application.
 */
package com.wellebex.lightdb.tabase.base.web.interceptor;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.web.dto.JsonResponse;
import com.wellebex.lightdb.tabase.base.web.exception.RestoreLockException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 锁定请求拦截器
 */
public class LockInterceptor extends HandlerInterceptorAdapter {

    /**
     * Read on every request and writable directly as well as through setLock; any value other than
     * 0 turns the checks below on.
     */
    public static int OPT_LOCK_FLG = 0;
    private static String OPT_USERNAME = "";
    private static String OPT_REALNAME = "";

    /**
     * Records the operator shown in lock messages; user must not be null.
     */
    public static void setLock(int optLockFlg, User user) {
        OPT_LOCK_FLG = optLockFlg;
        OPT_USERNAME = user.getUserName();
        OPT_REALNAME = user.getRealName();
    }

    /**
     * Clears the operator names, so lock messages carry no operator suffix.
     */
    public static void setLock(int optLockFlg) {
        OPT_LOCK_FLG = optLockFlg;
        OPT_USERNAME = "";
        OPT_REALNAME = "";
    }


    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        // 0: 正常, 1: 备份中, 2: 恢复中
        if (OPT_LOCK_FLG == 0) {
            return true;
        }

        // Only URIs ending in .html, .htm, .do or .json are subject to the lock; all other paths
        // pass.
        if (!request.getRequestURI().endsWith(".html") && !request.getRequestURI().endsWith(".htm") && !request.getRequestURI().endsWith(".do") && !request.getRequestURI().endsWith(".json")) {
            return true;
        }

        if (request.getRequestURI().endsWith("404.html") || request.getRequestURI().endsWith("404.htm")
                || request.getRequestURI().endsWith("500.html") || request.getRequestURI().endsWith("500.htm")
                || request.getRequestURI().endsWith("/system/login.html") || request.getRequestURI().endsWith("/system/login.html") || request.getRequestURI().endsWith("/system/title.html")
        ) {
            return true;
        }

        String cd = "";
        String msg = "";
        if (OPT_LOCK_FLG == 1) {
            cd = "M0001";
            msg = "系统数据库备份中，请稍后再试！";
        } else if (OPT_LOCK_FLG == 2) {
            cd = "M0002";
            msg = "系统数据库恢复中，请稍后再试！";
        }
        // Example: flag 1 with names u1 and R1 appends 操作人：u1:R1 to the backup message.
        if (StringUtils.isNotEmpty(OPT_USERNAME) || StringUtils.isNotEmpty(OPT_REALNAME)) {
            msg += "操作人：" + OPT_USERNAME + ":" + OPT_REALNAME;
        }

        // Action and import endpoints get a JSON body and the handler is skipped; a flag other
        // than 1 or 2 sends an empty code and message.
        if (request.getRequestURI().endsWith(".do")
                || request.getRequestURI().endsWith("/common/maintain/import.htm")
                || request.getRequestURI().endsWith("/common/maintain/importExcel.htm")
                || request.getRequestURI().endsWith("/common/maintain/groupImportExcel.htm")
                || request.getRequestURI().endsWith("/common/maintain/importTxt.htm")
        ) {
            JsonResponse json = new JsonResponse(cd, msg);
            String text = JSON.toJSONString(json);
            response.setCharacterEncoding("UTF-8");
            response.setHeader("contentType", "application/json;charset=UTF-8");
            response.setContentType("text/json;charset=UTF-8");
            response.setHeader("Cache-Control", "no-cache");
            response.getOutputStream().write(text.getBytes("UTF-8"));
            return false;
        }

        // A restore throws here, while a backup falls through to the adapter default, which
        // returns true, so pages still load during a backup.
        if (OPT_LOCK_FLG == 2) {
            throw new RestoreLockException(msg);
        }

        return super.preHandle(request, response, handler);
    }

}
