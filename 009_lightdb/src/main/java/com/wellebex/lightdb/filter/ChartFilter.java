/*
 * Wraps each direct request to the db, agent and host chart URLs in a ChartRequestWrapper. That
 * wrapper adds a pageSize parameter when it is absent or empty, taking the ChartDefaultPageSize
 * setting or 1440.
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

import lombok.extern.slf4j.Slf4j;

/**
 * REQUEST dispatch only, so forwards, includes and error dispatches pass through unwrapped.
 */
@Slf4j
@WebFilter(urlPatterns = {"/db/chart/*", "/agent/chart/*", "/host/chart/*"}, filterName = "ChartFilter", dispatcherTypes = DispatcherType.REQUEST)
public class ChartFilter implements Filter {
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The cast assumes an HTTP request; any other ServletRequest throws ClassCastException.
        ChartRequestWrapper chartRequest = new ChartRequestWrapper((HttpServletRequest) request);
        chain.doFilter(chartRequest, response);
    }

    @Override
    public void destroy() {
    }
}
