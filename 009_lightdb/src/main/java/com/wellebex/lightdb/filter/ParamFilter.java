/*
 * Wraps every direct request in a ParamRequestWrapper before the chain continues. When
 * ta.enableParamEncrypt is true, that wrapper SM2-decrypts the query parameters and JSON body
 * fields named in ta.paramEncryptFields. The wrapper reads the flag again itself, so values pass
 * through unchanged when it is off.
 */
package com.wellebex.lightdb.filter;

import java.io.IOException;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * Wraps requests so that SM2-encrypted parameters are decrypted.
 */
@WebFilter(urlPatterns = "/*", filterName = "ParamsFilter", dispatcherTypes = DispatcherType.REQUEST)
@ConditionalOnProperty(name = "ta.enableParamEncrypt", havingValue = "true")
public class ParamFilter implements Filter {
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Decryption is lazy: only the parameter map is copied here, and values are decrypted when
        // read; a failed decryption is logged and the raw value returned.
        ParamRequestWrapper parmsRequest = new ParamRequestWrapper((HttpServletRequest) request);
        chain.doFilter(parmsRequest, response);
    }

    @Override
    public void destroy() {
    }
}
