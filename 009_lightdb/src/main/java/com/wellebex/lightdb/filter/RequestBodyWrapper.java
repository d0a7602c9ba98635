package com.wellebex.lightdb.filter;

import com.wellebex.lightdb.filter.xss.XssAndSqlHttpServletRequestWrapper;

import javax.servlet.http.HttpServletRequest;

/**
 * The request with its body kept, as RequestWrapperFilter passes it on.
 */
public class RequestBodyWrapper extends XssAndSqlHttpServletRequestWrapper {

    /**
     * A null body is kept as empty text by the parent constructor.
     */
    public RequestBodyWrapper(HttpServletRequest request, String body) {
        super(request, body);
    }
}
