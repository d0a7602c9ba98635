/*
 * Reads the body of each request that is not a form post or multipart upload into a string. It
 * then passes a RequestBodyWrapper built from that string down the chain in place of the original
 * request. Form and multipart bodies stay unread because the container parses parameters and parts
 * from that stream.
 */
package com.wellebex.lightdb.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.core.config.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;
import org.springframework.util.StringUtils;

@Component
@WebFilter(filterName = "HttpServletRequestFilter", urlPatterns = "/*")
@Order(10000)
public class RequestWrapperFilter implements Filter {

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest =(HttpServletRequest)request;
        // form fields and multipart parts are parsed by the container from the body: leave it unread
        String contentType = httpRequest.getContentType();
        // Spring's startsWithIgnoreCase is false for a null content type, so a request with no
        // Content-Type is still buffered, giving an empty string for an empty body. A JSON type
        // such as application/json; charset=UTF-8 is buffered too.
        if (StringUtils.startsWithIgnoreCase(contentType, "application/x-www-form-urlencoded") || StringUtils.startsWithIgnoreCase(contentType, "multipart/")) {
            chain.doFilter(request, response);
            return;
        }
        // The whole body is held in memory, and new String below decodes it with the platform
        // default charset.
        byte[] requestBodyBytes =StreamUtils.copyToByteArray(httpRequest.getInputStream());
     // 将请求体转换为字符串
        String requestBody = new String(requestBodyBytes);

        // 自定义封装 Request
        RequestBodyWrapper requestWrapper = new RequestBodyWrapper(httpRequest, requestBody);
        // The original stream is consumed by now, so only the wrapper can supply the body
        // downstream.
        chain.doFilter(requestWrapper, response);
    }

  


    @Override
    public void destroy() {
    }
  
}
