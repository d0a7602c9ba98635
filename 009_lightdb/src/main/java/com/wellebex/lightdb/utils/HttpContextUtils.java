/*
 * Static helpers that read the HTTP request bound to the current thread through Spring's
 * RequestContextHolder.
 */
package com.wellebex.lightdb.utils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 类HttpContextUtils的实现描述：HttpContext工具类
 * 
 */
public class HttpContextUtils {

    public static HttpServletRequest request() {
        // Must run on a thread that is handling a web request. Otherwise getRequestAttributes
        // yields null and the getRequest call below throws.
        ServletRequestAttributes attributes =
                (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();

        return attributes.getRequest();
    }

    public static String requestParam(String param, String defaultVal) {
        String val = request().getParameter(param);
        // A parameter that is blank, such as "" or "  ", falls back to defaultVal just as a
        // missing one does.
        return StringUtils.isNotBlank(val) ? val : defaultVal;
    }
}
