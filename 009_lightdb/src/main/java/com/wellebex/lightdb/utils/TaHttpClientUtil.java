package com.wellebex.lightdb.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * HTTP request helpers.
 */
public class TaHttpClientUtil {

    private TaHttpClientUtil() {
    }

    /**
     * Whether the request came from script (XMLHttpRequest) rather than page navigation.
     */
    public static boolean isAjaxRequest(HttpServletRequest request) {
        return "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"));
    }
}
